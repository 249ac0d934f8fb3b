/*
 * Inflates the activity_server layout and holds typed references to its ConstraintLayout root, two
 * image views, a RecyclerView and a SwipeRefreshLayout. The three-argument inflate checks five ids
 * in order and returns a binding only if all are found; otherwise it throws with the first missing
 * id's name. The one-argument form passes a null parent and no attachment.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsavan.master.R;

import viewbinding.ViewBinding;

public final class ServerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshView;

  public ServerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivRefresh, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivRefresh = ivRefresh;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; addView below attaches at most once, and only on
    // request.
    View rootView = inflater.inflate(R.layout.activity_server, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code with id still
    // set, so one error path serves all five checks.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = (ImageView) rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshView;
      // The cast requires the androidx SwipeRefreshLayout class; a null result passes the cast and
      // is caught by the check below.
      SwipeRefreshLayout refreshView =
          (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout requires that type at the layout's top; otherwise it
      // throws ClassCastException.
      return new ServerBinding((ConstraintLayout) rootView, ivBack, ivRefresh, recyclerView,
          refreshView, toolbar);
    }
    // For example, if recyclerView is absent, id stays R.id.recyclerView and its full resource
    // name is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
