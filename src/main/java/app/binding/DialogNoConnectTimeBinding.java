/*
 * Inflates the dialog_no_connect_time layout and keeps references to its ConstraintLayout root,
 * three text views and two plain views. The three-argument inflate looks up six ids in turn. It
 * returns a binding once all are found and otherwise throws, naming the first absent one. getRoot
 * returns the same root that inflate produced.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velsavan.master.R;

import viewbinding.ViewBinding;

public final class DialogNoConnectTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvAddTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLeft;

  @NonNull
  public final View viewTop;

  public DialogNoConnectTimeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAdd,
      @NonNull TextView tvAddTime, @NonNull TextView tvTitle, @NonNull TextView tvTop,
      @NonNull View viewLeft, @NonNull View viewTop) {
    this.rootView = rootView;
    this.tvAdd = tvAdd;
    this.tvAddTime = tvAddTime;
    this.tvTitle = tvTitle;
    this.viewLeft = viewLeft;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoConnectTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoConnectTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; when attachToParent is true, addView below
    // performs the single attachment.
    View rootView = inflater.inflate(R.layout.dialog_no_connect_time, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvAdd;
      TextView tvAdd = (TextView) rootView.findViewById(id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_add_time;
      TextView tvAddTime = (TextView) rootView.findViewById(id);
      if (tvAddTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = (TextView) rootView.findViewById(id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.view_left;
      // Looked up as a plain View with no cast, so any view type under view_left passes; only its
      // absence fails.
      View viewLeft = rootView.findViewById(id);
      if (viewLeft == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // Reaching here means all six lookups were non-null, so every NonNull field is satisfied.
      return new DialogNoConnectTimeBinding((ConstraintLayout) rootView, tvAdd, tvAddTime, tvTitle,
          tvTop, viewLeft, viewTop);
    }
    // id still holds the value from the failing step, so the message names that view; for example,
    // it holds R.id.tv_top if only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
