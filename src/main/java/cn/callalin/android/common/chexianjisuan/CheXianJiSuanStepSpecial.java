/*
 * Shows a fixed page whose only action is a service button, which reports the
 * OVER_ONE_HUNDRED_MM_PHONE event under the "车险计算" label.
 */
package cn.callalin.android.common.chexianjisuan;

import android.os.Bundle;
import android.view.View;

import cn.callalin.android.common.chexian.R;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;

public class CheXianJiSuanStepSpecial extends BaseActivity implements View.OnClickListener {

    private void initViews() {
        setTitleText("车险计算");
        findViewById(R.id.btn_service).setOnClickListener(this);
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View view) {
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chexian_jisuan_special;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_service) { //拨打客服电话
            // Uses the same event value for both the first and the third argument, as Step4 does.
            PhoneEventReporter.report(PhoneEvents.OVER_ONE_HUNDRED_MM_PHONE.getValue(), "车险计算", PhoneEvents.OVER_ONE_HUNDRED_MM_PHONE.getValue());
        }
    }
}
