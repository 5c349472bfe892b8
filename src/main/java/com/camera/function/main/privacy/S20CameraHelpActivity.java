/*
 * Shows one bundled HTML page in a WebView, picked by an integer intent extra, and sets the window
 * title to match. onCreate sets up the WebView with a software layer, JavaScript and the
 * webViewClient field, then loads the page; any exception during setup finishes the activity. The
 * client shows a spinner dialog while a page loads under the default cache mode, and dismisses it
 * when the page finishes or fails. Back always closes the screen, and onDestroy detaches and
 * destroys the WebView.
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

import com.ss.galaxy.s10.camera.s10camera.R;

public class S20CameraHelpActivity extends AppCompatActivity {
    /**
     * Kept so onDestroy can tear it down; it is set to null afterwards, and the null check there
     * skips teardown if setup never assigned it.
     */
    WebView webView = null;
    /**
     * Created on the first page start and reused for later loads; onPageFinished and
     * onReceivedError dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.help_view);
            webView = (WebView) findViewById(R.id.webview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From API 19 up, the WebView draws into a software layer rather than a hardware
                // one.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // The client is a field initializer, so it already exists when onCreate runs.
            webView.setWebViewClient(webViewClient);
            String urlAddress = null;
            // 205 opens the privacy policy, 206 the terms of service
            int requestedPage = getIntent().getIntExtra("switch_webview_select", 201);
            // A value matching neither case, including the default 201 when the extra is missing,
            // leaves urlAddress null and the title unchanged.
            switch (requestedPage) {
                case 206:
                    urlAddress = "file:///android_asset/x_terms.html";
                    setTitle(R.string.teams_service_text);
                    break;
                case 205:
                    urlAddress = "file:///android_asset/x_privacy.html";
                    setTitle(R.string.privacy_policy_text);
                    break;
            }
            webView.loadUrl(urlAddress);
            Window window = getWindow();
            window.setBackgroundDrawable(null);
        } catch (Exception em) {
            // A failure in inflating the layout, finding the view or configuring the WebView
            // closes the screen instead of propagating.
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
        // Back is consumed here without consulting the WebView's history, so it closes the
        // activity even after navigating inside the page.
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
            // The spinner appears only while the cache mode is still LOAD_DEFAULT; after
            // onReceivedError switches modes, later loads show none.
            if (webSettings.getCacheMode() == WebSettings.LOAD_DEFAULT) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(S20CameraHelpActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("loading\u2026");
                    progressDialog.setCancelable(true);
                }
                try {
                    // A failure from show is dropped so the page keeps loading without a spinner.
                    progressDialog.show();
                } catch (Exception ep) {
                    return;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Covers both a dialog never created and one already dismissed.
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
                // The mode change stops repeated retries: a first error under LOAD_DEFAULT
                // switches to LOAD_CACHE_ELSE_NETWORK and reloads; a second error finds a
                // non-default mode and only dismisses the dialog.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.loadUrl(failedurl);
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    };
}
