/*
 * Runs a once-per-day number draw screen. initViews sizes the number view from integer resources;
 * if preferences hold a positive number saved under today's date, it shows that number without
 * animation and marks the draw as used. The button routes to draw(), which either shows a toast or
 * starts a DrawThread. showResult saves the date and number, animates the number, and posts a
 * DrawResultRunnable once the animation time plus one second has passed. onDestroy releases the
 * view and drops that pending runnable.
 */
package cn.callalin.android.common.chexianjisuan;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.chexian.R;
import cn.callalin.android.common.chexianjisuan.ui.CheXianNumberView;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.core.utils.CommonUtils;

import java.util.Date;

public class CheXianPrize extends BaseActivity {

    CheXianNumberView numberView;

    TextView resultText;

    Button prizeButton;

    // 是否已经抽过奖？
    boolean alreadyDrawn;

    /**
     * Created along with the activity, so posted runnables run on the thread that created it, and
     * onDestroy can cancel them.
     */
    Handler resultHandler = new Handler();

    // 初始化界面，并恢复今天已抽到的号码
    private void initViews() {
        findViewById(R.id.btn_top_back).setOnClickListener(
                new BackClickListener(this));
        numberView = (CheXianNumberView) findViewById(R.id.chexian_prize_number_view);
        resultText = (TextView) findViewById(R.id.chexian_prize_result_text);
        int cellCount = getResources().getInteger(
                R.integer.chexian_prize_cell_count);
        int maxDistance = getResources().getInteger(
                R.integer.chexian_prize_max_distance);
        int duration = getResources().getInteger(
                R.integer.chexian_prize_duration);
        numberView.init(cellCount, duration, maxDistance);

        // 尝试读取已经抽过的数字
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // The defaults of "" and -1 make a first launch read as not drawn.
        String checkDate = preferences.getString("checkDate", "");
        int checkNumber = preferences.getInt("checkNumber", -1);

        prizeButton = (Button) findViewById(R.id.chexian_prize_btn);
        // Only a number saved under today's "yyyy-MM-dd" date counts, so a draw from any earlier
        // day is ignored and the button works again. A stored value of 0 or below is also ignored.
        if (HelperUtils.equalsSafe(checkDate, HelperUtils.formatDate(new Date(), "yyyy-MM-dd")) && checkNumber > 0) {
            numberView.showNumber(checkNumber, false);
            resultText.setVisibility(View.VISIBLE);
            alreadyDrawn = true;
        }
        prizeButton.setOnClickListener(new DrawClickListener(this));
    }

    void showResult(int randNumber, boolean alreadyDrawnBefore) {
        // 保存结果
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putString("checkDate", HelperUtils.formatDate(new Date(), "yyyy-MM-dd"));
        editor.putInt("checkNumber", randNumber);
        // commit writes synchronously, so the date and number are stored before the animation
        // starts.
        editor.commit();

        // 抽奖
        numberView.showNumber(randNumber, true);
        int duration = getResources().getInteger(
                R.integer.chexian_prize_duration);
        // The delay is the animation duration plus 1000 ms. With a resource value of 2000, the
        // result runnable runs 3000 ms after the draw.
        resultHandler.postDelayed(
                new DrawResultRunnable(this, alreadyDrawnBefore),
                duration + 1000);
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View view) {
        initViews();
        setTitleText("抽大奖");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chexian_jisuan_chou_jiang;
    }

    // 今天已抽过则提示，否则开始抽奖
    void draw() {
        if (alreadyDrawn)
            CommonUtils.showToast(this, "您今天已经抽过奖了，请明天再来。");
        else
            (new DrawThread(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the number view and drops a pending draw result along with the activity.
        numberView.release();
        // Passing null removes every callback and message on this handler, so a delayed result
        // cannot run after the activity is gone.
        resultHandler.removeCallbacksAndMessages(null);
    }
}
