/*
 * Connects MyContactActivity's view fields to the views in its layout and releases them again. The
 * one-argument constructor searches the window's decor view. Each lookup by id fails, naming the
 * field, if the view is missing or of another class. unbind nulls the same fields, throws if
 * called a second time, and then lets the base class release its own bindings.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class MyContactActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyContactActivity target;

  public MyContactActivity_ViewBinding(MyContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyContactActivity_ViewBinding(MyContactActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_contacts_recycler_view, "field 'contactsRecyclerView'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
    target.emptyDataContainer = Utils.findRequiredViewAsType(source, R.id.empty_data_container, "field 'emptyDataContainer'", RelativeLayout.class);
    target.emptyDataTxt = Utils.findRequiredViewAsType(source, R.id.empty_data_txt, "field 'emptyDataTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    MyContactActivity target = this.target;
    // target is cleared before the fields are, so a repeated unbind reaches this exception instead
    // of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsRecyclerView = null;
    target.back = null;
    target.actionBarTitle = null;
    target.emptyDataContainer = null;
    target.emptyDataTxt = null;

    super.unbind();
  }
}
