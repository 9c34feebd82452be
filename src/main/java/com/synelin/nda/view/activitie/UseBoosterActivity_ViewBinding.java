/*
 * Binds the six views of UseBoosterActivity by id: back, userPicture, userNameTxt,
 * boosterContentTxt, boosterBtn and boosterCountTxt. Lookups run under the window's decor view
 * unless another root is given, and unbind nulls the fields again.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class UseBoosterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UseBoosterActivity target;

  public UseBoosterActivity_ViewBinding(UseBoosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UseBoosterActivity_ViewBinding(UseBoosterActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // the layout must contain all six views.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.user_picture, "field 'userPicture'", ImageView.class);
    target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTxt'", TextView.class);
    target.boosterContentTxt = Utils.findRequiredViewAsType(source, R.id.booster_content, "field 'boosterContentTxt'", TextView.class);
    target.boosterBtn = Utils.findRequiredViewAsType(source, R.id.booster_btn, "field 'boosterBtn'", Button.class);
    target.boosterCountTxt = Utils.findRequiredViewAsType(source, R.id.booster_count, "field 'boosterCountTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    UseBoosterActivity target = this.target;
    // A second unbind throws; the target reference is dropped before the fields are nulled and the
    // parent bindings are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.userPicture = null;
    target.userNameTxt = null;
    target.boosterContentTxt = null;
    target.boosterBtn = null;
    target.boosterCountTxt = null;

    super.unbind();
  }
}
