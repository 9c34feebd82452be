/*
 * Binds the button, pager and loader layout of QuizActivity by id after the base binding, failing
 * on a missing or mistyped view. unbind is allowed once: it nulls these fields before the base
 * class clears its own.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.tools.CustomViewPager;

public class QuizActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QuizActivity target;

  public QuizActivity_ViewBinding(QuizActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuizActivity_ViewBinding(QuizActivity target, View source) {
    super(target, source);

    this.target = target;

    target.buttonNextQuiz = Utils.findRequiredViewAsType(source, R.id.buttonNextQuiz, "field 'buttonNextQuiz'", Button.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.viewpagerTutorial, "field 'pager'", CustomViewPager.class);
    target.loaderLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'loaderLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QuizActivity target = this.target;
    // The target going null marks the bindings as cleared, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNextQuiz = null;
    target.pager = null;
    target.loaderLayout = null;

    super.unbind();
  }
}
