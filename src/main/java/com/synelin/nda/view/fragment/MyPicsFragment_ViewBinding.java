/*
 * Connects a MyPicsFragment to its inflated layout. The constructor looks up six tappable image
 * slots, six progress bars and six add icons in the source view and writes them into the
 * fragment's fields. It also routes each image slot's click to its own handler on the fragment.
 * Each clickable view is kept in a private field so that unbind can later detach its listener. The
 * constructor needs an already inflated layout, and unbind may run only once, because a second
 * call throws.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class MyPicsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MyPicsFragment target;

  /**
   * Holds the view found for iv_one so unbind can remove the click listener installed on it. The
   * view fields below do the same for iv_two through iv_six.
   */
  private View view7f0a01a1;

  private View view7f0a01aa;

  private View view7f0a01a9;

  private View view7f0a019a;

  private View view7f0a0196;

  private View view7f0a01a7;

  public MyPicsFragment_ViewBinding(final MyPicsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no iv_one, so a missing slot
    // shows up at bind time rather than as a null field later.
    view = Utils.findRequiredView(source, R.id.iv_one, "field 'ivOne' and method 'onFirstImageClicked'");
    target.ivOne = Utils.castView(view, R.id.iv_one, "field 'ivOne'", ImageView.class);
    view7f0a01a1 = view;
    // The debouncing listener drops repeat taps that arrive before its reset has run. The
    // anonymous class also captures target, which is why unbind must clear the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstImageClicked(p0);
      }
    });
    // Same pattern for the second slot. The local view variable is reused, so each result must be
    // stored in its own field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.iv_two, "field 'ivTwo' and method 'onSecondImageClicked'");
    target.ivTwo = Utils.castView(view, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    view7f0a01aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondImageClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_three, "field 'ivThree' and method 'onThirdImageClicked'");
    target.ivThree = Utils.castView(view, R.id.iv_three, "field 'ivThree'", ImageView.class);
    view7f0a01a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdImageClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_four, "field 'ivFour' and method 'onFourthImageClicked'");
    target.ivFour = Utils.castView(view, R.id.iv_four, "field 'ivFour'", ImageView.class);
    view7f0a019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFourthImageClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_five, "field 'ivFive' and method 'onFifthImageClicked'");
    target.ivFive = Utils.castView(view, R.id.iv_five, "field 'ivFive'", ImageView.class);
    view7f0a0196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFifthImageClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_six, "field 'ivSix' and method 'onSixthImageClicked'");
    target.ivSix = Utils.castView(view, R.id.iv_six, "field 'ivSix'", ImageView.class);
    view7f0a01a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSixthImageClicked(p0);
      }
    });
    // Progress bars and add icons get no listeners, so only the typed lookup is done and no view
    // field is kept for them.
    target.progressBarOne = Utils.findRequiredViewAsType(source, R.id.pb_loader_one, "field 'progressBarOne'", ProgressBar.class);
    target.progressBarTwo = Utils.findRequiredViewAsType(source, R.id.pb_loader_two, "field 'progressBarTwo'", ProgressBar.class);
    target.progressBarThree = Utils.findRequiredViewAsType(source, R.id.pb_loader_three, "field 'progressBarThree'", ProgressBar.class);
    target.progressBarFour = Utils.findRequiredViewAsType(source, R.id.pb_loader_four, "field 'progressBarFour'", ProgressBar.class);
    target.progressBarFive = Utils.findRequiredViewAsType(source, R.id.pb_loader_five, "field 'progressBarFive'", ProgressBar.class);
    target.progressBarSix = Utils.findRequiredViewAsType(source, R.id.pb_loader_six, "field 'progressBarSix'", ProgressBar.class);
    target.ivAddOne = Utils.findRequiredViewAsType(source, R.id.iv_add_one, "field 'ivAddOne'", ImageView.class);
    target.ivAddTwo = Utils.findRequiredViewAsType(source, R.id.iv_add_two, "field 'ivAddTwo'", ImageView.class);
    target.ivAddThree = Utils.findRequiredViewAsType(source, R.id.iv_add_three, "field 'ivAddThree'", ImageView.class);
    target.ivAddFour = Utils.findRequiredViewAsType(source, R.id.iv_add_four, "field 'ivAddFour'", ImageView.class);
    target.ivAddFive = Utils.findRequiredViewAsType(source, R.id.iv_add_five, "field 'ivAddFive'", ImageView.class);
    target.ivAddSix = Utils.findRequiredViewAsType(source, R.id.iv_add_six, "field 'ivAddSix'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the field can be cleared before the fragment's fields are nulled. A
    // null here means unbind already ran.
    MyPicsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it holds no reference to a view hierarchy that is being
    // torn down.
    target.ivOne = null;
    target.ivTwo = null;
    target.ivThree = null;
    target.ivFour = null;
    target.ivFive = null;
    target.ivSix = null;
    target.progressBarOne = null;
    target.progressBarTwo = null;
    target.progressBarThree = null;
    target.progressBarFour = null;
    target.progressBarFive = null;
    target.progressBarSix = null;
    target.ivAddOne = null;
    target.ivAddTwo = null;
    target.ivAddThree = null;
    target.ivAddFour = null;
    target.ivAddFive = null;
    target.ivAddSix = null;

    // Removing each listener drops the reference from the view back to the fragment held by the
    // anonymous listener. After that the stored view itself is released.
    view7f0a01a1.setOnClickListener(null);
    view7f0a01a1 = null;
    view7f0a01aa.setOnClickListener(null);
    view7f0a01aa = null;
    view7f0a01a9.setOnClickListener(null);
    view7f0a01a9 = null;
    view7f0a019a.setOnClickListener(null);
    view7f0a019a = null;
    view7f0a0196.setOnClickListener(null);
    view7f0a0196 = null;
    view7f0a01a7.setOnClickListener(null);
    view7f0a01a7 = null;
  }
}
