/*
 * A debug screen whose layout and fields are bound through annotations. One click handler
 * dispatches on the view id: it toggles the global debug flag, shows in-memory objects or module
 * info, copies the app user to the clipboard, or sets a debug location or log level. Those last
 * two take effect only while debug mode is on.
 */
package cn.callalin.android.core.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;

import cn.callalin.android.common.helper.LogUtil;
import cn.callalin.android.common.location.LocationHelper;
import cn.callalin.android.core.R;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.OnClick;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.config.ConfigInitializer;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.location.LocationInfo;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.user.AppUserInfo;
import cn.callalin.android.core.utils.MemoryObjects;
import cn.callalin.android.core.utils.ModuleUtils;

import java.util.Iterator;
import java.util.Map;

@ContentView(layout = "your")
public class YourActivity extends CallalinActivity {
    /**
     * Each annotated EditText is filled in by the annotation binding; the shown code only reads
     * them inside clicked.
     */
    @ViewById
    private EditText cityName;
    @ViewById
    private EditText latitudeInput;
    @ViewById
    private EditText longitudeInput;
    @ViewById
    private EditText logLevelInput;

    @Override
    public String getStatName() {
        return "Your";
    }

    /**
     * Every id listed here must exist in the layout and must have a matching branch below.
     */
    @OnClick(ids = {"debug_on", "debug_off", "btn_view_objects", "btn_select_city", "btn_appuser", "btn_log_level", "btn_view_modules"})
    public void clicked(View view) {
        int id = view.getId();
        if (id == R.id.debug_on) {
            ConfigInitializer.debug = true;
        } else if (id == R.id.debug_off) {
            ConfigInitializer.debug = false;
        } else if (id == R.id.btn_view_objects) {
            UiUtils.showDialog(this, "内存对象", MemoryObjects.dump());
        } else if (id == R.id.btn_select_city) {
            // Non-numeric latitude or longitude makes parseDouble throw; the catch shows the
            // exception text in a toast, and no debug location is set.
            try {
                if (ConfigInitializer.debug) {
                    LocationInfo debugLocation = new LocationInfo();
                    debugLocation.setCityName(cityName.getText().toString());
                    // Both coordinates are parsed before setDebugLocation runs, so a bad longitude
                    // leaves the previous debug location in place.
                    debugLocation.setLatitude(Double.parseDouble(latitudeInput.getText().toString()));
                    debugLocation.setLongitude(Double.parseDouble(longitudeInput.getText().toString()));
                    LocationHelper.setDebugLocation(debugLocation);
                    UiUtils.toast("设置成功");
                } else {
                    UiUtils.toast("当前不是调试模式，不能设置调试位置");
                }
            } catch (Exception e) {
                e.printStackTrace();
                UiUtils.toast(e.toString());
            }
        } else if (id == R.id.btn_appuser) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(AppUserInfo.getAppUser());
            UiUtils.toast("已复制appuser至粘帖板");
        } else if (id == R.id.btn_log_level) {
            try {
                if (ConfigInitializer.debug) {
                    // Text such as "3" sets level 3; empty or non-numeric input throws
                    // NumberFormatException, which the catch turns into a toast.
                    LogUtil.setLevel(Integer.parseInt(this.logLevelInput.getText().toString()));
                    UiUtils.toast("设置成功");
                } else {
                    UiUtils.toast("当前不是调试模式，不能设置日志级别");
                }
            } catch (Exception e) {
                UiUtils.toast(e.toString());
            }
        } else if (id == R.id.btn_view_modules) {
            Map<String, StringBuilder> map = ModuleUtils.getModuleInfo();
            StringBuilder builder = new StringBuilder();
            // Each module produces its name, a colon, its info, then a separator line; an empty
            // map shows an empty dialog.
            Iterator<Map.Entry<String, StringBuilder>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, StringBuilder> entry = iterator.next();
                builder.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
                builder.append("========================\n");
            }
            UiUtils.showDialog(this, "模块内容", builder.toString());
        }
    }
}
