package cn.galvator.lib.library.webview;

import android.webkit.WebChromeClient;

/**
 * Base chrome client of the library's web views; subclasses override the WebChromeClient hooks
 * they need (file chooser, full-screen custom view...).
 */
public class WebChromeClientBase extends WebChromeClient {
}
