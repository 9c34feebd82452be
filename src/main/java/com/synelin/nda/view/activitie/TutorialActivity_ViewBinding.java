/*
 * Binds buttonNextTutorial from the layout into TutorialActivity, using the window's decor view as
 * the lookup root unless another one is given, and nulls it again on unbind.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class TutorialActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TutorialActivity target;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent or the view is not a Button.
    target.buttonNextTutorial = Utils.findRequiredViewAsType(source, R.id.buttonNextTutorial, "field 'buttonNextTutorial'", Button.class);
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNextTutorial = null;

    super.unbind();
  }
}
