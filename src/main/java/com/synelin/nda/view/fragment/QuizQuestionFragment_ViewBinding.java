/*
 * Connects a QuizQuestionFragment to its inflated layout: the constructor looks up the nine views
 * by ID and stores them in the fragment's fields, and unbind sets each one back to null.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class QuizQuestionFragment_ViewBinding implements Unbinder {
  private QuizQuestionFragment target;

  @UiThread
  public QuizQuestionFragment_ViewBinding(QuizQuestionFragment target, View source) {
    this.target = target;

    target.linearLayoutQuestionQuiz = Utils.findRequiredViewAsType(source, R.id.linearLayoutQuestionQuiz, "field 'linearLayoutQuestionQuiz'", LinearLayout.class);
    // The two answer buttons are stored as plain View with no type check, so any view type with
    // these IDs binds. The other seven are checked against LinearLayout, ImageView, TextView or
    // ProgressBar.
    target.imageViewBullAQuiz = Utils.findRequiredView(source, R.id.imageViewBullAQuiz, "field 'imageViewBullAQuiz'");
    target.imageViewBullBQuiz = Utils.findRequiredView(source, R.id.imageViewBullBQuiz, "field 'imageViewBullBQuiz'");
    target.imageViewReponseAQuiz = Utils.findRequiredViewAsType(source, R.id.imageViewReponseAQuiz, "field 'imageViewReponseAQuiz'", ImageView.class);
    target.imageViewReponseBQuiz = Utils.findRequiredViewAsType(source, R.id.imageViewReponseBQuiz, "field 'imageViewReponseBQuiz'", ImageView.class);
    target.textViewQuestionQuiz = Utils.findRequiredViewAsType(source, R.id.textViewQuestionQuiz, "field 'textViewQuestionQuiz'", TextView.class);
    target.textViewReponseAQuiz = Utils.findRequiredViewAsType(source, R.id.textViewReponseAQuiz, "field 'textViewReponseAQuiz'", TextView.class);
    target.textViewReponseBQuiz = Utils.findRequiredViewAsType(source, R.id.textViewReponseBQuiz, "field 'textViewReponseBQuiz'", TextView.class);
    // A missing ID makes these lookups throw at bind time, and the message names the field.
    target.mQuizProgress = Utils.findRequiredViewAsType(source, R.id.quizSizeProgress, "field 'mQuizProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizQuestionFragment target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the fragment's view fields stay null until the next bind.
    target.linearLayoutQuestionQuiz = null;
    target.imageViewBullAQuiz = null;
    target.imageViewBullBQuiz = null;
    target.imageViewReponseAQuiz = null;
    target.imageViewReponseBQuiz = null;
    target.textViewQuestionQuiz = null;
    target.textViewReponseAQuiz = null;
    target.textViewReponseBQuiz = null;
    target.mQuizProgress = null;
  }
}
