package viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A class that holds the views of one inflated layout (the app.binding classes).
 */
public interface ViewBinding {
    /**
     * Returns the outermost view of the layout the binding was inflated from.
     */
    @NonNull
    View getRoot();
}
