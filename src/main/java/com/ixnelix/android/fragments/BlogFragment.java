/*
 * Shows the blog in this fragment's WebView and takes over the Back button while blog pages are
 * shown. The fragment joins the event bus when attached and leaves it when detached, so it gets
 * BackPressed events only while attached. Each page start turns back interception on. Back then
 * steps through the WebView history. When there is no history left, it turns interception off and
 * passes Back to the activity. Links to any other host open in a Custom Tab rather than the
 * WebView.
 */
package com.ixnelix.android.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;

import com.ixnelix.framework.activity.IxneLixActivity;
import com.ixnelix.framework.fragment.WebViewFragment;
import com.squareup.otto.Subscribe;

import java.net.URL;

import timber.log.Timber;

public class BlogFragment extends WebViewFragment {

    private static final String TAG = BlogFragment.class.getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The registration is undone in onDetach, so this subscriber is never left on the bus
        // after the fragment detaches.
        getBus().register(this);
    }

    @Subscribe
    public void onBackPressed(IxneLixActivity.BackPressed event) {
        // While the WebView has history, Back returns to the previous blog page instead of leaving
        // the screen.
        if (getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            ((IxneLixActivity)getActivity()).setInterceptBackPress(false);
            // Interception was turned off just before, so the activity handles this Back itself;
            // the next onPageStarted turns interception back on.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDetach() {
        getBus().unregister(this);
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = getWebView();
        // JavaScript must be on, or the jQuery snippet injected in onPageFinished would not run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load and uses the page's own jQuery to hide three page
                // elements.
                view.loadUrl("javascript:jQuery('#tumblr_controls').hide();jQuery('.nav-menu-wrapper').hide();jQuery('.nav-menu-bg').hide();");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                IxneLixActivity activity = (IxneLixActivity) getActivity();
                if (activity != null) {
                    // The null check covers a page load that starts after the fragment has left
                    // its activity.
                    activity.setInterceptBackPress(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL parsedUrl = new URL(url);
                    // Hosts are compared exactly, so a link to any other host, such as a subdomain
                    // of the blog host, is sent to a Custom Tab with a share item and a white
                    // toolbar.
                    if (!TextUtils.equals(parsedUrl.getHost(), "blog.pulsejournal.example")) {
                        if (getContext() != null) {
                            try {
                                new CustomTabsIntent.Builder()
                                        .addDefaultShareMenuItem()
                                        .setToolbarColor(Color.WHITE)
                                        .build()
                                        .launchUrl(getContext(), Uri.parse(url));
                            } catch (Exception e) {
                                Timber.tag(TAG).e("Cannot open browser");
                            }
                        } else {
                            Timber.tag(TAG).e("Cannot open browser, context == null");
                            // With no Context to launch a tab, returning false lets the WebView
                            // load the outside URL itself.
                            return false;
                        }
                        // True is returned even when the launch threw, so the WebView never
                        // navigates away from the blog for an outside link.
                        return true;
                    }
                } catch (Exception e) {
                    Timber.tag(TAG).e(e, "webViewClient.shouldOverrideUrlLoading() failed");
                    // Reached when java.net.URL cannot parse the link, for example one with an
                    // unknown scheme; the superclass then decides.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Links on the blog host load in place in the WebView.
                return false;
            }
        });

        // Passing true also clears the disk cache, so the blog is fetched fresh each time the view
        // is created.
        webView.clearCache(true);
        webView.loadUrl("https://blog.pulsejournal.example");
    }
}
