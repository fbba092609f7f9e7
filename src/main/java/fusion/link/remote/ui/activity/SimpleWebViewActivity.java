/*
 * Shows a web page inside the app with a back button and a loading panel. The page comes from the
 * url intent extra or from a built-in support page, and the title is picked by matching that URL.
 * LoadingWebViewClient hides the panel when loading ends: it shows the page on success and an
 * error dialog when the main page fails.
 */
package fusion.link.remote.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.ui.binding.CustomerSupportBinding;
import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;


import java.util.Objects;

public final class SimpleWebViewActivity extends BaseTitleBarPhoneActivity {
    private CustomerSupportBinding binding;
    private WebView webView;

    static {
        new Companion();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle bundle) {
        String str;
        super.onCreate(bundle);
        this.binding = CustomerSupportBinding.inflate(getLayoutInflater());
        Intent intent = getIntent();
        // An extra that is present but holds null leaves str null. The page is then never loaded
        // and the wait layout stays on screen.
        if (intent.hasExtra("url")) {
            str = intent.getStringExtra("url");
        } else {
            str = "https://support.vendor.example/?productID=784941";
        }
        setTheme(R.style.Theme_Fusion_Redesign);
        CustomerSupportBinding customerSupportBinding = this.binding;
        Objects.requireNonNull(customerSupportBinding);
        setContentView(customerSupportBinding.getRoot());
        setLeftToolbarButtonVisibility(View.VISIBLE);
        setRightToolbarButtonVisibility(View.GONE);
        shouldShowBottomPlayingView(false);
        // Landscape on tablets and portrait on phones. The background colour below follows the
        // same tablet and phone split.
        setRequestedOrientation(FusionLinkApplication.isTablet() ? 0 : 1);
        int color = FusionLinkApplication.isTablet() ? ContextCompat.getColor(this, R.color.Black) : ContextCompat.getColor(this, R.color.FusionGreyBackground);
        Objects.requireNonNull(customerSupportBinding);
        customerSupportBinding.getRoot().setBackgroundColor(color);
        setLeftButtonAsBack();
        // Only the default support page and the privacy policy page get their own titles. Any
        // other URL, including null, falls back to the app name.
        if (Objects.equals("https://support.vendor.example/?productID=784941", str)) {
            setTitle(R.string.TXT_CUSTOMER_SUPPORT);
        } else if (Objects.equals("https://www.vendor.example/privacy/marine/", str)) {
            setTitle(R.string.TXT_PRIVACY_POLICY);
        } else {
            setTitle(R.string.app_name);
        }
        Objects.requireNonNull(customerSupportBinding);
        this.webView = customerSupportBinding.webView;
        Objects.requireNonNull(customerSupportBinding);
        LinearLayout linearLayout = customerSupportBinding.pleaseWaitLayout;
        WebView webView2 = this.webView;
        // The wait layout is shown and the loading client installed only when both views exist in
        // the binding.
        if (webView2 != null) {
            if (linearLayout != null) {
                // The WebView stays hidden behind the wait layout until
                // LoadingWebViewClient sees the page finish.
                webView2.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                webView2.setWebViewClient(new LoadingWebViewClient(linearLayout, webView2, this));
            }
            if (str != null) {
                // JavaScript is turned on for whatever page is loaded, whether it is the default
                // page or one from the caller's extra.
                webView2.getSettings().setJavaScriptEnabled(true);
                webView2.loadUrl(str);
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
