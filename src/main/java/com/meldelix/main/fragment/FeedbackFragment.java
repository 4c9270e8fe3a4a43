/*
 * Hosts one WebView that loads a fixed feedback page with JavaScript on. Links clicked in the page
 * load in the same WebView instead of being handed to another app.
 */
package com.meldelix.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.R;

/**
 * 意见反馈页面
 */

public class FeedbackFragment extends Fragment {
    private View mMainView;
    private String url = "http://m.sample-portal.example/wechat/feedback";
    private WebView wView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's parameters are not resolved against the
        // fragment container.
        mMainView = View.inflate(getActivity(), R.layout.activity_web, null);
        initView();
        return mMainView;
    }

    private void initView() {
        wView = (WebView)mMainView. findViewById(R.id.webview);
    }

    /**
     * Runs after onCreateView, so wView has already been found.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wView.getSettings().setJavaScriptEnabled(true);
        wView.setWebChromeClient(new WebChromeClient());
        wView.loadUrl(url);

        wView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

}
