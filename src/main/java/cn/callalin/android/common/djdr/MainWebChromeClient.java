/*
 * Plain WebChromeClient with no overrides, so every callback keeps the default behavior.
 */
package cn.callalin.android.common.djdr;

import android.webkit.WebChromeClient;

  final class MainWebChromeClient extends WebChromeClient
  {
    MainWebChromeClient()
    {
    }
  }
