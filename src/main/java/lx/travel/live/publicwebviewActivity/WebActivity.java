/*
 * Displays one web page in a WebView under a title bar that is filled from the launching intent.
 * onCreate wires the views first. Both web clients then drive the same progress bar, and the load
 * starts last, only when a url extra is present. The title-bar back and the system back both go
 * through onBackPressed, which walks the WebView history before finishing. onDestroy releases the
 * WebView and clears the field.
 */
package lx.travel.live.publicwebviewActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import lx.travel.live.R;

/**
 * Shows a web page of the app (extras "url" and "title"); "titlecoler" "red" gives a red title bar
 * with white text. Links open inside the page; back goes back in the page history first.
 */
public class WebActivity extends Activity {
    protected WebView mWebView;
    protected ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView title = (TextView) findViewById(R.id.web_title);
        title.setText(getIntent().getStringExtra("title"));
        // The constant is compared first, so a missing extra (null) keeps the layout's default
        // colours.
        if ("red".equals(getIntent().getStringExtra("titlecoler"))) {
            // The top byte ff is the alpha, so the bar is fully opaque.
            findViewById(R.id.web_title_bar).setBackgroundColor(0xfff45f5f);
            title.setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.web_back)).setTextColor(Color.WHITE);
        }
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back takes the same history-aware path as the system back key.
                onBackPressed();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.web_progress);
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // Scripts and DOM storage are both off by default in a WebView, so they are turned on here
        // for pages that need them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the activity. It also adds the page to the history that onBackPressed walks.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar shows for each new page, including links followed inside the view.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100.
                mProgressBar.setProgress(newProgress);
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra the view stays blank, and loadUrl is never given null.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // mWebView is null after onDestroy, and the check covers that case. With no page history,
        // the activity closes as usual.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // destroy frees the WebView's resources. Clearing the field makes any later back press
            // skip it.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
