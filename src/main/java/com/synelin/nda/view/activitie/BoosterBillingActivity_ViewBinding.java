/*
 * Attaches the booster billing screen's header text, booster count text, billing web view and
 * back-button click handler to the activity's fields, after the base binding has run. unbind
 * reverses this: it clears those fields, detaches the click listener, then hands off to the base
 * unbind, and it throws if called twice.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class BoosterBillingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BoosterBillingActivity target;

  /**
   * Kept so unbind can remove the click listener it set on the back view.
   */
  private View view7f0a0064;

  public BoosterBillingActivity_ViewBinding(BoosterBillingActivity target) {
    // Looks views up under the window's decor view, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BoosterBillingActivity_ViewBinding(final BoosterBillingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.headerTxt = Utils.findRequiredViewAsType(source, R.id.header_txt, "field 'headerTxt'", TextView.class);
    target.boosterCountTxt = Utils.findRequiredViewAsType(source, R.id.booster_count, "field 'boosterCountTxt'", TextView.class);
    target.billingWebView = Utils.findRequiredViewAsType(source, R.id.billing_web_view, "field 'billingWebView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    view7f0a0064 = view;
    // A debouncing listener ignores clicks that follow too closely on one just handled, so rapid
    // taps on back produce one onBackClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BoosterBillingActivity target = this.target;
    // this.target is nulled on the first call, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTxt = null;
    target.boosterCountTxt = null;
    target.billingWebView = null;

    view7f0a0064.setOnClickListener(null);
    view7f0a0064 = null;

    // The base class's bindings are released last, after this class's own.
    super.unbind();
  }
}
