/*
 * Binds the views of the registration step-one layout into fields of the activity and clears them
 * later. The two-argument constructor looks up each of seven views by resource id under a given
 * root, casts it to the expected widget type and stores it directly in the activity's field. The
 * one-argument form uses the activity window as that root. unbind drops the activity reference and
 * nulls every bound field, and it may run only once.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class RegistrationStep1Activity_ViewBinding implements Unbinder {
  private RegistrationStep1Activity target;

  /**
   * The lookups search the whole window content from the decor view down, so the activity's layout
   * must already be set when this runs.
   */
  public RegistrationStep1Activity_ViewBinding(RegistrationStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationStep1Activity_ViewBinding(RegistrationStep1Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type, so a layout change that removes or retypes one of these views breaks
    // binding at once.
    target.buttonNextRegistrationStep1 = Utils.findRequiredViewAsType(source, R.id.buttonNextRegistrationStep1, "field 'buttonNextRegistrationStep1'", Button.class);
    target.textViewRegistrationLookingFor = Utils.findRequiredViewAsType(source, R.id.textViewRegistrationLookingFor, "field 'textViewRegistrationLookingFor'", TextView.class);
    target.textViewBirthdayLookingFor = Utils.findRequiredViewAsType(source, R.id.textViewBirthdayLookingFor, "field 'textViewBirthdayLookingFor'", TextView.class);
    target.textViewSearchCityRegistration = Utils.findRequiredViewAsType(source, R.id.textViewSearchCityRegistration, "field 'textViewSearchCityRegistration'", TextView.class);
    target.meeTxt = Utils.findRequiredViewAsType(source, R.id.mee_txt, "field 'meeTxt'", TextView.class);
    target.registrationBirthdayTxt = Utils.findRequiredViewAsType(source, R.id.registration_textview_birthday_txt, "field 'registrationBirthdayTxt'", TextView.class);
    target.cityTxt = Utils.findRequiredViewAsType(source, R.id.city_txt, "field 'cityTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationStep1Activity target = this.target;
    // A second unbind call throws here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNextRegistrationStep1 = null;
    target.textViewRegistrationLookingFor = null;
    target.textViewBirthdayLookingFor = null;
    target.textViewSearchCityRegistration = null;
    target.meeTxt = null;
    target.registrationBirthdayTxt = null;
    target.cityTxt = null;
  }
}
