package com.bytedance.ttgame.module.webview;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;

import gsdk.impl.webview.DEFAULT.ExitCallbackHolder;

/**
 * The web screen's page: loads the "byte_url" argument in a WebView. When it goes, the exit
 * callback that the screen was opened with runs; the page is kept when the screen is re-created.
 */
public class ByteWebFragment extends Fragment {

    /** The WebView on screen. */
    public static final OnScreen ON_SCREEN = new OnScreen();

    public static final class OnScreen {
        private volatile WebView webView;

        /** The WebView on screen, or null. */
        public WebView getWebView() {
            return webView;
        }
    }

    private WebView webView;
    private IExitWebViewCallback exitCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        exitCallback = ExitCallbackHolder.INSTANCE.take();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Bundle arguments = getArguments();
        String url = arguments == null ? null : arguments.getString("byte_url");
        if (url != null) {
            webView.loadUrl(url.trim());
        }
        ON_SCREEN.webView = webView;
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ON_SCREEN.webView == webView) {
            ON_SCREEN.webView = null;
        }
        webView.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exitCallback != null) {
            exitCallback.onExit();
            exitCallback = null;
        }
    }
}
