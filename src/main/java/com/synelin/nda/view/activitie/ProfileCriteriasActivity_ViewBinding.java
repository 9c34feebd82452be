/*
 * Wires the four distance options of the criteria screen to the activity's click handlers, on top
 * of the bindings the superclass makes. Each view is looked up as required and given a
 * DebouncingOnClickListener that calls the matching method. The views are kept in fields so that
 * unbind can detach their listeners before delegating to the superclass.
 */
package com.synelin.nda.view.activitie;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class ProfileCriteriasActivity_ViewBinding extends UserCriteriasBaseActivity_ViewBinding {
  private ProfileCriteriasActivity target;

  /**
   * These references are kept only so that unbind can detach the listeners.
   */
  private View cbOneKmView;
  private View cbFiftyKmView;
  private View cbTwoHundredKmView;
  private View cbFranceView;

  public ProfileCriteriasActivity_ViewBinding(ProfileCriteriasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileCriteriasActivity_ViewBinding(final ProfileCriteriasActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The required lookup throws, naming the handler method, when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.cb_one_km, "method 'onCheckBoxOneKm'");
    cbOneKmView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxOneKm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_fifty_km, "method 'onCheckBoxFiftyKm'");
    cbFiftyKmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxFiftyKm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_two_hundred_km, "method 'onCheckBoxTwoHundredKm'");
    cbTwoHundredKmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxTwoHundredKm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_france, "method 'onCheckBoxFrance'");
    cbFranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxFrance(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target works as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from holding references to the activity through them.
    cbOneKmView.setOnClickListener(null);
    cbOneKmView = null;
    cbFiftyKmView.setOnClickListener(null);
    cbFiftyKmView = null;
    cbTwoHundredKmView.setOnClickListener(null);
    cbTwoHundredKmView = null;
    cbFranceView.setOnClickListener(null);
    cbFranceView = null;

    super.unbind();
  }
}
