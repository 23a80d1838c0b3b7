/*
 * Loads a URL in a BridgeWebView under a title bar, reading the URL, title and options from the
 * fragment arguments. onCreate prepares the permission helper, onCreateView builds the title bar
 * and web view, and the web view's clients then drive the progress bar, the close icon and, when
 * enabled, a title taken from the page. Back presses from the title bar or the hosting activity
 * step back through page history and finish the activity once there is none. onDestroy releases
 * the web view, and subclasses can hook in through onWebViewCreated and onWebViewDestroy.
 */
package com.mm.android.mobilecommon.webview;

import android.Manifest;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.jsbridge.BridgeWebViewClient;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class CommonWebViewFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {
    /**
     * Argument keys: CommonWebViewActivity.createIntent writes the URL and title keys, and the
     * help button reuses the URL and title-follow keys to open another page.
     */
    public static final String BUNDLE_DATA_URL = "url";
    public static final String BUNDLE_DATA_WEBTITLE = "WEBTITLE";
    public static final String BUNDLE_DATA_HELP_URL = "HELP_URL";
    public static final String BUNDLE_DATA_NEED_HELP = "HELP";
    public static final String BUNDLE_DATA_IS_FOLLOWHTML = "isTitleFollowHTML";

    private static final String TAG = "CommonWebViewFragment";

    private CommonTitle titleBar;
    protected BridgeWebView webView;
    private ProgressBar progressBar;
    /**
     * Cached arguments, read again later by the web clients and the title bar handlers.
     */
    private Bundle arguments;
    private String url;

    private PermissionRequester permissionHelper;

    public static CommonWebViewFragment newInstance(Bundle bundle) {
        CommonWebViewFragment commonWebViewFragment = new CommonWebViewFragment();
        commonWebViewFragment.setArguments(bundle);
        return commonWebViewFragment;
    }

    private void initViews(View root) {
        // With no arguments, titleBar, webView and progressBar stay null; goBack checks webView
        // for that case.
        arguments = getArguments();
        if (arguments != null) {
            initTitleBar(root);
            initWebView(root);
            progressBar = root.findViewById(R.id.myProgressBar);
        }
    }

    /**
     * Steps back one page in history, or finishes the hosting activity when there is none; used by
     * the left title button and by the activity's BACK key.
     */
    private void goBack() {
        if (webView == null) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void initTitleBar(View root) {
        titleBar = root.findViewById(R.id.common_webview_title);
        // Falls back to an empty title when the key is absent.
        String title = "";
        if (arguments.containsKey(BUNDLE_DATA_WEBTITLE)) {
            title = arguments.getString(BUNDLE_DATA_WEBTITLE);
        }
        titleBar.setTitleTextCenter(title);
        titleBar.setIconLeft(R.drawable.mobile_common_title_back);
        titleBar.setOnTitleClickListener(this);
        // The help button appears only when HELP is true; clicking it opens HELP_URL.
        if (arguments.getBoolean(BUNDLE_DATA_NEED_HELP, false)) {
            titleBar.setVisibleRight2(View.VISIBLE);
            titleBar.setIconRight2(R.drawable.mobile_common_nav_help_n);
        }
    }

    /**
     * Re-evaluated each time a page reaches 100% progress: a close icon is shown when history
     * exists, so the screen can be left without stepping back page by page; otherwise the right
     * side is cleared.
     */
    private void updateTitleRight() {
        if (webView.canGoBack()) {
            titleBar.setTitleRight(R.drawable.mobile_common_title_close);
        } else {
            titleBar.setTitleTextRight("");
        }
    }

    private void initWebView(View root) {
        webView = root.findViewById(R.id.common_webview);
        // A missing URL becomes empty; it is still passed to loadUrl below, and only the log line
        // is skipped.
        url = arguments.containsKey(BUNDLE_DATA_URL) ? arguments.getString(BUNDLE_DATA_URL) : "";
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setGeolocationEnabled(true);
        // Pages are always fetched without the cache, with JavaScript and DOM storage turned on.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // 地理定位
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Each location prompt from a page asks for coarse location, and the result goes
                // back as invoke(origin, allow, retain), so a grant or a denial is kept for that
                // origin.
                permissionHelper.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new BaseCallback() {
                    @Override
                    public void onGranted() {
                        // Return the result to the web-view
                        callback.invoke(origin, true, true);
                    }

                    @Override
                    public boolean onDenied() {
                        callback.invoke(origin, false, false);
                        return true;
                    }
                });
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and the close icon is re-evaluated, since a finished load
                // may have added history; below 100 the bar is shown again if hidden and set to
                // the value, so a report of 40 sets it to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    updateTitleRight();
                } else {
                    if (View.GONE == progressBar.getVisibility() ||
                            View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Here and in onPageFinished, the title follows the page only when
                // isTitleFollowHTML is true.
                if (arguments.getBoolean(BUNDLE_DATA_IS_FOLLOWHTML, false)) {
                    titleBar.setTitleTextCenter(title);
                }
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (arguments.getBoolean(BUNDLE_DATA_IS_FOLLOWHTML, false)) {
                    // A null title, or one starting with "http", is shown as an empty title.
                    titleBar.setTitleTextCenter(title == null || title.startsWith("http") ? "" : title);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Every SSL error cancels the load, so such a page is not shown.
                sslErrorHandler.cancel();
            }
        });
        // The subclass hook runs after both clients are set and before loadUrl, so anything it
        // adds is in place for the first page.
        onWebViewCreated(webView);
        if (!TextUtils.isEmpty(url)) {
            Logger2.log(TAG, "url:" + url);
        }

        webView.loadUrl(url);
    }

    /**
     * 释放资源
     */
    protected void releaseWebView() {
        // The hook runs first while the view is still usable; clients are detached and the field
        // is nulled, so a later call does nothing and goBack and onBackPressed see no view.
        if (webView != null) {
            onWebViewDestroy(webView);
            webView.stopLoading();
            webView.clearCache(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView = null;
        }
    }


    /**
     * Called from CommonWebViewActivity.onKeyDown; only BACK has an effect.
     */
    public void handleKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
    }

    protected void onWebViewCreated(BridgeWebView webView) {
    }

    @Override
    public void onTitleClick(int buttonId) {
        switch (buttonId) {
            case CommonTitle.ID_LEFT:
                goBack();
                break;
            case CommonTitle.ID_RIGHT_2:
                Intent helpIntent = new Intent();
                // Opens the help URL in a new CommonWebViewActivity whose title follows the page;
                // no title extra is given, so the title starts empty.
                helpIntent.putExtra(BUNDLE_DATA_URL, arguments.getString(BUNDLE_DATA_HELP_URL));
                helpIntent.putExtra(BUNDLE_DATA_IS_FOLLOWHTML, true);
                helpIntent.setClass(getActivity(), CommonWebViewActivity.class);
                startActivity(helpIntent);
                break;
            case CommonTitle.ID_RIGHT:
                // The close icon finishes the activity at once, skipping any remaining page
                // history.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    protected void onWebViewDestroy(BridgeWebView webView) {
    }


    @Override
    public boolean onBackPressed() {
        // Goes back one page when possible, but returns the base class result either way.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView builds the chrome client that uses it for location
        // prompts.
        permissionHelper = new PermissionRequester(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mobile_common_webview, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view after the base class teardown.
        releaseWebView();
    }
}
