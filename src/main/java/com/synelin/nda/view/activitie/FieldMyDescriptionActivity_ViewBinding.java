/*
 * Fills the view fields of a FieldMyDescriptionActivity from a view hierarchy and clears them
 * again in unbind. The one-argument constructor uses the activity's window decor view as that
 * hierarchy. The superclass binds its own fields before this class binds its five. unbind can
 * succeed only once, because it nulls target first.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class FieldMyDescriptionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FieldMyDescriptionActivity target;

  public FieldMyDescriptionActivity_ViewBinding(FieldMyDescriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FieldMyDescriptionActivity_ViewBinding(FieldMyDescriptionActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if source has no view with that id, so the layout must contain all five
    // ids.
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
    target.callToAction = Utils.findRequiredViewAsType(source, R.id.cta, "field 'callToAction'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.editTextFieldMyDescription = Utils.findRequiredViewAsType(source, R.id.editTextFieldMyDescription, "field 'editTextFieldMyDescription'", EditText.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FieldMyDescriptionActivity target = this.target;
    // A second unbind finds target already null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBarTitle = null;
    target.callToAction = null;
    target.back = null;
    target.editTextFieldMyDescription = null;
    target.baseContainer = null;

    // The superclass fields are released only after this class's own fields are cleared.
    super.unbind();
  }
}
