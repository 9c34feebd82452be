/*
 * Binds the header text and the two breaker text views of a QuizIntroOutroFragment by ID into its
 * fields, and clears them again on unbind.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class QuizIntroOutroFragment_ViewBinding implements Unbinder {
  private QuizIntroOutroFragment target;

  @UiThread
  public QuizIntroOutroFragment_ViewBinding(QuizIntroOutroFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the ID or the view is not a TextView, so a
    // layout mismatch shows up at bind time.
    target.quizHeader = Utils.findRequiredViewAsType(source, R.id.quiz_header_txt, "field 'quizHeader'", TextView.class);
    target.quizBreakerFirstPart = Utils.findRequiredViewAsType(source, R.id.breaker_txt_first_part, "field 'quizBreakerFirstPart'", TextView.class);
    target.quizBreakerSecondPart = Utils.findRequiredViewAsType(source, R.id.breaker_txt_second_part, "field 'quizBreakerSecondPart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizIntroOutroFragment target = this.target;
    // Only one unbind is allowed; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quizHeader = null;
    target.quizBreakerFirstPart = null;
    target.quizBreakerSecondPart = null;
  }
}
