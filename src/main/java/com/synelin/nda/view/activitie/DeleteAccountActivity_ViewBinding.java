/*
 * Binds the delete-account screen's title, labels, password field, delete button, back button and
 * root container to DeleteAccountActivity's fields, and releases them on unbind. The constructor
 * runs the base binding first and then resolves each id under the root view. unbind clears the
 * fields before handing off to the base, and may only be called once.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class DeleteAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind. While it is null, a further unbind throws.
   */
  private DeleteAccountActivity target;

  @UiThread
  public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target) {
    // Searches the whole window by starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    // The activity's protected fields are visible here because this class shares its package.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    // The delete button lives under the id cta, so onClick's cta case and this lookup must use the
    // same id.
    target.textViewDelete = Utils.findRequiredViewAsType(source, R.id.cta, "field 'textViewDelete'", TextView.class);
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'actionBarTitle'", TextView.class);
    target.deleteAccountTxt = Utils.findRequiredViewAsType(source, R.id.delete_account_txt, "field 'deleteAccountTxt'", TextView.class);
    target.deleteAccountMessage = Utils.findRequiredViewAsType(source, R.id.delete_account_message, "field 'deleteAccountMessage'", TextView.class);
    target.passwordTxt = Utils.findRequiredViewAsType(source, R.id.password_txt, "field 'passwordTxt'", TextView.class);
    // The password must be an EditText, since the activity reads its text to validate and encrypt
    // it.
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.my_password, "field 'passwordEdt'", EditText.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeleteAccountActivity target = this.target;
    // Stops a double unbind from touching an activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textViewDelete = null;
    target.actionBarTitle = null;
    target.deleteAccountTxt = null;
    target.deleteAccountMessage = null;
    target.passwordTxt = null;
    target.passwordEdt = null;
    target.baseContainer = null;

    // The base's own views are released after this class's fields.
    super.unbind();
  }
}
