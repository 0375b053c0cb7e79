/*
 * Receives a location client's reply string, parses it as JSON and fills the shared
 * LocationResult, then sets the shared finished flag and wakes all threads waiting on the shared
 * lock. LocationRequestRunnable passes in the same array, lock and result, so a caller holding
 * them can wait until this callback has run.
 */
package cn.callalin.android.common.helper;

import org.json.JSONObject;

final class LocationCallback implements com.baidu.location.h {
    // 是否已完成
    private final boolean[] finished;
    // 同步锁
    private final Object lock;
    // 百度定位客户端
    private final com.baidu.location.b[] clients;
    // 定位结果
    private final LocationResult result;

    // 建构方法
    LocationCallback(final boolean[] finished,
                     final Object lock,
                     final LocationResult result) {
        this.finished = finished;
        this.lock = lock;
        this.clients = null;
        this.result = result;
    }

    // 回调方法，解析百度定位返回的字符串，结束后唤醒等待的线程
    @Override
    public final void a(final String message) {
        try {
            // Blank replies and the literal "InternetException" skip parsing but still reach the
            // finally block.
            if (!HelperUtils.isBlank(message)
                    && !"InternetException".equals(message)) {
                try {
                    // 利用json提取定位信息
                    final JSONObject jsonObj = new JSONObject(message);
                    final JSONObject result = jsonObj.getJSONObject("result");
                    // Coordinates are read only when error is the string "161"; the local result
                    // shadows the field, hence this.result below.
                    if ("161".equals(result.getString("error"))) {
                        result.getString("time");
                        final JSONObject content = jsonObj
                                .getJSONObject("content");
                        final JSONObject point = content
                                .getJSONObject("point");
                        this.result.longitude = Double.parseDouble(point
                                .getString("x"));
                        this.result.latitude = Double.parseDouble(point
                                .getString("y"));
                        this.result.radius = Double.parseDouble(content
                                .getString("radius"));
                        // Both values must exceed 1.0, e.g. x "116.3" and y "39.9" marks the
                        // result valid, while a 0,0 point leaves valid unchanged.
                        if (this.result.longitude > 1.0D
                                && this.result.latitude > 1.0D)
                            this.result.valid = true;
                        JSONObject addr = content.getJSONObject("addr");
                        addr.getString("detail");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } finally {
            // Runs on every path, including a parse failure, so waiting threads are woken.
            this.finished[0] = true;
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        }
    }
}
