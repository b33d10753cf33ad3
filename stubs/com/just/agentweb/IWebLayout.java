// Stand-in for AgentWeb's IWebLayout (com.just.agentweb, not served): a caller's own WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IWebLayout {
    WebView getWebView();
}
