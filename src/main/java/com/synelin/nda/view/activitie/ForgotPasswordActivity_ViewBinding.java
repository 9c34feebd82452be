/*
 * Binds the seven view fields of a ForgotPasswordActivity, including its CustomEditText, from a
 * given view or from the activity's decor view. unbind nulls each field and then releases the
 * superclass bindings. Binding and unbinding happen once per instance.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CustomEditText;

public class ForgotPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ForgotPasswordActivity target;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    // The superclass binds its own fields before the fields declared by the activity itself are
    // assigned.
    super(target, source);

    this.target = target;

    // Every lookup is required, so a layout missing any of these ids fails here with an exception
    // naming the field.
    target.buttonGetPasswordForgotPassword = Utils.findRequiredViewAsType(source, R.id.buttonGetPasswordForgotPassword, "field 'buttonGetPasswordForgotPassword'", Button.class);
    target.imageViewCrossButtonForgotPassword = Utils.findRequiredViewAsType(source, R.id.imageViewCrossButtonForgotPassword, "field 'imageViewCrossButtonForgotPassword'", ImageView.class);
    // The layout id here is editTextMailForgotPass while the field is editTextMailForgotPassword;
    // only the id has to match the layout.
    target.editTextMailForgotPassword = Utils.findRequiredViewAsType(source, R.id.editTextMailForgotPass, "field 'editTextMailForgotPassword'", CustomEditText.class);
    target.scrollViewForgotPassword = Utils.findRequiredViewAsType(source, R.id.scrollViewForgotPassword, "field 'scrollViewForgotPassword'", ScrollView.class);
    target.emailTxt = Utils.findRequiredViewAsType(source, R.id.email_txt, "field 'emailTxt'", TextView.class);
    target.forgotPasswordTxt = Utils.findRequiredViewAsType(source, R.id.forgot_password_txt, "field 'forgotPasswordTxt'", TextView.class);
    target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // The stored target marks whether bindings are live; a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonGetPasswordForgotPassword = null;
    target.imageViewCrossButtonForgotPassword = null;
    target.editTextMailForgotPassword = null;
    target.scrollViewForgotPassword = null;
    target.emailTxt = null;
    target.forgotPasswordTxt = null;
    target.forgotPassword = null;

    // Superclass fields are cleared after this class's seven fields.
    super.unbind();
  }
}
