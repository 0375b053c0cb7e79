/*
 * Builds Login, lets its delay pass, and checks which activity it opens depending on whether
 * CityName is saved in the DaiJiaDaRen prefs.
 */
package cn.callalin.android.common.djdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Intent launch() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Advancing the main looper by 3 s lets Login's delayed step run; afterwards Login must be
        // finishing and must have started its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void withoutSavedCityOpensMain() {
        // With no CityName saved, Main is opened.
        assertEquals(Main.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withSavedCityOpensMainDaiJia() {
        RuntimeEnvironment.getApplication().getSharedPreferences("DaiJiaDaRen", 0).edit()
                .putString("CityName", "上海").commit();
        assertEquals(MainDaiJia.class.getName(), launch().getComponent().getClassName());
    }
}
