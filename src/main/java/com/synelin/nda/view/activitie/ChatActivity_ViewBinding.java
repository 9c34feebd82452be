/*
 * Binds nineteen required views of the chat screen to the activity's fields after the base binding
 * has run: input, message list, typing animation, header, quiz and showcase containers and the
 * action buttons. No click listeners are set here. unbind nulls those same fields, then calls the
 * base unbind, and it throws if bindings were already cleared.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.synelin.nda.R;
import com.synelin.nda.view.customView.CustomCircleImageView;

/**
 * Extends the base activity binding, so the constructor first binds the base fields and unbind
 * finishes by releasing them.
 */
public class ChatActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChatActivity target;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // Defaults the lookup root to the window's decor view, so it only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    // The base fields are bound before this class's own, and they are released after them in
    // unbind.
    super(target, source);

    this.target = target;

    // Any id missing from the inflated layout, or a view of another class, makes this constructor
    // throw, naming the field from the quoted description.
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", RelativeLayout.class);
    target.mInputMessageView = Utils.findRequiredViewAsType(source, R.id.message_input, "field 'mInputMessageView'", EditText.class);
    target.mRecyclerViewMessagesChat = Utils.findRequiredViewAsType(source, R.id.recyclerViewMessagesChat, "field 'mRecyclerViewMessagesChat'", RecyclerView.class);
    // The typing indicator is a Lottie animation view, so the layout must declare that exact class
    // at this id.
    target.mAnimation_typing = Utils.findRequiredViewAsType(source, R.id.animation_typing, "field 'mAnimation_typing'", LottieAnimationView.class);
    target.mTextviewNameInterlocutor = Utils.findRequiredViewAsType(source, R.id.textviewNameInterlocutor, "field 'mTextviewNameInterlocutor'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back, "field 'backBtn'", ImageButton.class);
    // Cast to the app's own circular image view class; a plain ImageView at this id would fail the
    // type check.
    target.mImageProfileStartChat = Utils.findRequiredViewAsType(source, R.id.imageProfileStartChat, "field 'mImageProfileStartChat'", CustomCircleImageView.class);
    target.mLinearLayoutChat = Utils.findRequiredViewAsType(source, R.id.linearLayoutChat, "field 'mLinearLayoutChat'", LinearLayout.class);
    target.mTextviewStartChat = Utils.findRequiredViewAsType(source, R.id.textviewStartChat, "field 'mTextviewStartChat'", TextView.class);
    target.userProfileBtn = Utils.findRequiredViewAsType(source, R.id.user_profile_btn, "field 'userProfileBtn'", ImageButton.class);
    target.mRelativeLayoutChat = Utils.findRequiredViewAsType(source, R.id.relativeLayoutChat, "field 'mRelativeLayoutChat'", RelativeLayout.class);
    target.mSendPhotoChat = Utils.findRequiredViewAsType(source, R.id.sendPhotoChat, "field 'mSendPhotoChat'", ImageButton.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageButton.class);
    target.startQuizContainer = Utils.findRequiredViewAsType(source, R.id.linearLayoutStartQuiz, "field 'startQuizContainer'", LinearLayout.class);
    target.quizResult = Utils.findRequiredViewAsType(source, R.id.quiz_result_btn, "field 'quizResult'", ImageButton.class);
    // Bound with the untyped lookup, so startQuiz holds a plain View and no cast check is made.
    target.startQuiz = Utils.findRequiredView(source, R.id.start_quiz, "field 'startQuiz'");
    target.showCaseContainer = Utils.findRequiredViewAsType(source, R.id.quiz_breaker_show_case_container, "field 'showCaseContainer'", RelativeLayout.class);
    target.sendMessageContainer = Utils.findRequiredViewAsType(source, R.id.send_message_container, "field 'sendMessageContainer'", LinearLayout.class);
    target.actionBarContainer = Utils.findRequiredViewAsType(source, R.id.action_bar_container, "field 'actionBarContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Nulling this.target on the line below makes any later unbind land on this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is cleared in the order it was bound so the activity holds no views after unbind.
    target.baseContainer = null;
    target.mInputMessageView = null;
    target.mRecyclerViewMessagesChat = null;
    target.mAnimation_typing = null;
    target.mTextviewNameInterlocutor = null;
    target.backBtn = null;
    target.mImageProfileStartChat = null;
    target.mLinearLayoutChat = null;
    target.mTextviewStartChat = null;
    target.userProfileBtn = null;
    target.mRelativeLayoutChat = null;
    target.mSendPhotoChat = null;
    target.sendButton = null;
    target.startQuizContainer = null;
    target.quizResult = null;
    target.startQuiz = null;
    target.showCaseContainer = null;
    target.sendMessageContainer = null;
    target.actionBarContainer = null;

    // The base bindings are released only after this class's own fields are cleared.
    super.unbind();
  }
}
