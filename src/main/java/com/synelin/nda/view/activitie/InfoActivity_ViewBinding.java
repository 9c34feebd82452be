/*
 * Binds InfoActivity's web view, back button and title to their layout ids after the base binding
 * has run, and nulls the same three fields on unbind. A second unbind throws
 * IllegalStateException, because the stored target is cleared the first time.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class InfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InfoActivity target;

  public InfoActivity_ViewBinding(InfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted field
    // name identifies which field failed.
    target.infoWebView = Utils.findRequiredViewAsType(source, R.id.info_web_view, "field 'infoWebView'", WebView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoWebView = null;
    target.back = null;
    target.actionBarTitle = null;

    super.unbind();
  }
}
