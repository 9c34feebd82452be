/*
 * Shows a stack of two user cards in alternating containers, fed from a queue of users, and pages
 * more users in from RelationShipViewModel when the queue runs low. initialize must run before
 * anything else: it inflates the two containers, fills both cards and builds the progress spinner.
 * Each action (accept, refuse, booster, verdict) asks the front card to send its reply and plays
 * an exit animation only on success. When the animation ends, the front container switches, the
 * card that left is refilled from the queue, and the animation is undone on it. Listeners are told
 * about the visible user, each reply and the end of the stack.
 */
package com.synelin.nda.view.customView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.RelationShipListener;
import com.synelin.nda.listener.RelationShipReplyListener;
import com.synelin.nda.listener.VisibleUserListener;
import com.synelin.nda.model.CallRelationShip;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.RelationShipState;
import com.synelin.nda.view.activitie.BaseActivity;
import com.synelin.nda.viewmodel.RelationShipViewModel;

import java.util.ArrayList;

/**
 * Registers itself as the listener of every exit animation, so each finished animation moves the
 * stack on to the next card.
 */
public class CardsLayout extends RelativeLayout implements Animator.AnimatorListener {

    /**
     * Page size: an initial or fetched list shorter than this marks the last page, and each fetch
     * asks for this many users.
     */
    private static final int COUNT_IN_PAGE = 10;

    public CardsLayout(Context context) {
        super(context);
    }

    public CardsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LinearLayout.LayoutParams cardParams;
    private RelationShipListener relationShipListener;
    private VisibleUserListener mVisbleUserListener;
    /**
     * Animators of the latest exit animation, kept so that onAnimationEnd can run them backwards
     * and return the container to rest.
     */
    private ValueAnimator rotate, translateX, translateY;
    private RelationShipReplyListener replayToRelationListener;
    private RelationShipViewModel relationShipViewModel;
    private BaseActivity activity;
    /**
     * Each card stays in its own container for the layout's life; moving on only gives a card a
     * new user, it never moves the views.
     */
    private CardView firstCard, secondCard;
    private User visibleUser;
    private RelativeLayout firstCardContainer;
    private RelativeLayout secondCardContainer;
    /**
     * The container currently in front; every action and every query goes to the card inside it.
     * initView starts it as firstCardContainer.
     */
    private RelativeLayout targetView;
    /**
     * Queue of users not yet put on either card: cards take from index 0 and getNextPage appends
     * fetched users at the end.
     */
    private ArrayList<User> users;
    private ImageButton verdict;
    private boolean isLastPage = false;
    /**
     * Next page to request; it starts at 2 and grows only after a fetch returns a full page of
     * COUNT_IN_PAGE users.
     */
    private int page = 2;
    /**
     * Set once no user is left to refill the card behind; the next exit then reports the end of
     * the stack instead of switching containers.
     */
    private boolean isLastCard = false;
    private ProgressBar mProgressBar;
    /**
     * Exit animation timings in milliseconds; rotateAngle is in degrees.
     */
    private  int translateDuration = 500;
    private  int rotationDuration = 200;
    private  int  animationDelay = 100;
    private  float rotateAngle = 5f ;
    /**
     * When false, showProgress does nothing, but hideProgress still hides the spinner.
     */
    private boolean canShowProgress = true;
    /**
     * Keeps users as the queue itself, without copying it, so the users placed on cards are
     * removed from the caller's list. Must run before any action, since it creates the containers,
     * cards and spinner.
     */
    public void initialize(BaseActivity activity, ArrayList<User> users,
                           RelationShipListener relationShipListener, ImageButton verdict) {
        isLastCard = false;
        initView();
        this.users = users;
        this.activity = activity;
        this.verdict = verdict;
        // For example, 7 starting users are fewer than 10, so getNextPage never fetches another
        // page.
        if(users.size() < COUNT_IN_PAGE){
            isLastPage = true;
        }
        this.relationShipListener = relationShipListener;
        relationShipViewModel = ViewModelProviders.of(activity).get(RelationShipViewModel.class);
        cardParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The second card is filled before the first so that index 1 is read while the list is
        // unchanged: users [A, B, C, D] put B on the second card, leaving [A, C, D], then A on the
        // first card, leaving [C, D].
        initSecondCardContainer();
        initFirstCardContainer();
        callVisibleUserListener();
        mProgressBar = new ProgressBar(activity,null,android.R.attr.progressBarStyle);
        int color = ContextCompat.getColor(activity,R.color.orange1);
        // Before Lollipop the indeterminate drawable is tinted through a DrawableCompat wrapper;
        // on later versions an SRC_IN color filter tints it directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(mProgressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, color);
            mProgressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mProgressBar.setVisibility(GONE);
        // Added after the inflated cards view, so the spinner is drawn above both containers.
        addView(mProgressBar,params);

    }


    private void initSecondCardContainer(){
        // With fewer than two users there is nothing to show behind the first card, so the stack
        // is marked as ending on the first exit.
        if (this.users != null && this.users.size() > 1) {
            secondCard = new CardView(getContext());
            secondCardContainer.addView(secondCard, cardParams);
            secondCard.setUpWithUser(users.get(1));
            // Removes by object, i.e. the first element equal to the user just placed.
            users.remove(users.get(1));
        } else{
            isLastCard = true;
        }
    }


    public void canShowProgress(boolean canShowProgress){
       this.canShowProgress = canShowProgress;
    }

    private void initFirstCardContainer(){
        if (this.users != null && this.users.size() > 0) {
            firstCard = new CardView(getContext());
            firstCardContainer.addView(firstCard, cardParams);
            firstCard.setUpWithUser(users.get(0));
            // The first container is in front after initView, so its user is the visible one.
            visibleUser = users.get(0);
            users.remove(users.get(0));
        }
    }

    /**
     * Runs after each exit animation. It moves the front to the other container, refills the card
     * that just left with the next queued user, and reports the newly visible user.
     */
    private void onCardExit(){
        activity.hideBlockProgress();
        // Prefetches when only one or two users are queued, so more users can arrive before the
        // queue runs dry; an empty queue does not trigger a fetch here.
        if(users.size() > 0 && users.size() <=2){
            getNextPage();
        }
        // Set by an earlier exit, or by initialize with fewer than two users: the card leaving now
        // was the last one, so the stack ends without switching.
        if(isLastCard){
            relationShipListener.onNoMoreRelation();
            return;
        }
        // Trace with the queue [C]: A leaves the first container, B in the second container comes
        // to the front, and C goes onto the first card behind it, leaving an empty queue.
        if(targetView == firstCardContainer){
            targetView = secondCardContainer;
            targetView.bringToFront();
            if(secondCard != null) {
                visibleUser = secondCard.getUser();
            }
            if(users.size() > 0) {
                firstCard.setUpWithUser(users.get(0));
                users.remove(users.get(0));
            }else{
                // Nothing is left for the card behind, so its container is emptied and the next
                // exit ends the stack.
                isLastCard = true;
                firstCardContainer.removeAllViews();
            }
        }
        else{
            targetView = firstCardContainer;
            targetView.bringToFront();
            if(firstCard != null) {
                visibleUser = firstCard.getUser();
            }
            if(users.size() > 0) {
                secondCard.setUpWithUser(users.get(0));
                users.remove(users.get(0));
            }else{
                isLastCard = true;
                secondCardContainer.removeAllViews();
            }
        }
       // The verdict button is shown again after each exit, but only for a profile whose user is a
       // woman and only if a button was passed to initialize.
       if(NdaApplication.app().getPreferences().getProfile().getUser().isWoman() && this.verdict != null) {
           verdict.setVisibility(VISIBLE);
       }
        // Runs after the front has switched, so the listener gets the user now on top.
        callVisibleUserListener();

    }

    public void setUserChangedListener(VisibleUserListener listener){
        mVisbleUserListener = listener;
    }

    private void callVisibleUserListener(){
        if(visibleUser!=null && mVisbleUserListener!=null){
            mVisbleUserListener.onVisibleUser(visibleUser);
        }
    }
    /**
     * Requests the next page only if the last page has not been reached and the device is online.
     * The result arrives through the view model's LiveData, observed for the activity's lifecycle.
     */
    private void getNextPage(){
          if(!isLastPage && Tools.isOnline(activity)) {
              relationShipViewModel.getSuggestions(page, COUNT_IN_PAGE);
          relationShipViewModel.getSuggestionsLiveData().observe(activity, new Observer<Resource<CallRelationShip>>() {
              @Override
              public void onChanged(Resource<CallRelationShip> callRelationShipResource) {
                  // A non-empty message means the request failed; the queue and paging state are
                  // left as they were.
                  if(callRelationShipResource.message != null && !callRelationShipResource.message.isEmpty()){
                      return ;
                  }

                  CallRelationShip callRelationShip = callRelationShipResource.data;
                  // A NO_RELATION status or an empty list adds nothing, and page is not advanced.
                  if((callRelationShipResource.status != null && callRelationShipResource.status.getCode() == Status.NO_RELATION.getCode())
                          || (callRelationShip.getUsers() == null || callRelationShip.getUsers().isEmpty())){
                      return;
                  }
                  users.addAll(callRelationShip.getUsers());
                  // A short page, e.g. 4 of 10 users, marks the end; a full page of 10 moves page
                  // on so the next fetch asks for the following page.
                  if(callRelationShip.getUsers().size() < COUNT_IN_PAGE){
                      isLastPage = true;
                  }else {
                      ++page;
                  }

              }
          });
    }}

    /**
     * Replies to a suggestion with the ACCEPTED state, following acceptUser's flow.
     */
    public void acceptSuggestion(){
       acceptUser(RelationShipState.ACCEPTED.getState());

    }


    /**
     * Accepts the front user through the card's free-booster reply; on success the card leaves to
     * the right as with acceptUser, and on failure only the spinner is hidden.
     */
    public void acceptFreeSpending() {
        showProgress();
        if (targetView == firstCardContainer) {
            firstCard.replyFreeBooster(activity, new RelationShipReplyListener() {
                @Override
                public void onRelationShipReplied() {
                    hideProgress();
                    runAcceptAnimation();
                    relationShipListener.onAcceptUser();
                }
                @Override
                public void onRelationShipFailed() {
                    hideProgress();
                }
            });
        } else {
            secondCard.replyFreeBooster(activity, new RelationShipReplyListener() {
                @Override
                public void onRelationShipReplied() {
                    hideProgress();
                    runAcceptAnimation();
                    relationShipListener.onAcceptUser();
                }
                @Override
                public void onRelationShipFailed() {
                    hideProgress();
                }
            });
        }
    }


    /**
     * Same flow as acceptFreeSpending, but the front card replies through its use-booster call.
     */
    public void acceptUseSpending() {
        showProgress();
            if (targetView == firstCardContainer) {
                firstCard.replyUseBooster(activity, new RelationShipReplyListener() {
                    @Override
                    public void onRelationShipReplied() {
                        hideProgress();
                        runAcceptAnimation();
                        relationShipListener.onAcceptUser();
                    }
                    @Override
                    public void onRelationShipFailed() {
                        hideProgress();
                    }
                });
            } else {
                secondCard.replyUseBooster(activity, new RelationShipReplyListener() {
                    @Override
                    public void onRelationShipReplied() {
                        hideProgress();
                        runAcceptAnimation();
                        relationShipListener.onAcceptUser();
                    }
                    @Override
                    public void onRelationShipFailed() {
                        hideProgress();
                    }
                });
            }
    }

/**
 * Sends state through the front card's reply. On success the spinner is hidden, the exit animation
 * starts and relationShipListener is told; on failure the card stays where it is and only the
 * spinner is hidden.
 */
private void acceptUser(String state){
    showProgress();
        if (targetView == firstCardContainer) {
            firstCard.replyToRelationShip(activity, state, new RelationShipReplyListener() {
                @Override
                public void onRelationShipReplied() {
                    hideProgress();
                    runAcceptAnimation();
                    relationShipListener.onAcceptUser();
                }
                @Override
                public void onRelationShipFailed() {
                    hideProgress();
                }
            });
        } else {
            secondCard.replyToRelationShip(activity, state, new RelationShipReplyListener() {
                @Override
                public void onRelationShipReplied() {
                    hideProgress();
                    runAcceptAnimation();
                    relationShipListener.onAcceptUser();
                }
                @Override
                public void onRelationShipFailed() {
                    hideProgress();
                }
            });
        }
}


    /**
     * Tells replayToRelationListener first, then rotates the front container by rotateAngle and,
     * after animationDelay, slides it right and down together. The AnimatorSet ends by calling
     * onAnimationEnd here.
     */
    private void runAcceptAnimation(){
        if(replayToRelationListener != null){
            replayToRelationListener.onRelationShipReplied();
        }

        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat(View.ROTATION,
                rotateAngle);
        rotate = ObjectAnimator.ofPropertyValuesHolder(targetView, valuesHolder)
                .setDuration(rotationDuration);
        // Moves right by the container's width plus 100 pixels, so it ends fully off screen: a
        // 1000 px container goes from 0 to 1100.
        translateX = ObjectAnimator.ofPropertyValuesHolder(targetView,
                PropertyValuesHolder.ofFloat("translationX", 0.0f,
                        targetView.getWidth() + 100)); translateY = ObjectAnimator.ofPropertyValuesHolder(targetView,
                PropertyValuesHolder.ofFloat("translationY", 0.0f,
                        100.0f));
        translateX.setStartDelay(animationDelay); translateY.setStartDelay(animationDelay);
        translateX.setDuration(translateDuration); translateY.setDuration(translateDuration);
        AnimatorSet animatorSet = new AnimatorSet(); animatorSet.addListener(this);
        animatorSet.playTogether(rotate, translateX, translateY); animatorSet.start();
    }

    /**
     * Mirror of runAcceptAnimation: rotates by -rotateAngle and slides left by the width plus 100
     * pixels, while still moving down 100 pixels.
     */
    private void runRefuseAnimation(){
        if(replayToRelationListener != null){
            replayToRelationListener.onRelationShipReplied();
        }
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat(View.ROTATION,
                -rotateAngle);
        rotate =
                ObjectAnimator.ofPropertyValuesHolder(targetView, valuesHolder).setDuration(rotationDuration); translateX = ObjectAnimator.ofPropertyValuesHolder(targetView,
                PropertyValuesHolder.ofFloat("translationX", 0.0f,
                        -(targetView.getWidth() + 100)));
        translateY = ObjectAnimator.ofPropertyValuesHolder(targetView,
                PropertyValuesHolder.ofFloat("translationY", 0.0f,
                        100.0f));
        translateX.setStartDelay(animationDelay); translateY.setStartDelay(animationDelay);
        translateX.setDuration(translateDuration); translateY.setDuration(translateDuration);
        AnimatorSet animatorSet = new AnimatorSet(); animatorSet.addListener(this);
        animatorSet.playTogether(rotate, translateX, translateY); animatorSet.start();

    }



    /**
     * Slides the front container straight down by its own height, with no rotation or sideways
     * move, and ends through onAnimationEnd like the other exits.
     */
    private void runVerdictAnimation(){

        translateY = ObjectAnimator.ofPropertyValuesHolder(targetView,
                PropertyValuesHolder.ofFloat("translationY", 0.0f,
                        targetView.getHeight()));
        translateY.setStartDelay(animationDelay); translateY.setDuration(translateDuration);
        AnimatorSet animatorSet = new AnimatorSet(); animatorSet.addListener(this);
        animatorSet.play( translateY); animatorSet.start();

    }

    public void refuseSuggestion() {
       refuseUser(RelationShipState.REFUSED.getState());
    }

    /**
     * Same request and callback flow as acceptUser, but a successful reply plays the leftward exit
     * and calls onRefuseUser.
     */
    private void refuseUser(String state){
        showProgress();
        if(targetView == firstCardContainer) {
            firstCard.replyToRelationShip(activity, state, new RelationShipReplyListener() {
                 @Override
                 public void onRelationShipReplied() {
                     hideProgress();
                     runRefuseAnimation();
                     relationShipListener.onRefuseUser();
                 }
                 @Override
                 public void onRelationShipFailed() {
                     hideProgress();
                 }
             });
        }
        else{

            secondCard.replyToRelationShip(activity, state, new RelationShipReplyListener() {
                @Override
                public void onRelationShipReplied() {
                    hideProgress();
                    runRefuseAnimation();
                    relationShipListener.onRefuseUser();
                }
                @Override
                public void onRelationShipFailed() {
                    hideProgress();
                }
            });
        }
    }

    @Override
    public void onAnimationStart(Animator animator) { }

    /**
     * Advances the stack first, then posts the undo so that it runs after the container switch has
     * been handled.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        onCardExit();
        post(new Runnable() {
            @Override
            public void run() {
                // Once the stack has ended, the last container is left where the animation moved
                // it.
                if (!isLastCard) {
                    if(rotate != null) {
                        // With a zero duration, reverse() jumps each animator back to its start
                        // value, putting the container that just left back in its resting place
                        // behind the new front.
                        rotate.setDuration(0);
                        rotate.reverse();}
                    if (translateX != null){
                        translateX.setDuration(0);
                        translateX.reverse();}
                    if (translateY != null) {
                        translateY.setDuration(0);
                        translateY.reverse();
                    }
                }
            }
        });
    }

    public User getCurrentUser(){
        return visibleUser;
    }

    public void addUserToVerdict() {
        addToVerdict();
    }

    /**
     * On success the spinners are hidden and relationShipListener.onVerdict is called before the
     * card slides down; on failure only this layout's spinner is hidden.
     */
    private void addToVerdict() {
        showProgress();
        if(targetView == firstCardContainer) {
            firstCard.addToVerdict(activity, new RelationShipReplyListener() {
                @Override
                public void onRelationShipReplied() {
                    hideProgress();
                    activity.hideProgressBar();
                    relationShipListener.onVerdict();
                    runVerdictAnimation();
                }
                @Override
                public void onRelationShipFailed() {
                    hideProgress();
                }
            });
        }
        else{
            secondCard.addToVerdict(activity, new RelationShipReplyListener() {
                @Override
                public void onRelationShipReplied() {
                    hideProgress();
                    activity.hideProgressBar();
                    relationShipListener.onVerdict();
                    runVerdictAnimation();
                }
                @Override
                public void onRelationShipFailed() {
                    hideProgress();
                }
            });
        }
    }

    /**
     * Rejects an invitation through refuseUser with the REJECTED state.
     */
    public void refuseInvitation(){
       refuseUser(RelationShipState.REJECTED.getState());
    }

    /**
     * Accepts an invitation through acceptUser with the VALIDATED state.
     */
    public void acceptInvitation(){
        acceptUser(RelationShipState.VALIDATED.getState());
    }

    @Override
    public void onAnimationCancel(Animator animator) { }

    @Override
    public void onAnimationRepeat(Animator animator) { }

    /**
     * Inflates the two stacked containers and puts the first one in front; initialize calls this
     * before filling any card.
     */
    private void initView(){
        View cardsView = inflate(getContext(), R.layout.cards_layout, null);
        firstCardContainer = cardsView.findViewById(R.id.first_card_container);
        secondCardContainer = cardsView.findViewById(R.id.second_card_container);
        targetView = firstCardContainer;
        addView(cardsView);
    }

    /**
     * Returns the picture index of the front card, or 0 if no container is in front yet.
     */
    public int getPictureIndex(){
        if(targetView != null && targetView == firstCardContainer) {
            return firstCard.getPictureIndex();
        }
        else if(targetView != null && targetView == secondCardContainer){
            return secondCard.getPictureIndex();
        }
        return 0;
    }

    /**
     * Only the front card's picture index changes; the card behind keeps its own.
     */
    public void updatePictureIndex(int pictureIndex){
        if(targetView != null && targetView == firstCardContainer) {
           firstCard.updatePictureIndex(pictureIndex);
        }
        if(targetView != null && targetView == secondCardContainer){
            secondCard.updatePictureIndex(pictureIndex);
        }
    }

    public void setReplayToRelationListener(RelationShipReplyListener replayToRelationListener) {
        this.replayToRelationListener = replayToRelationListener;
    }

    /**
     * Forwards to the front card; if that card was never created, nothing happens.
     */
    public void hideUserInfos(boolean check) {
        if(targetView != null && targetView == firstCardContainer) {
            if(firstCard != null) {
                firstCard.hideUserInfos(check);
            }
        }
        else{
            if(secondCard != null) {
                secondCard.hideUserInfos(check);
            }
        }
    }

    /**
     * Passes the booster count and limit to the front card's meter, if that card exists.
     */
    public void handleBoostersMeterVisibility(boolean visibility, int boosters, int limitBoosters) {
        if(targetView != null && targetView == firstCardContainer) {
            if(firstCard != null) {
                firstCard.handleBoostersMeterVisibility(visibility, boosters,limitBoosters);
            }
        }
        else{
            if(secondCard != null) {
                secondCard.handleBoostersMeterVisibility(visibility, boosters,limitBoosters);
            }
        }
    }
    // Disables the $ and booster buttons of the visible card
    public void disableBillingBtn() {
        if (targetView == firstCardContainer) {
            firstCard.disableBillingBtn();
        } else {
            secondCard.disableBillingBtn();
        }
    }
    @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        //      same width as height

}
    /**
     * Shows the spinner only when canShowProgress allows it; every reply callback hides it again.
     */
    private void showProgress(){
        if(canShowProgress){
        mProgressBar.setVisibility(VISIBLE);}
    }

    private void hideProgress(){
        mProgressBar.setVisibility(GONE);
    }
}
