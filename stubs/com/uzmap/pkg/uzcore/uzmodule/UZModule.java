/*
 * Stand-in for the engine's module base class (stubs/): mContext is the page's Activity; views
 * go into the activity's content frame.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    protected Activity mContext;
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = webView.getActivity();
    }

    public Context context() {
        return mContext;
    }

    public Context getContext() {
        return mContext;
    }

    /** Adds the view to the window with the size and margins of params; fixedOn names a frame, which this host has one of. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        // fixed is ignored here, so the view never scrolls; in the engine a view added with fixed
        // false scrolls with the page.
        ViewGroup content = (ViewGroup) mContext.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(params));
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mWebView.startActivityForResult(this, intent, requestCode);
    }

    public String getFeatureValue(String feature, String key) {
        return mWebView.getFeatureValue(feature, key);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onClean() {
    }
}
