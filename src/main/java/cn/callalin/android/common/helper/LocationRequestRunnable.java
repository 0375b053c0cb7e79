/*
 * Configures a location client and registers a LocationCallback that shares the caller's finished
 * flag, lock and result, so the caller can wait on that lock until the callback fills the result.
 */
package cn.callalin.android.common.helper;

final class LocationRequestRunnable implements Runnable {
    private final com.baidu.location.b locationClient;
    private final boolean[] finished;
    private final Object lock;
    private final LocationResult result;

    LocationRequestRunnable(final com.baidu.location.b locationClient,
                            final boolean[] finished,
                            final Object lock,
                            final LocationResult result) {
        this.locationClient = locationClient;
        this.finished = finished;
        this.lock = lock;
        this.result = result;
    }

    /**
     * The listener is registered before the final call, so the callback is attached before the
     * request starts.
     */
    @Override
    public final void run() {
        // 配置百度定位客户端
        locationClient.a(com.baidu.location.a.Immediat);
        locationClient.c();
        // 定位坐标系选择gcj02，国测局坐标系
        locationClient.a("gcj02");
        // 监听设置
        locationClient.a(new LocationCallback(finished, lock, result));
        // 开启请求
        locationClient.a();
    }

}
