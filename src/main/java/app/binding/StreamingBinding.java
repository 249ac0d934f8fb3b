/*
 * Inflates the activity_streaming layout and holds typed references to its ConstraintLayout root,
 * a back image view and a RecyclerView. Callers use inflate and then getRoot to reach the inflated
 * root. The long form of inflate finds three ids in turn and returns a binding only when all of
 * them exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.master.R;

import viewbinding.ViewBinding;

public final class StreamingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  public StreamingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, inflation takes its layout params without attaching; addView below attaches
    // only when attachToParent is true, which then needs a non-null parent.
    View rootView = inflater.inflate(R.layout.activity_streaming, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The appcompat Toolbar cast means a platform Toolbar here throws ClassCastException.
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new StreamingBinding((ConstraintLayout) rootView, ivBack, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with the full resource name; for example, when toolbar alone is missing, the message
    // names the toolbar id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
