/*
 * Inflates the dialog_limit layout, confirms that four child views exist, and keeps typed
 * references to the ConstraintLayout root and the tv_ok text view. The one-argument inflate
 * delegates to the three-argument one, which does the lookups and throws if any view is absent.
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

public final class DialogLimitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvOk;

  public DialogLimitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dialogContent,
      @NonNull TextView dialogTitle, @NonNull TextView limitChina, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root gets no parent-derived layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.dialog_limit, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in the order dialog_content, dialog_title, limit_china, tv_ok, and the first
    // null ends the block with id pointing at that view.
    missingId: {
      id = R.id.dialog_content;
      TextView dialogContent = (TextView) rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = (TextView) rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.limit_china;
      TextView limitChina = (TextView) rootView.findViewById(id);
      if (limitChina == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = (TextView) rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      return new DialogLimitBinding((ConstraintLayout) rootView, dialogContent, dialogTitle,
          limitChina, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This covers absent views; a view of the wrong type fails earlier, as a ClassCastException at
    // the matching cast.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
