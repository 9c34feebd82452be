/*
 * Wires the question and both answer TextViews of a different-answer row holder to the views found
 * by id in the inflated row, and clears them again on unbind. unbind nulls the stored target
 * before clearing the fields, so a second call throws IllegalStateException instead of running
 * twice.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class QuizBreakerAnswersListAdapter$DifferentAnswerViewHolder_ViewBinding implements Unbinder {
  private QuizBreakerAnswersListAdapter.DifferentAnswerViewHolder target;

  public QuizBreakerAnswersListAdapter$DifferentAnswerViewHolder_ViewBinding(QuizBreakerAnswersListAdapter.DifferentAnswerViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view found is not
    // a TextView.
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_txt, "field 'questionTitle'", TextView.class);
    target.myAnswerTxt = Utils.findRequiredViewAsType(source, R.id.my_answer, "field 'myAnswerTxt'", TextView.class);
    target.userAnswerTxt = Utils.findRequiredViewAsType(source, R.id.user_answer, "field 'userAnswerTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    QuizBreakerAnswersListAdapter.DifferentAnswerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTitle = null;
    target.myAnswerTxt = null;
    target.userAnswerTxt = null;
  }
}
