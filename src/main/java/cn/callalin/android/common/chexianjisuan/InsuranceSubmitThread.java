/*
 * Worker thread that sends the form as URL query parameters. It then shows the server's message
 * field through showMessage on CheXianJiSuanStep2, or a fixed failure text on any exception.
 */
package cn.callalin.android.common.chexianjisuan;

import org.json.JSONObject;

import cn.callalin.android.common.helper.HttpUtils;

import java.net.URLEncoder;

/**
 * 赠险报名：把姓名、性别（1 男 0 女）、手机和生日交给服务器，提示服务器的答复。
 */
final class InsuranceSubmitThread extends Thread {
    static final String URL = "http://applet.carapp.example/chexian/zengxian.ashx";

    private final CheXianJiSuanStep2 activity;
    private final String name;
    private final int sexIndex;
    private final String phone;
    private final String birthday;

    InsuranceSubmitThread(CheXianJiSuanStep2 activity, String name, int sexIndex, String phone, String birthday) {
        this.activity = activity;
        this.name = name;
        this.sexIndex = sexIndex;
        this.phone = phone;
        this.birthday = birthday;
    }

    @Override
    public void run() {
        try {
            // Only the name is URL-encoded, as UTF-8; phone and birthday go into the query as
            // given, so they must contain only URL-safe characters such as digits and hyphens.
            String answer = HttpUtils.fetchString(URL + "?name=" + URLEncoder.encode(name, "UTF-8") + "&sex=" + sexIndex
                    + "&mobile=" + phone + "&birthday=" + birthday);
            activity.showMessage(new JSONObject(answer).getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
            activity.showMessage("赠险领取失败，请稍后再试！");
        }
    }
}
