/*
 * Inflates the dialog_reward_server layout, checks that eight child views exist, and keeps typed
 * references to the ConstraintLayout root, two text views and three plain views. Callers go
 * through inflate. The short overload passes a null parent. The long overload inflates, optionally
 * attaches, and looks up each id in a fixed order, then either builds the binding or throws naming
 * the first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velsavan.master.R;

import viewbinding.ViewBinding;

public final class DialogRewardServerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView timeCount;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final View viewLeft;

  @NonNull
  public final View viewRight;

  @NonNull
  public final View viewTop;

  public DialogRewardServerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivVideo,
      @NonNull TextView timeCount, @NonNull TextView tvClose, @NonNull TextView tvExtra,
      @NonNull TextView tvTitle, @NonNull View viewLeft, @NonNull View viewRight,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.timeCount = timeCount;
    this.tvClose = tvClose;
    this.viewLeft = viewLeft;
    this.viewRight = viewRight;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params, and
    // attaching is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.dialog_reward_server, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Leaves the block with the id of the first missing view.
    int id;
    // Eight checks guard this block; a missing iv_video stops it at the first step, so the later
    // ids are never searched.
    missingId: {
      id = R.id.iv_video;
      // A view under iv_video that is not an ImageView fails here with ClassCastException, not
      // with the missing-view message.
      ImageView ivVideo = (ImageView) rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.time_count;
      TextView timeCount = (TextView) rootView.findViewById(id);
      if (timeCount == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = (TextView) rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_extra;
      TextView tvExtra = (TextView) rootView.findViewById(id);
      if (tvExtra == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_left;
      View viewLeft = rootView.findViewById(id);
      if (viewLeft == null) {
        break missingId;
      }

      id = R.id.view_right;
      View viewRight = rootView.findViewById(id);
      if (viewRight == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // The root cast succeeds only when the layout's top element is a ConstraintLayout.
      return new DialogRewardServerBinding((ConstraintLayout) rootView, ivVideo, timeCount, tvClose,
          tvExtra, tvTitle, viewLeft, viewRight, viewTop);
    }
    // Runs only after a break, when id names a view that findViewById could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
