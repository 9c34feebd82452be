/*
 * Binds the email screen's back button, title, submit button, label, email field and root
 * container to EditEmailActivity's fields, and releases them on unbind. The constructor calls the
 * base binding first, then resolves each id under the root view. unbind nulls the fields, then
 * delegates to the base, and throws if called twice.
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

public class EditEmailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * A null value after unbind marks the binding as released.
   */
  private EditEmailActivity target;

  @UiThread
  public EditEmailActivity_ViewBinding(EditEmailActivity target) {
    // The decor view makes every view in the window reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditEmailActivity_ViewBinding(EditEmailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'actionBarTitle'", TextView.class);
    // The submit button is bound under cta, the id that the activity's onClick switches on.
    target.cta = Utils.findRequiredViewAsType(source, R.id.cta, "field 'cta'", TextView.class);
    target.emailTxt = Utils.findRequiredViewAsType(source, R.id.email_txt, "field 'emailTxt'", TextView.class);
    target.myEmailEdt = Utils.findRequiredViewAsType(source, R.id.my_email, "field 'myEmailEdt'", EditText.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EditEmailActivity target = this.target;
    // A repeated unbind throws instead of clearing a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.actionBarTitle = null;
    target.cta = null;
    target.emailTxt = null;
    target.myEmailEdt = null;
    target.baseContainer = null;

    // Base bindings are released after this class's own fields.
    super.unbind();
  }
}
