/*
 * Connects the view fields of EditPasswordActivity to views looked up by id under a root view, and
 * clears them again on unbind. The superclass binding runs first, so the BaseActivity fields are
 * bound before these are. Every lookup is required and type-checked, so a layout missing one of
 * these ids, or holding another view type there, fails as soon as binding runs. unbind may be
 * called only once per binding.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class EditPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept until unbind so the fields can be cleared, then set to null so a second unbind can be
   * detected.
   */
  private EditPasswordActivity target;

  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole content of the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public EditPasswordActivity_ViewBinding(EditPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not assignable to the
    // class given; the quoted field name appears in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'actionBarTitle'", TextView.class);
    target.cta = Utils.findRequiredViewAsType(source, R.id.cta, "field 'cta'", TextView.class);
    target.lastPasswordTxt = Utils.findRequiredViewAsType(source, R.id.last_txt, "field 'lastPasswordTxt'", TextView.class);
    target.lastPasswordEdt = Utils.findRequiredViewAsType(source, R.id.last_password, "field 'lastPasswordEdt'", EditText.class);
    target.newPasswordTxt = Utils.findRequiredViewAsType(source, R.id.new_txt, "field 'newPasswordTxt'", TextView.class);
    target.newPasswordEdt = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordEdt'", EditText.class);
    target.confirmationTxt = Utils.findRequiredViewAsType(source, R.id.confirmation_txt, "field 'confirmationTxt'", TextView.class);
    target.confirmationPasswordEdt = Utils.findRequiredViewAsType(source, R.id.confirmation_password, "field 'confirmationPasswordEdt'", EditText.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EditPasswordActivity target = this.target;
    // A second unbind throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.actionBarTitle = null;
    target.cta = null;
    target.lastPasswordTxt = null;
    target.lastPasswordEdt = null;
    target.newPasswordTxt = null;
    target.newPasswordEdt = null;
    target.confirmationTxt = null;
    target.confirmationPasswordEdt = null;
    target.baseContainer = null;

    // The superclass clears its own fields last, the reverse of the order used in the constructor.
    super.unbind();
  }
}
