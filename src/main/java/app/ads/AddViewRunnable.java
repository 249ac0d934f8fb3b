/*
 * Holds a FrameLayout, a child view and its layout params, and when run attaches the child to that
 * layout, so the attach can be handed over as a Runnable.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;

public final class AddViewRunnable implements Runnable {
    private static final int BASIC = 0;

    public final FrameLayout decorView;
    public final View view;
    public final FrameLayout.LayoutParams layoutParams;
    public final int type;

    public AddViewRunnable(FrameLayout decorView, View view, FrameLayout.LayoutParams layoutParams, int type) {
        this.type = type;
        this.decorView = decorView;
        this.view = view;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        // every type adds the view to the decor view with its layout params
        switch (type) {
            case BASIC:
                // Running this twice adds the same view again, and FrameLayout.addView throws
                // IllegalStateException for a child that already has a parent.
                decorView.addView(view, layoutParams);
                return;
            default:
                decorView.addView(view, layoutParams);
        }
    }
}
