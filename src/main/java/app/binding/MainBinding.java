/*
 * Binds the main screen layout: its ConstraintLayout root and seventeen required children (one
 * FrameLayout, four LottieAnimationViews, one ImageView and eleven TextViews), exposed as final
 * fields. inflate looks each child up by id, one after another, and constructs the binding only
 * after all seventeen are found. The first id that returns null stops the search, and its resource
 * name is put into a NullPointerException, so a layout lacking a view fails at inflation rather
 * than later when the field is used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.velsavan.master.R;

import viewbinding.ViewBinding;

/**
 * Views of R.layout.activity_main (the main screen), each set once in the constructor.
 */
public final class MainBinding implements ViewBinding {
  /**
   * The inflated root, returned unchanged by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Animation views are typed as LottieAnimationView; the cast in inflate throws
   * ClassCastException if the layout declares a different view class under that id.
   */
  @NonNull
  public final LottieAnimationView boostView;

  @NonNull
  public final TextView btnConnect;

  @NonNull
  public final TextView btnHome;

  @NonNull
  public final TextView btnReport;

  @NonNull
  public final TextView btnServer;

  @NonNull
  public final TextView btnSettings;

  @NonNull
  public final TextView btnTime;

  @NonNull
  public final TextView connectButton;

  @NonNull
  public final LottieAnimationView durationView;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LottieAnimationView lottieConnect;

  @NonNull
  public final LottieAnimationView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView tvAdded;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTimer;

  /**
   * Takes all seventeen views in id order and assigns them without checks, so the non-null
   * guarantee comes from inflate.
   */
  public MainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull LottieAnimationView boostView, @NonNull TextView btnConnect,
      @NonNull TextView btnHome, @NonNull TextView btnReport, @NonNull TextView btnServer,
      @NonNull TextView btnSettings, @NonNull TextView btnTime, @NonNull TextView connectButton,
      @NonNull LottieAnimationView durationView, @NonNull ImageView ivVip,
      @NonNull LottieAnimationView lottieConnect, @NonNull LottieAnimationView statusIcon,
      @NonNull TextView statusText, @NonNull TextView tvAdded, @NonNull TextView tvDuration,
      @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.boostView = boostView;
    this.btnConnect = btnConnect;
    this.btnHome = btnHome;
    this.btnReport = btnReport;
    this.btnServer = btnServer;
    this.btnSettings = btnSettings;
    this.btnTime = btnTime;
    this.connectButton = connectButton;
    this.durationView = durationView;
    this.ivVip = ivVip;
    this.lottieConnect = lottieConnect;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.tvAdded = tvAdded;
    this.tvDuration = tvDuration;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created without container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives the root fitting layout params; attaching is left to the addView below,
    // which needs a non-null parent when attachToParent is true.
    View rootView = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in alphabetical order from ad_container to tv_timer; with several missing,
    // only the earliest in this order is reported.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = (FrameLayout) rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.boost_view;
      LottieAnimationView boostView = (LottieAnimationView) rootView.findViewById(id);
      if (boostView == null) {
        break missingId;
      }

      id = R.id.btn_connect;
      TextView btnConnect = (TextView) rootView.findViewById(id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_home;
      TextView btnHome = (TextView) rootView.findViewById(id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_report;
      TextView btnReport = (TextView) rootView.findViewById(id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btn_server;
      TextView btnServer = (TextView) rootView.findViewById(id);
      if (btnServer == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      TextView btnSettings = (TextView) rootView.findViewById(id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_time;
      TextView btnTime = (TextView) rootView.findViewById(id);
      if (btnTime == null) {
        break missingId;
      }

      // connect_button and btn_connect are distinct ids, each needing its own entry in the layout.
      id = R.id.connect_button;
      TextView connectButton = (TextView) rootView.findViewById(id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.duration_view;
      LottieAnimationView durationView = (LottieAnimationView) rootView.findViewById(id);
      if (durationView == null) {
        break missingId;
      }

      // iv_vip is the one ImageView; a view of another class under this id makes the cast throw
      // ClassCastException.
      id = R.id.iv_vip;
      ImageView ivVip = (ImageView) rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.lottie_connect;
      LottieAnimationView lottieConnect = (LottieAnimationView) rootView.findViewById(id);
      if (lottieConnect == null) {
        break missingId;
      }

      id = R.id.status_icon;
      LottieAnimationView statusIcon = (LottieAnimationView) rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = (TextView) rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tv_added;
      TextView tvAdded = (TextView) rootView.findViewById(id);
      if (tvAdded == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = (TextView) rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      // tv_timer is the last lookup; once it passes, the whole set is present.
      id = R.id.tv_timer;
      TextView tvTimer = (TextView) rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null; the root cast needs the
      // layout's top element to be a ConstraintLayout.
      return new MainBinding((ConstraintLayout) rootView, adContainer, boostView, btnConnect,
          btnHome, btnReport, btnServer, btnSettings, btnTime, connectButton, durationView, ivVip,
          lottieConnect, statusIcon, statusText, tvAdded, tvDuration, tvTimer);
    }
    // id holds the lookup that failed; getResourceName yields text like package:id/status_text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
