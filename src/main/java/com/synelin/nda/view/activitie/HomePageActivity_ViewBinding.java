/*
 * Connects HomePageActivity's view fields to views in its layout, then releases them again on
 * unbind. The base binding runs first through super. The one-argument constructor searches the
 * window's decor view. unbind nulls every field set here and may run only once.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class HomePageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomePageActivity target;

  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomePageActivity_ViewBinding(HomePageActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class.
    // The quoted field name identifies the field in that failure.
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.buttonLoginHomePage, "field 'buttonLogin'", Button.class);
    target.buttonRegistration = Utils.findRequiredViewAsType(source, R.id.buttonRegistrationHomePage, "field 'buttonRegistration'", Button.class);
    target.imageLinkFacebook = Utils.findRequiredViewAsType(source, R.id.imageLinkFacebookHomePage, "field 'imageLinkFacebook'", ImageView.class);
    target.imageLinkTwitter = Utils.findRequiredViewAsType(source, R.id.imageLinkTwitterHomePage, "field 'imageLinkTwitter'", ImageView.class);
    target.imageLinkInstagram = Utils.findRequiredViewAsType(source, R.id.imageLinkInstagramHomePage, "field 'imageLinkInstagram'", ImageView.class);
    target.linearlayoutHomePage = Utils.findRequiredViewAsType(source, R.id.linearlayoutHomePage, "field 'linearlayoutHomePage'", LinearLayout.class);
    target.textViewVersionHomePage = Utils.findRequiredViewAsType(source, R.id.textViewVersionHomePage, "field 'textViewVersionHomePage'", TextView.class);
    target.mLogoText = Utils.findRequiredViewAsType(source, R.id.tv_logo, "field 'mLogoText'", TextView.class);
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    // A second unbind throws instead of clearing twice, because target was set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonLogin = null;
    target.buttonRegistration = null;
    target.imageLinkFacebook = null;
    target.imageLinkTwitter = null;
    target.imageLinkInstagram = null;
    target.linearlayoutHomePage = null;
    target.textViewVersionHomePage = null;
    target.mLogoText = null;

    // This class's fields are cleared before super.unbind, so the base binding releases its own
    // fields last.
    super.unbind();
  }
}
