/*
 * Inflates the activity_report layout and exposes typed references to its ConstraintLayout root
 * and twelve of its child views, including a Group, a KRatingBar and several text and image views.
 * The three-argument inflate searches seventeen ids in a fixed order and builds the binding only
 * when every one resolves. Otherwise it throws a NullPointerException naming the first id that
 * returned null. The one-argument inflate does the same with no parent and no attachment, and
 * getRoot returns the inflated root.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.velsavan.master.R;
import com.velsavan.master.base.view.KRatingBar;

import viewbinding.ViewBinding;

public final class ReportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adView;

  /**
   * A ConstraintLayout Group, a helper whose visibility changes apply to the views it references
   * in the layout.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final View rateView;

  /**
   * KRatingBar is an app view class; the binding only casts to it and holds the reference.
   */
  @NonNull
  public final KRatingBar ratingBar;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvUpload;

  /**
   * Keeps the views it is given; inflate passes them only after checking each against null, so
   * instances made that way satisfy every NonNull field.
   */
  public ReportBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adView,
      @NonNull TextView dataDownload, @NonNull TextView dataUpload, @NonNull Group group,
      @NonNull ImageView ivBack, @NonNull ImageView ivCountry, @NonNull ImageView ivSelected,
      @NonNull TextView likeOurApp, @NonNull TextView rateUs, @NonNull View rateView,
      @NonNull KRatingBar ratingBar, @NonNull Toolbar toolbar, @NonNull View topView,
      @NonNull TextView tvCity, @NonNull TextView tvCountry, @NonNull TextView tvDownload,
      @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.adView = adView;
    this.group = group;
    this.ivBack = ivBack;
    this.ivCountry = ivCountry;
    this.ivSelected = ivSelected;
    this.rateView = rateView;
    this.ratingBar = ratingBar;
    this.topView = topView;
    this.tvCity = tvCity;
    this.tvCountry = tvCountry;
    this.tvDownload = tvDownload;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived layout params;
    // attachment, if asked for, follows as one addView.
    View rootView = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      // attachToParent true therefore requires a non-null parent.
      parent.addView(rootView);
    }
    // Leaves the block with the id of the first missing view.
    int id;
    // id is rewritten before each search, so after a break it holds the id of the first view not
    // found; if toolbar and tv_city are both missing, toolbar is reported because it is searched
    // first.
    missingId: {
      id = R.id.adView;
      FrameLayout adView = (FrameLayout) rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.data_download;
      TextView dataDownload = (TextView) rootView.findViewById(id);
      if (dataDownload == null) {
        break missingId;
      }

      id = R.id.data_upload;
      TextView dataUpload = (TextView) rootView.findViewById(id);
      if (dataUpload == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = (Group) rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_country;
      ImageView ivCountry = (ImageView) rootView.findViewById(id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = (ImageView) rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.like_our_app;
      TextView likeOurApp = (TextView) rootView.findViewById(id);
      if (likeOurApp == null) {
        break missingId;
      }

      id = R.id.rate_us;
      TextView rateUs = (TextView) rootView.findViewById(id);
      if (rateUs == null) {
        break missingId;
      }

      id = R.id.rateView;
      View rateView = rootView.findViewById(id);
      if (rateView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // The cast needs the ratingBar view to be a KRatingBar or a subclass; any other non-null
      // type throws ClassCastException before the null check.
      KRatingBar ratingBar = (KRatingBar) rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the appcompat Toolbar, so a platform Toolbar under this id fails the cast.
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = (TextView) rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = (TextView) rootView.findViewById(id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = (TextView) rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = (TextView) rootView.findViewById(id);
      if (tvUpload == null) {
        break missingId;
      }

      // All seventeen lookups succeeded; the root cast assumes a ConstraintLayout root.
      return new ReportBinding((ConstraintLayout) rootView, adView, dataDownload, dataUpload, group,
          ivBack, ivCountry, ivSelected, likeOurApp, rateUs, rateView, ratingBar, toolbar, topView,
          tvCity, tvCountry, tvDownload, tvUpload);
    }
    // getResourceName gives the package:type/entry form, so the message names the layout id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
