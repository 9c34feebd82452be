/*
 * Connects each annotated field of QuizBreakerQuestionFragment to the view with the matching id in
 * the inflated layout, and clears those fields again. The constructor fails if a required view is
 * missing or has the wrong type. unbind nulls every field and can succeed only once per binding.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class QuizBreakerQuestionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private QuizBreakerQuestionFragment target;

  public QuizBreakerQuestionFragment_ViewBinding(QuizBreakerQuestionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field name is used in that error message.
    target.questionIndexTxt = Utils.findRequiredViewAsType(source, R.id.question_index, "field 'questionIndexTxt'", TextView.class);
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'questionTitle'", TextView.class);
    target.leftAnswerTitle = Utils.findRequiredViewAsType(source, R.id.left_answer_txt, "field 'leftAnswerTitle'", TextView.class);
    target.rightAnswerTitle = Utils.findRequiredViewAsType(source, R.id.right_answer_txt, "field 'rightAnswerTitle'", TextView.class);
    target.leftAnswerIcon = Utils.findRequiredViewAsType(source, R.id.left_answer_ic, "field 'leftAnswerIcon'", ImageView.class);
    target.rightAnswerIcon = Utils.findRequiredViewAsType(source, R.id.right_answer_ic, "field 'rightAnswerIcon'", ImageView.class);
    target.leftAnswerContainer = Utils.findRequiredViewAsType(source, R.id.left_answer, "field 'leftAnswerContainer'", RelativeLayout.class);
    target.rightAnswerContainer = Utils.findRequiredViewAsType(source, R.id.right_answer, "field 'rightAnswerContainer'", RelativeLayout.class);
    target.leftAnswerTextContainer = Utils.findRequiredViewAsType(source, R.id.left_answer_text_container, "field 'leftAnswerTextContainer'", LinearLayout.class);
    target.rightAnswerTextContainer = Utils.findRequiredViewAsType(source, R.id.right_answer_text_container, "field 'rightAnswerTextContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuizBreakerQuestionFragment target = this.target;
    // A second unbind call throws instead of silently clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.questionIndexTxt = null;
    target.questionTitle = null;
    target.leftAnswerTitle = null;
    target.rightAnswerTitle = null;
    target.leftAnswerIcon = null;
    target.rightAnswerIcon = null;
    target.leftAnswerContainer = null;
    target.rightAnswerContainer = null;
    target.leftAnswerTextContainer = null;
    target.rightAnswerTextContainer = null;
  }
}
