/*
 * Binds the privacy layout: its root plus an accept text, a content text and a decline text, all
 * required. inflate looks the three up by id in the order accept, content, decline. The first one
 * not found stops the lookup and its resource name goes into a NullPointerException, so when two
 * are missing only the earlier one is named.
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
 * Views of R.layout.activity_privacy, each set once in the constructor.
 */
public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView declineButton;

  public ActivityPrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView acceptButton,
      @NonNull TextView contentText, @NonNull TextView declineButton) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.contentText = contentText;
    this.declineButton = declineButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is built without container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps inflate from attaching; the explicit addView below does it,
    // and would throw on a null parent if attachToParent were true.
    View rootView = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.accept_button;
      TextView acceptButton = (TextView) rootView.findViewById(id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = (TextView) rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.decline_button;
      TextView declineButton = (TextView) rootView.findViewById(id);
      if (declineButton == null) {
        break missingId;
      }

      return new ActivityPrivacyBinding((ConstraintLayout) rootView, acceptButton, contentText,
          declineButton);
    }
    // getResourceName turns the numeric id into text such as package:id/content_text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
