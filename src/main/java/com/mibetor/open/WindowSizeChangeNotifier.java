/*
 * Adds a layout listener to the activity's content view when it is constructed. The listener
 * passes on a layout only when the width or height differs from the one before, so moves alone are
 * ignored. Nothing here removes the listener again.
 */
package com.mibetor.open;

import android.app.Activity;
import android.view.View;

/**
 * Watches the activity's content view and reports each change of its size.
 */
public class WindowSizeChangeNotifier {

    public interface OnWindowSizeChangedListener {
        void onWindowSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    public WindowSizeChangeNotifier(Activity activity, final OnWindowSizeChangedListener listener) {
        View content = activity.findViewById(android.R.id.content);
        content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // For example, a layout from 0,0,1080,1920 to 0,0,1920,1080 reports (1920, 1080,
                // 1080, 1920), while a shift from left 0 to left 10 at the same size reports
                // nothing.
                int width = right - left;
                int height = bottom - top;
                int oldWidth = oldRight - oldLeft;
                int oldHeight = oldBottom - oldTop;
                if (width != oldWidth || height != oldHeight) {
                    listener.onWindowSizeChanged(width, height, oldWidth, oldHeight);
                }
            }
        });
    }
}
