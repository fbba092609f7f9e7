/*
 * Keeps a loading panel in front of a WebView until its page is ready. SimpleWebViewActivity hides
 * the WebView, shows the wait layout and installs this client. onPageFinished then swaps the two
 * views, while a failed main-frame load shows an error dialog and removes the wait layout.
 */
package fusion.link.remote.ui.activity;

import android.content.Context;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import analytics.DialogUtils;
import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;

public final class LoadingWebViewClient extends WebViewClient {
    final LinearLayout pleaseWaitLayout;
    final WebView webView;
    final SimpleWebViewActivity activity;

    LoadingWebViewClient(LinearLayout linearLayout, WebView webView2, SimpleWebViewActivity simpleWebViewActivity) {
        this.pleaseWaitLayout = linearLayout;
        this.webView = webView2;
        this.activity = simpleWebViewActivity;
    }

    @Override
    public void onPageFinished(WebView webView2, String str) {
        super.onPageFinished(webView2, str);
        this.pleaseWaitLayout.setVisibility(View.GONE);
        this.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView webView2, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView2, webResourceRequest, webResourceError);
        // Errors for images, scripts and other subresources are ignored, so only a failed
        // top-level page load reaches the dialog.
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        Context context = FusionLinkApplication.getContext();
        DialogUtils.showDialog(this.activity.getSupportFragmentManager(), DialogUtils.createAlertDialog(context, R.string.TXT_ERROR_STR, R.string.TXT_NO_INTERNET, R.string.ok, true), "");
        // Only the wait layout is hidden here, and the WebView keeps whatever visibility it had.
        this.pleaseWaitLayout.setVisibility(View.GONE);
    }
}
