/*
 * Binds SearchCityActivity's seven views by id into its fields when the activity calls
 * ButterKnife.bind. It sets no click listeners, because the activity attaches its own in onCreate.
 * unbind nulls the same fields and can run only once.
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

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class SearchCityActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private SearchCityActivity target;

  @UiThread
  public SearchCityActivity_ViewBinding(SearchCityActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCityActivity_ViewBinding(SearchCityActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing or the view has
    // another type.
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
    SearchCityActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.imageViewArrowBackSearchCity = null;
    target.editTextCitySearchCity = null;
    target.textViewLocationSearchCity = null;
    target.linearLayoutLocationSearchCity = null;
    target.listViewSearchCity = null;
    target.RelativelayoutSearchCityCrouton = null;
    target.progressBarSearchCity = null;
  }
}
