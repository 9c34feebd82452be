/*
 * Wires the question and answer TextViews of an equal-answer row holder to the views found by id
 * in the row, and clears them on unbind.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class QuizBreakerAnswersListAdapter$EqualAnswerViewHolder_ViewBinding implements Unbinder {
  private QuizBreakerAnswersListAdapter.EqualAnswerViewHolder target;

  public QuizBreakerAnswersListAdapter$EqualAnswerViewHolder_ViewBinding(QuizBreakerAnswersListAdapter.EqualAnswerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not a TextView.
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_txt, "field 'questionTitle'", TextView.class);
    target.answerTxt = Utils.findRequiredViewAsType(source, R.id.answer_txt, "field 'answerTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    QuizBreakerAnswersListAdapter.EqualAnswerViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTitle = null;
    target.answerTxt = null;
  }
}
