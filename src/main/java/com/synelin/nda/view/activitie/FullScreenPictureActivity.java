/*
 * Full-screen pager over a user's pictures, opened at a given index. Swipe and tap callbacks from
 * the pager come back through SwipeListener. Each way out, whether a left swipe, a bottom swipe, a
 * tap on the last page, onClose or Back, goes through close(). close() returns the current page
 * index as an OK result, slides the container down while fading the window background from black,
 * and finishes when the slide ends.
 */
package com.synelin.nda.view.activitie;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.synelin.nda.R;
import com.synelin.nda.adapter.PicturesPagerAdapter;
import com.synelin.nda.listener.SwipeListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.customView.CircleTabIndicator;
import com.synelin.nda.view.customView.UserPicturesViewPager;

public class FullScreenPictureActivity extends BaseActivity implements SwipeListener {
    /**
     * Set by a downward swipe so that taps arriving while the close animation runs no longer move
     * the pager.
     */
    private boolean isBottomSwipe = false;

    @BindView(R.id.photos_viewpager)
    UserPicturesViewPager pager;
    @BindView(R.id.base_container)
    RelativeLayout baseContainer;
    @BindView(R.id.pager_indicator)
    CircleTabIndicator pagerIndicator;

    private PicturesPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_picture);
        // FLAG_FULLSCREEN hides the status bar while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The index extra is required; without it the screen finishes at once. The user is read
        // from the USER parcelable, and the -1 default cannot apply once hasExtra is true.
        if (getIntent().hasExtra(IntentKey.PICTURE_INDEX.toString())) {
            initView((User) getIntent().getExtras().getParcelable(IntentKey.USER.toString()),
                    getIntent().getIntExtra(IntentKey.PICTURE_INDEX.toString(), -1));
        } else {
            finish();
        }
    }

    private void initView(final User user, final int pictureIndex) {
        // Posting defers the setup until the pager is attached, so the adapter, indicator and
        // starting page are set on a view that is already in the window.
        pager.post(new Runnable() {
            @Override
            public void run() {
                adapter = new PicturesPagerAdapter(FullScreenPictureActivity.this, user, FullScreenPictureActivity.this);
                pager.setAdapter(adapter);
                pager.setSwipeListener(FullScreenPictureActivity.this);
                pagerIndicator.setUpWithPager(FullScreenPictureActivity.this, pager);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pagerIndicator.getLayoutParams();
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                int height = size.y;
                int screenWidth = size.x;
                // Adds the space that a width-sized square centered on the screen leaves below it,
                // e.g. 1080x1920 gives (1920 - 1080) / 2 = 420 extra pixels on top of the layout's
                // own margin.
                int bottomMargin = layoutParams.bottomMargin + (height - screenWidth) / 2;
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomMargin);
                pagerIndicator.setLayoutParams(layoutParams);

                // The starting page is chosen only after the adapter is attached, so the index
                // refers to an existing page.
                pager.setCurrentItem(pictureIndex);
            }
        });
    }

    @Override
    public void onSwipeToLeft() {
        close();
    }

    @Override
    public void onSwipeBottom() {
        isBottomSwipe = true;
        close();
    }

    @Override
    public void onTap() {
        if (isBottomSwipe) {
            return;
        }
        // On the last page a tap starts the close animation; on any other page it advances one
        // picture.
        if (pager.getCurrentItem() == adapter.getCount() - 1) {
            close();
        }
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    @Override
    public void onClose() {
        close();
    }

    private void close() {
        Intent intent = new Intent();
        // The page shown at closing is returned so the caller can move to the same picture.
        intent.putExtra(IntentKey.PICTURE_INDEX.toString(), pager.getCurrentItem());
        setResult(Activity.RESULT_OK, intent);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);

        // The window background fades from black to the color value 0, which is fully transparent.
        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.black), 0);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                getWindow().getDecorView().setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });

        // The fade uses the slide-out animation's duration, so both run side by side.
        colorAnimation.setDuration(animation.getDuration());

        // Fill-after keeps the container at its slid-out position until finish runs, instead of
        // snapping back.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                colorAnimation.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The activity finishes only once the slide has ended, so the exit is visible in
                // full.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        baseContainer.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager trackingManager = TrackingManager.getInstance(this);
        trackingManager.trackScreen(this, "Full_Screen_Picture");
    }
}
