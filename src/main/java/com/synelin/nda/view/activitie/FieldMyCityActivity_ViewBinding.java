/*
 * Connects the view fields of FieldMyCityActivity to views found by id under a root view, and
 * clears them on unbind. The constructor that takes only the activity searches the whole window
 * through its decor view. Lookups are required and type-checked, so a missing id or the wrong
 * widget type fails during binding rather than later at first use. The base bindings are set up
 * before these fields and cleared after them.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class FieldMyCityActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind, which is how a repeated unbind is detected.
   */
  private FieldMyCityActivity target;

  public FieldMyCityActivity_ViewBinding(FieldMyCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FieldMyCityActivity_ViewBinding(FieldMyCityActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each call throws if the id is absent under source or the view does not match the given
    // class; the quoted field name is used in that error.
    target.imageViewArrowBackSearchCity = Utils.findRequiredViewAsType(source, R.id.imageViewArrowBackSearchCity, "field 'imageViewArrowBackSearchCity'", ImageView.class);
    target.editTextCitySearchCity = Utils.findRequiredViewAsType(source, R.id.editTextCitySearchCity, "field 'editTextCitySearchCity'", EditText.class);
    target.textViewLocationSearchCity = Utils.findRequiredViewAsType(source, R.id.textViewLocationSearchCity, "field 'textViewLocationSearchCity'", TextView.class);
    target.linearLayoutLocationSearchCity = Utils.findRequiredViewAsType(source, R.id.linearLayoutLocationSearchCity, "field 'linearLayoutLocationSearchCity'", LinearLayout.class);
    target.listViewSearchCity = Utils.findRequiredViewAsType(source, R.id.listViewSearchCity, "field 'listViewSearchCity'", ListView.class);
    target.RelativelayoutSearchCityCrouton = Utils.findRequiredViewAsType(source, R.id.RelativelayoutSearchCityCrouton, "field 'RelativelayoutSearchCityCrouton'", RelativeLayout.class);
    target.progressBarSearchCity = Utils.findRequiredViewAsType(source, R.id.progressBarSearchCity, "field 'progressBarSearchCity'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FieldMyCityActivity target = this.target;
    // Calling unbind twice throws instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewArrowBackSearchCity = null;
    target.editTextCitySearchCity = null;
    target.textViewLocationSearchCity = null;
    target.linearLayoutLocationSearchCity = null;
    target.listViewSearchCity = null;
    target.RelativelayoutSearchCityCrouton = null;
    target.progressBarSearchCity = null;

    // The superclass fields are released after this class's fields.
    super.unbind();
  }
}
