/*
 * Shows the bundled privacy page in a WebView with a fixed URL, using the same setup, spinner and
 * cache-retry flow as the help screen but without reading any intent extra or setting a title. A
 * failure during setup finishes the activity, back always closes it with its own exit animation,
 * and onDestroy detaches and destroys the WebView.
 */
package com.camera.function.main.privacy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.room.R;

public class S20CameraPrivacyDetailActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout comes from the R class imported from androidx.room, while the WebView id
            // comes from the app's own R.
            setContentView(R.layout.notification_template_custom_big);
            webView = findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.webview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setVisibility(View.VISIBLE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(webViewClient);
            // The page is the same asset that S20CameraHelpActivity loads for code 205.
            webView.loadUrl("file:///android_asset/x_privacy.html");
            Window window = getWindow();
            window.setBackgroundDrawable(null);
        } catch (Exception em) {
            finish();
            return;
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
        // Back closes the screen without consulting the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }

        } catch (Exception emm) {
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String string, Bitmap bitmap) {
            WebSettings webSettings = webView.getSettings();
            // The spinner appears only while the cache mode is still LOAD_DEFAULT.
            if (webSettings.getCacheMode() == WebSettings.LOAD_DEFAULT) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(S20CameraPrivacyDetailActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("loading\u2026");
                    progressDialog.setCancelable(true);
                }
                try {
                    progressDialog.show();
                } catch (Exception ep) {
                    return;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description,
                                    String failedurl) {
            WebSettings webSettings = webView.getSettings();
            // retry from cache when loading with the default cache mode failed
            if (webSettings.getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // After this switch, a later error skips the reload, so each WebView retries at
                // most once.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.loadUrl(failedurl);
            }

            // The dialog is dismissed whether or not a retry was started.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    };
}
