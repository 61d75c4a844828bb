/*
 * Shows the privacy policy in a WebView and sets the host toolbar title. onViewCreated installs a
 * client that shows the progress bar while a page loads and hides it when loading finishes, then
 * loads the link held by AdManager. onDestroyView stops and destroys the WebView and drops both
 * view fields.
 */
package com.alrebex.pregnancyphotoeditor.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrebex.pregnancyphotoeditor.R;

import unnamed.AdManager;

/**
 * BaseFragmentActivity page 7: the privacy policy (the link the app gives the ad manager) in a
 * WebView.
 */
public class PrivacyPolicyFragment extends Fragment {
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title view belongs to the host activity's layout, so a host without toolBarTitle is
        // simply skipped.
        if (getActivity() != null) {
            TextView title = getActivity().findViewById(R.id.toolBarTitle);
            if (title != null) {
                title.setText(R.string.main_privacy);
            }
        }
        // The progress bar is checked for null because onDestroyView clears it while the page may
        // still be loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // The URL comes from AdManager at view creation, so a link set later is not picked up
        // until the view is built again.
        webView.loadUrl(AdManager.getInstance().privacyPolicyLink);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is stopped before it is destroyed, and the fields are nulled so nothing
        // touches the destroyed view afterwards.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        progressBar = null;
    }
}
