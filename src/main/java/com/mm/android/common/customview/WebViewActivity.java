/*
 * Shows a web page inside a titled screen, reading the title and url from intent extras such as
 * those set by createIntent. onCreate sets the layout, calls the base class, then wires the title
 * bar, configures the WebView and starts loading. A progress bar follows loading; the title's back
 * button and the hardware back key step back through WebView history before leaving. An optional
 * help button opens another instance of this activity, and on destroy the WebView is torn down,
 * with an event posted on the default EventBus for one page.
 */
package com.mm.android.common.customview;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mm.android.common.R;
import com.mm.android.common.baseclass.ArgsHolder;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity implements CommonTitle.OnTitleClickListener {
    private WebView webView;
    private String url;
    private CommonTitle title;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_webview);
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * These extra keys must match those read in initTitle and initWebView; HELP, HELP_URL and
     * isTitleFollowHTML are not set here, so callers add them to the returned intent themselves.
     */
    public static Intent createIntent(Context context, String webTitle, String url) {
        Intent it = new Intent();
        it.putExtra("WEBTITLE", webTitle);
        it.putExtra("url", url);
        it.setClass(context, WebViewActivity.class);
        return it;
    }

    private void initViews() {
        initTitle();
        initWebView();
        // Assigned after loadUrl has been called; the chrome client reads this field only when
        // progress callbacks arrive on the main thread, after onCreate has returned.
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    private void initTitle() {
        title = (CommonTitle) findViewById(R.id.common_webview_title);
        title.setTitleTextCenter(getIntent().getStringExtra("WEBTITLE"));
        title.setIconLeft(R.drawable.common_title_back);
        title.setIconRight(R.drawable.common_title_close);
        title.setOnTitleClickListener(this);
        // The help button appears only when the caller set HELP to true; clicking it opens the
        // HELP_URL extra.
        if (getIntent().getBooleanExtra("HELP", false)) {
            title.setVisibleRight2(View.VISIBLE);
            title.setIconRight2(R.drawable.common_nav_help_n);
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.common_webview);
        url = getIntent().getStringExtra("url");
        WebSettings setting = webView.getSettings();
        setting.setBuiltInZoomControls(false);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptEnabled(true);
        setting.setSavePassword(false);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//加载的时候不使用缓存
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if hidden and sets its
                // progress, so 40 fills the bar to 40 of its maximum.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility() ||
                            View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When isTitleFollowHTML is true, the page's own title replaces the WEBTITLE text
                // after each page finishes, and a null page title shows as empty.
                if (getIntent().getBooleanExtra("isTitleFollowHTML", false)) {
                    title.setTitleTextCenter(view.getTitle() == null ? "" : view.getTitle());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling the handler stops loading any page whose certificate fails, rather
                // than proceeding.
                handler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onTitleClick(int key) {
        switch (key) {
            case CommonTitle.ID_LEFT: // back
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case CommonTitle.ID_RIGHT: // close
                this.finish();
                break;
            case CommonTitle.ID_RIGHT_2: // help
                // The new instance gets no WEBTITLE, so its title comes from the loaded page
                // through isTitleFollowHTML.
                Intent it = new Intent();
                it.putExtra("url", this.getIntent().getStringExtra("HELP_URL"));
                it.putExtra("isTitleFollowHTML", true);
                it.setClass(this, WebViewActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Checks the starting url from the intent, not the page currently shown; only when it
        // contains cloudPage.html is an ArgsHolder carrying cloud_refresh posted.
        if (url != null && url.contains("cloudPage.html")) {
            EventBus.getDefault().post(new ArgsHolder("cloud_refresh") {
            });
        }
        // Loading is stopped and the view hidden before destroy releases the WebView, and the base
        // class's onDestroy runs last.
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        webView.destroy();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 改写物理按键——返回的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
