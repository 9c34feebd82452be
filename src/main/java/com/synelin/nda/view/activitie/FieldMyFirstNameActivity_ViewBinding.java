/*
 * Binds the five view fields of a FieldMyFirstNameActivity, looked up by id in a given view or in
 * the activity's decor view. unbind nulls them and then lets the superclass release its own
 * bindings.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class FieldMyFirstNameActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FieldMyFirstNameActivity target;

  public FieldMyFirstNameActivity_ViewBinding(FieldMyFirstNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FieldMyFirstNameActivity_ViewBinding(FieldMyFirstNameActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source, naming the field in its
    // message.
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
    target.callToAction = Utils.findRequiredViewAsType(source, R.id.cta, "field 'callToAction'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.editTextFieldMyFirstName = Utils.findRequiredViewAsType(source, R.id.editTextFieldMyFirstName, "field 'editTextFieldMyFirstName'", EditText.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FieldMyFirstNameActivity target = this.target;
    // target doubles as the bound flag: once it is null, calling unbind again throws instead of
    // clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBarTitle = null;
    target.callToAction = null;
    target.back = null;
    target.editTextFieldMyFirstName = null;
    target.baseContainer = null;

    // Superclass bindings are released last, after the subclass fields.
    super.unbind();
  }
}
