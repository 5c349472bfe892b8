/*
 * Shows a bundled HTML page in a WebView: the prime detail page when started with is_prime_detail
 * equal to "prime", otherwise the privacy page. onCreate configures the WebView and installs a
 * client that shows a spinner dialog while a page loads and dismisses it when loading ends or
 * fails. The back key steps back through WebView history before closing, and onDestroy detaches
 * and destroys the WebView.
 */
package com.camera.function.main.billing;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.R;

public class PrimeDetailActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressDialog loadingDialog;
    /**
     * Null when the extra is absent, which TextUtils.equals treats as not "prime", so the privacy
     * page loads.
     */
    private String detailType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any setup failure closes the activity instead of leaving a half-built screen.
        try {
            setContentView(R.layout.custom_dialog);

            detailType = getIntent().getStringExtra("is_prime_detail");

            webView = (WebView) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.webview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setVisibility(View.VISIBLE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(webViewClient);
            if (TextUtils.equals(detailType, "prime")) {
                webView.loadUrl("file:///android_asset/s10_prime_detail.html");
            } else {
                webView.loadUrl("file:///android_asset/x_privacy.html");
            }

            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView's own history and closes the screen only when there is
            // none; the key is always consumed.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy(), and any failure during teardown
        // is ignored.
        try {
            if (webView != null) {
                ViewGroup vg = (ViewGroup) webView.getParent();
                vg.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        public void onPageFinished(WebView view, String url) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        // The spinner is shown only while the cache mode is LOAD_DEFAULT. Once onReceivedError has
        // switched modes, reloads run without it. The dialog is built on first use and reused.
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(PrimeDetailActivity.this);
                    loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    loadingDialog.setMessage("loading\u2026");
                    loadingDialog.setCancelable(true);
                }
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                }
            }
        }

        // On the first error the cache mode becomes LOAD_CACHE_ELSE_NETWORK and the failing URL is
        // reloaded once. Because the mode is no longer LOAD_DEFAULT, later errors do not retry
        // again, which stops a reload loop.
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

}
