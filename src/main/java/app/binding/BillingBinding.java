/*
 * Binds the billing layout, giving the root and eight required text views as final fields. inflate
 * finds them by id in a fixed order and builds the binding only when all eight are present. The
 * first absent id ends the search and is thrown as a NullPointerException carrying its resource
 * name, so a layout without one of these views fails as soon as it is inflated.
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
 * Views of R.layout.activity_billing, each set once in the constructor.
 */
public final class BillingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView monthPrice;

  @NonNull
  public final TextView tvFreeTrial;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSubBuyForever;

  @NonNull
  public final TextView tvSubBuyForeverHint;

  @NonNull
  public final TextView tvSubBuyMinth;

  @NonNull
  public final TextView tvSubBuyMinthHint;

  @NonNull
  public final TextView yearPrice;

  /**
   * Fields are assigned as given; inflate is the path that checks each view exists before calling
   * this.
   */
  public BillingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView monthPrice,
      @NonNull TextView tvFreeTrial, @NonNull TextView tvSave, @NonNull TextView tvSubBuyForever,
      @NonNull TextView tvSubBuyForeverHint, @NonNull TextView tvSubBuyMinth,
      @NonNull TextView tvSubBuyMinthHint, @NonNull TextView yearPrice) {
    this.rootView = rootView;
    this.monthPrice = monthPrice;
    this.tvFreeTrial = tvFreeTrial;
    this.tvSave = tvSave;
    this.tvSubBuyForever = tvSubBuyForever;
    this.tvSubBuyForeverHint = tvSubBuyForeverHint;
    this.tvSubBuyMinth = tvSubBuyMinth;
    this.tvSubBuyMinthHint = tvSubBuyMinthHint;
    this.yearPrice = yearPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only shapes the root's layout params here; attachToParent true with a null parent
    // fails at addView.
    View rootView = inflater.inflate(R.layout.activity_billing, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run from month_price down to year_price, so a layout missing both tv_save and
    // year_price reports tv_save.
    missingId: {
      id = R.id.month_price;
      TextView monthPrice = (TextView) rootView.findViewById(id);
      if (monthPrice == null) {
        break missingId;
      }

      id = R.id.tv_free_trial;
      TextView tvFreeTrial = (TextView) rootView.findViewById(id);
      if (tvFreeTrial == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = (TextView) rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_sub_buy_forever;
      TextView tvSubBuyForever = (TextView) rootView.findViewById(id);
      if (tvSubBuyForever == null) {
        break missingId;
      }

      id = R.id.tv_sub_buy_forever_hint;
      TextView tvSubBuyForeverHint = (TextView) rootView.findViewById(id);
      if (tvSubBuyForeverHint == null) {
        break missingId;
      }

      id = R.id.tv_sub_buy_minth;
      TextView tvSubBuyMinth = (TextView) rootView.findViewById(id);
      if (tvSubBuyMinth == null) {
        break missingId;
      }

      id = R.id.tv_sub_buy_minth_hint;
      TextView tvSubBuyMinthHint = (TextView) rootView.findViewById(id);
      if (tvSubBuyMinthHint == null) {
        break missingId;
      }

      id = R.id.year_price;
      TextView yearPrice = (TextView) rootView.findViewById(id);
      if (yearPrice == null) {
        break missingId;
      }

      // Reaching here means all eight lookups succeeded; the root must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new BillingBinding((ConstraintLayout) rootView, monthPrice, tvFreeTrial, tvSave,
          tvSubBuyForever, tvSubBuyForeverHint, tvSubBuyMinth, tvSubBuyMinthHint, yearPrice);
    }
    // id still holds the failed lookup's value, which getResourceName renders as package:id/name
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
