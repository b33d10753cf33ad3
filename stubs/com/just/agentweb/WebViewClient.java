// Stand-in for AgentWeb's WebViewClient (com.just.agentweb, not served): shows AgentWeb's error
// view when the page fails, and leaves unknown schemes unloaded when AgentWeb intercepts them.
package com.just.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    AgentWeb agentWeb;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        return agentWeb.interceptsUnknownUrl() && !"http".equals(scheme) && !"https".equals(scheme);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) agentWeb.showErrorView();
    }
}
