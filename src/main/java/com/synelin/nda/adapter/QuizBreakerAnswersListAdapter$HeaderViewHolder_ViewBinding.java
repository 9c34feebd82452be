/*
 * Wires the two profile ImageViews and the same-answer count TextView of the header holder to the
 * views found by id in the header row. unbind nulls the stored target before clearing the fields,
 * so calling it twice throws IllegalStateException.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class QuizBreakerAnswersListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private QuizBreakerAnswersListAdapter.HeaderViewHolder target;

  public QuizBreakerAnswersListAdapter$HeaderViewHolder_ViewBinding(QuizBreakerAnswersListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type
    // than the one requested.
    target.myPicture = Utils.findRequiredViewAsType(source, R.id.my_picture, "field 'myPicture'", ImageView.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.user_picture, "field 'userPicture'", ImageView.class);
    target.equalAnswerCountTxt = Utils.findRequiredViewAsType(source, R.id.equal_answers_count, "field 'equalAnswerCountTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    QuizBreakerAnswersListAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myPicture = null;
    target.userPicture = null;
    target.equalAnswerCountTxt = null;
  }
}
