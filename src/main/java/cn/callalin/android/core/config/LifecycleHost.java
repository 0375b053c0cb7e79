package cn.callalin.android.core.config;

/**
 * 由 LifecycleDelegate 服务的页面
 */
public interface LifecycleHost {

    /** 统计用的页面名称 */
    String getStatName();
}
