/*
 * Hosts a WebView and adds an options menu whose refresh item reloads it. The WebView is created
 * in onCreateView, so getWebView returns null before that call.
 */
package com.ixnelix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.view.ViewCompat;

import com.ixnelix.framework.hrv.R;

public class WebViewFragment extends IxneLixFragment {

    private WebView webView;

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_web_view, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

        webView = (WebView) rootView.findViewById(R.id.webView);
        // Enables nested scrolling so the web content can take part in a scrolling parent's
        // coordinated scrolling.
        ViewCompat.setNestedScrollingEnabled(webView, true);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // Refresh reloads the current page; the item is still passed to super, and its result
            // is returned.
            webView.reload();
        }
        return super.onOptionsItemSelected(item);
    }
}
