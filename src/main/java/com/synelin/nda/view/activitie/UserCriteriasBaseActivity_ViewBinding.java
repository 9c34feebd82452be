/*
 * Binds the views of UserCriteriasBaseActivity by resource id and later releases them, following
 * the ButterKnife binding pattern. The constructor first lets the parent binding handle the same
 * target and source, then looks up each of this class's views in the source view. unbind clears
 * this class's fields first and then hands over to the parent. The stored target marks a live
 * binding, so each binding can be unbound only once.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.RangeSeekBar;

public class UserCriteriasBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserCriteriasBaseActivity target;

  public UserCriteriasBaseActivity_ViewBinding(UserCriteriasBaseActivity target) {
    // Used when binding an activity directly: the window's decor view is the root for every
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  public UserCriteriasBaseActivity_ViewBinding(UserCriteriasBaseActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. The quoted field name goes
    // into the error ButterKnife's Utils throws when a required view is missing.
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'actionBarTitle'", TextView.class);
    target.callToAction = Utils.findRequiredViewAsType(source, R.id.cta, "field 'callToAction'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.ageTxt = Utils.findRequiredViewAsType(source, R.id.age_txt, "field 'ageTxt'", TextView.class);
    target.cityTxt = Utils.findRequiredViewAsType(source, R.id.city_txt, "field 'cityTxt'", TextView.class);
    target.distanceTxt = Utils.findRequiredViewAsType(source, R.id.distance_txt, "field 'distanceTxt'", TextView.class);
    target.ageValuesTxt = Utils.findRequiredViewAsType(source, R.id.age_values_txt, "field 'ageValuesTxt'", TextView.class);
    target.selectedCityTxt = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'selectedCityTxt'", TextView.class);
    target.distanceValueTxt = Utils.findRequiredViewAsType(source, R.id.distance_value_txt, "field 'distanceValueTxt'", TextView.class);
    // The field is typed as a plain View, so the untyped lookup is enough and no cast is needed.
    target.cityBottomLine = Utils.findRequiredView(source, R.id.city_bottom_line, "field 'cityBottomLine'");
    target.chooseCityBtn = Utils.findRequiredViewAsType(source, R.id.choose_city, "field 'chooseCityBtn'", ImageButton.class);
    // The raw RangeSeekBar class is used because a generic type such as RangeSeekBar<Integer> has
    // no class literal.
    target.ageSeekBar = Utils.findRequiredViewAsType(source, R.id.age_seek_bar, "field 'ageSeekBar'", RangeSeekBar.class);
    target.mCheckBoxOneKm = Utils.findRequiredViewAsType(source, R.id.cb_one_km, "field 'mCheckBoxOneKm'", RadioButton.class);
    target.mCheckBoxFiftyKm = Utils.findRequiredViewAsType(source, R.id.cb_fifty_km, "field 'mCheckBoxFiftyKm'", RadioButton.class);
    target.mCheckBoxTwoHundredKm = Utils.findRequiredViewAsType(source, R.id.cb_two_hundred_km, "field 'mCheckBoxTwoHundredKm'", RadioButton.class);
    target.mCheckBoxFrance = Utils.findRequiredViewAsType(source, R.id.cb_france, "field 'mCheckBoxFrance'", RadioButton.class);
    target.mRadioGroupDistance = Utils.findRequiredViewAsType(source, R.id.rg_distance, "field 'mRadioGroupDistance'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    UserCriteriasBaseActivity target = this.target;
    // Once the target has been set to null, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.actionBarTitle = null;
    target.callToAction = null;
    target.back = null;
    target.ageTxt = null;
    target.cityTxt = null;
    target.distanceTxt = null;
    target.ageValuesTxt = null;
    target.selectedCityTxt = null;
    target.distanceValueTxt = null;
    target.cityBottomLine = null;
    target.chooseCityBtn = null;
    target.ageSeekBar = null;
    target.mCheckBoxOneKm = null;
    target.mCheckBoxFiftyKm = null;
    target.mCheckBoxTwoHundredKm = null;
    target.mCheckBoxFrance = null;
    target.mRadioGroupDistance = null;

    // Parent fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
