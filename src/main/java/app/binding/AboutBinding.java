/*
 * Wraps the about screen's layout so callers reach its root and two text views as typed fields.
 * inflate builds the view tree, looks up each required child by id in a fixed order, and calls the
 * constructor only when all are found; the first absent id ends the lookup and is named in a
 * NullPointerException.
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

/**
 * Views of R.layout.activity_about, each set once in the constructor.
 */
public final class AboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvVersionNumber;

  @NonNull
  public final TextView tvWelcome;

  public AboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvVersionNumber,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.tvVersionNumber = tvVersionNumber;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so the root gets layout params that fit it; attaching is done by hand
    // below, and needs a non-null parent whenever attachToParent is true.
    View rootView = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_version_number;
      TextView tvVersionNumber = (TextView) rootView.findViewById(id);
      if (tvVersionNumber == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = (TextView) rootView.findViewById(id);
      if (tvWelcome == null) {
        break missingId;
      }

      return new AboutBinding((ConstraintLayout) rootView, tvVersionNumber, tvWelcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
