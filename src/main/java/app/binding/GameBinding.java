/*
 * Binds the game layout: its root, a back image and a recycler view, all required. inflate
 * resolves the back image first and the list second, returning a binding only when both exist and
 * otherwise throwing a NullPointerException with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velsavan.master.R;

import viewbinding.ViewBinding;

/**
 * Views of R.layout.activity_game, each set once in the constructor.
 */
public final class GameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  public GameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerView) {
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
  public static GameBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed for layout params only; adding happens below and needs a non-null parent
    // when attachToParent is true.
    View rootView = inflater.inflate(R.layout.activity_game, parent, false);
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

      // If iv_back was found but this lookup fails, the message names recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; otherwise it throws ClassCastException.
      return new GameBinding((ConstraintLayout) rootView, ivBack, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
