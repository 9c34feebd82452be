/*
 * Binds the views of the registration step-two layout into fields of the activity and clears them
 * on teardown. The two-argument constructor first lets the base activity binding bind its own
 * views. It then looks up fourteen views by resource id under the given root and stores each one,
 * cast to its widget type, in the matching activity field. unbind is the reverse: it nulls this
 * class's fields and then calls the base unbind, and it may run only once.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class RegistrationStep2Activity_ViewBinding extends BaseActivity_ViewBinding {
  private RegistrationStep2Activity target;

  public RegistrationStep2Activity_ViewBinding(RegistrationStep2Activity target) {
    // Using the decor view searches the whole window content, so the layout must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationStep2Activity_ViewBinding(RegistrationStep2Activity target, View source) {
    // The base binding runs first, so the base activity's views are bound before this class binds
    // its own.
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // another type, so layout edits must keep these ids and widget types.
    target.buttonNextRegistrationStep2 = Utils.findRequiredViewAsType(source, R.id.buttonNextRegistrationStep2, "field 'buttonNextRegistrationStep2'", Button.class);
    target.imageViewArrowBackButtonRegistration = Utils.findRequiredViewAsType(source, R.id.imageViewArrowBackButtonRegistration, "field 'imageViewArrowBackButtonRegistration'", ImageView.class);
    target.editTextFirstNameRegistration = Utils.findRequiredViewAsType(source, R.id.editTextFirstNameRegistration, "field 'editTextFirstNameRegistration'", EditText.class);
    target.editTextMailRegistration = Utils.findRequiredViewAsType(source, R.id.editTextMailRegistration, "field 'editTextMailRegistration'", EditText.class);
    target.editTextPasswordRegistration = Utils.findRequiredViewAsType(source, R.id.editTextPasswordRegistration, "field 'editTextPasswordRegistration'", EditText.class);
    target.linearLayoutTopRegistrationStep2 = Utils.findRequiredViewAsType(source, R.id.linearLayoutTopRegistrationStep2, "field 'linearLayoutTopRegistrationStep2'", LinearLayout.class);
    target.linearLayoutMainRegistrationStep2 = Utils.findRequiredViewAsType(source, R.id.linearLayoutMainRegistrationStep2, "field 'linearLayoutMainRegistrationStep2'", LinearLayout.class);
    target.linearLayoutEditTextRegistrationStep2 = Utils.findRequiredViewAsType(source, R.id.linearLayoutEditTextRegistrationStep2, "field 'linearLayoutEditTextRegistrationStep2'", LinearLayout.class);
    target.relativeLayoutFirstNameRegistration = Utils.findRequiredViewAsType(source, R.id.relativeLayoutFirstNameRegistration, "field 'relativeLayoutFirstNameRegistration'", RelativeLayout.class);
    target.relativeLayoutPasswordRegistration = Utils.findRequiredViewAsType(source, R.id.relativeLayoutPasswordRegistration, "field 'relativeLayoutPasswordRegistration'", RelativeLayout.class);
    target.relativeLayoutMailRegistration = Utils.findRequiredViewAsType(source, R.id.relativeLayoutMailRegistration, "field 'relativeLayoutMailRegistration'", RelativeLayout.class);
    target.mailTxt = Utils.findRequiredViewAsType(source, R.id.mail_txt, "field 'mailTxt'", TextView.class);
    target.passwordTxt = Utils.findRequiredViewAsType(source, R.id.password_txt, "field 'passwordTxt'", TextView.class);
    // The field name does not match the resource id, so renaming either one means updating this
    // mapping.
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.first_name_txt, "field 'nameTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationStep2Activity target = this.target;
    // The reference was cleared on the first call, so a second unbind fails here before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNextRegistrationStep2 = null;
    target.imageViewArrowBackButtonRegistration = null;
    target.editTextFirstNameRegistration = null;
    target.editTextMailRegistration = null;
    target.editTextPasswordRegistration = null;
    target.linearLayoutTopRegistrationStep2 = null;
    target.linearLayoutMainRegistrationStep2 = null;
    target.linearLayoutEditTextRegistrationStep2 = null;
    target.relativeLayoutFirstNameRegistration = null;
    target.relativeLayoutPasswordRegistration = null;
    target.relativeLayoutMailRegistration = null;
    target.mailTxt = null;
    target.passwordTxt = null;
    target.nameTxt = null;

    // The base fields are cleared last, mirroring the constructor, which bound them first.
    super.unbind();
  }
}
