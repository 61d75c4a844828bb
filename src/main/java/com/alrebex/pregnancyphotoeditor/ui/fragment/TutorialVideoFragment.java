/*
 * Plays the tutorial page in a WebView with JavaScript on. A WebChromeClient moves a full-screen
 * video into customViewContainer and hides the WebView; hiding it reverses both steps. customView
 * and customViewCallback hold the one full-screen view that is open, and onDestroyView stops and
 * destroys the WebView.
 */
package com.alrebex.pregnancyphotoeditor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alrebex.pregnancyphotoeditor.R;

import unnamed.ServerConfig;

/**
 * BaseFragmentTutorialVideoActivity page 5: the tutorial video page (the server's tutorial video
 * url) in a WebView. A video that goes full screen is shown in customViewContainer until the
 * host's home button or the page hides it.
 */
public class TutorialVideoFragment extends Fragment {
    public Activity activity;
    public WebView webView;
    public FrameLayout customViewContainer;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is kept from attach onward.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_video, container, false);
        webView = view.findViewById(R.id.webView);
        customViewContainer = view.findViewById(R.id.customViewContainer);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // JavaScript is needed by the video page's player.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView rather than handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one full-screen view at a time: a second one is refused at once.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The view and callback are kept so that onHideCustomView can undo the swap and
                // report back.
                customView = view;
                customViewCallback = callback;
                // The WebView is hidden while the full-screen video fills the container.
                webView.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
            }

            @Override
            public void onHideCustomView() {
                // A hide with no open full-screen view is ignored.
                if (customView == null) {
                    return;
                }
                // The swap is undone in reverse: the WebView returns, the container is hidden and
                // emptied, then the page is told.
                webView.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                customView.setVisibility(View.GONE);
                customViewContainer.removeView(customView);
                customViewCallback.onCustomViewHidden();
                // Cleared last, so the next onShowCustomView is accepted.
                customView = null;
            }
        });
        // The URL comes from ServerConfig at view creation.
        webView.loadUrl(ServerConfig.tutorialVideoUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is stopped, destroyed and nulled when the view goes away.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
}
