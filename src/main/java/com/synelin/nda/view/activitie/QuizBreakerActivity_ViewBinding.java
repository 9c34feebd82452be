/*
 * Binds QuizBreakerActivity's four views from a root view by id with ButterKnife, and fails if one
 * is missing or has the wrong type. Clicks on ib_back are routed to onBackClick through a
 * debouncing listener. unbind clears the fields and the listener, and may run only once.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.tools.CustomViewPager;

public class QuizBreakerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QuizBreakerActivity target;

  /**
   * Holds the ib_back view so unbind can detach its click listener.
   */
  private View view7f0a014a;

  public QuizBreakerActivity_ViewBinding(QuizBreakerActivity target) {
    // Uses the window's decor view as the root in which ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public QuizBreakerActivity_ViewBinding(final QuizBreakerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.quizBreakerPager = Utils.findRequiredViewAsType(source, R.id.breaker_view_pager, "field 'quizBreakerPager'", CustomViewPager.class);
    target.nextBreaker = Utils.findRequiredViewAsType(source, R.id.next_breaker, "field 'nextBreaker'", Button.class);
    target.nextContainer = Utils.findRequiredViewAsType(source, R.id.next_btn_container, "field 'nextContainer'", LinearLayout.class);
    View view;
    // One lookup serves both the mImageButtonBack field and the onBackClick handler.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mImageButtonBack' and method 'onBackClick'");
    target.mImageButtonBack = Utils.castView(view, R.id.ib_back, "field 'mImageButtonBack'", ImageButton.class);
    view7f0a014a = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuizBreakerActivity target = this.target;
    // target is cleared before the views, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quizBreakerPager = null;
    target.nextBreaker = null;
    target.nextContainer = null;
    target.mImageButtonBack = null;

    view7f0a014a.setOnClickListener(null);
    view7f0a014a = null;

    super.unbind();
  }
}
