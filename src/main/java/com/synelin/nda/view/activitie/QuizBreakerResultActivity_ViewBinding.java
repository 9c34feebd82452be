/*
 * Binds QuizBreakerResultActivity's back button, title and answer list from a root view by id with
 * ButterKnife, and fails if any is missing or has the wrong type. unbind nulls those fields and
 * may run only once.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class QuizBreakerResultActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QuizBreakerResultActivity target;

  public QuizBreakerResultActivity_ViewBinding(QuizBreakerResultActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public QuizBreakerResultActivity_ViewBinding(QuizBreakerResultActivity target, View source) {
    super(target, source);

    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
    target.answerRecyclerView = Utils.findRequiredViewAsType(source, R.id.answer_recycler_view, "field 'answerRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuizBreakerResultActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.actionBarTitle = null;
    target.answerRecyclerView = null;

    super.unbind();
  }
}
