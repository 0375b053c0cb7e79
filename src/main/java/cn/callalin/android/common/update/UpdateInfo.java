package cn.callalin.android.common.update;

/**
 * What the update server offers: the dialog's title and message, a page (url) and the package
 * (downloadUrl), and whether the update is forced.
 */
final class UpdateInfo {
    String title;
    String message;
    String url;
    String downloadUrl;
    boolean forced;
}
