/*
 * Wires CoachBillingDialog's annotated fields and click handler to the views in its layout, and
 * undoes that wiring on unbind. Each lookup throws if the id is missing or the view has another
 * type. The clickable view is kept in view7f0a0261 so that unbind can detach its listener. unbind
 * works once; a second call throws.
 */
package com.synelin.nda.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class CoachBillingDialog_ViewBinding implements Unbinder {
    /**
     * Held until unbind; when null, it marks the bindings as already cleared.
     */
    private CoachBillingDialog target;

    private View view7f0a0261;

    public CoachBillingDialog_ViewBinding(CoachBillingDialog target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public CoachBillingDialog_ViewBinding(final CoachBillingDialog target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error raised if the lookup fails.
        target.mRequiredNbrBoosters = Utils.findRequiredViewAsType(source, R.id.tv_required_nbr_boosters, "field 'mRequiredNbrBoosters'", TextView.class);
        target.mRequiredBoostersImage = Utils.findRequiredViewAsType(source, R.id.iv_required_nbr_boosters, "field 'mRequiredBoostersImage'", ImageView.class);
        target.mUserNbrBoostersContainer = Utils.findRequiredView(source, R.id.ll_has_nbr_boosters, "field 'mUserNbrBoostersContainer'");
        target.mUserNbrBoosters = Utils.findRequiredViewAsType(source, R.id.booster_count, "field 'mUserNbrBoosters'", TextView.class);
        target.mActivateBoostersSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_activate_boosters_subtitle, "field 'mActivateBoostersSubtitle'", TextView.class);
        target.mWebViewLoader = Utils.findRequiredViewAsType(source, R.id.coachBillingeWebviewLoader, "field 'mWebViewLoader'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.rl_boosters_required, "method 'boostersClick'");
        view7f0a0261 = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself on a later
        // main-thread pass, so a quick double tap calls boostersClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.boostersClick();
            }
        });
    }

    @Override
    public void unbind() {
        CoachBillingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a later unbind call fails the check above.
        this.target = null;

        target.mRequiredNbrBoosters = null;
        target.mRequiredBoostersImage = null;
        target.mUserNbrBoostersContainer = null;
        target.mUserNbrBoosters = null;
        target.mActivateBoostersSubtitle = null;
        target.mWebViewLoader = null;

        // Removes the click listener so the view no longer refers to the dialog.
        view7f0a0261.setOnClickListener(null);
        view7f0a0261 = null;
    }
}
