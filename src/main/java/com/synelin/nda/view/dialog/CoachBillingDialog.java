/*
 * Shows a full-screen dialog that cannot be cancelled, with a web page loading behind a tinted
 * spinner and a booster area for spending boosters on the talking coach. The constructor does all
 * the setup in order: it inflates the layout, binds the annotated views, sizes the window, tints
 * and shows the loader, fills in the booster views, then starts the page load. Both the booster
 * display and the click handler compare the user's booster balance from the app preferences with
 * the credits of the "COACH_TALKING" spend entry. That result picks what is shown and which
 * listener callback runs.
 */
package com.synelin.nda.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.CoachBillingListener;

public class CoachBillingDialog extends Dialog {

    @BindView(R.id.tv_required_nbr_boosters)
    protected TextView mRequiredNbrBoosters;
    @BindView(R.id.iv_required_nbr_boosters)
    protected ImageView mRequiredBoostersImage;
    @BindView(R.id.ll_has_nbr_boosters)
    protected View mUserNbrBoostersContainer;
    @BindView(R.id.booster_count)
    protected TextView mUserNbrBoosters;
    @BindView(R.id.tv_activate_boosters_subtitle)
    protected TextView mActivateBoostersSubtitle;
    @BindView(R.id.coachBillingeWebviewLoader)
    protected ProgressBar mWebViewLoader;
    /**
     * Told the outcome of a click on the booster area; set once in the constructor.
     */
    private CoachBillingListener mListener;


    public CoachBillingDialog(Context context, CoachBillingListener listener) {
        super(context);
        mListener = listener;
        this.initViews();
    }

    private void initViews() {
        // The back key and outside touches do nothing, so only the coachBillingBack button or
        // boostersClick closes the dialog.
        this.setCancelable(false);
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.coach_billing_dialog);
        // Must follow setContentView so the ids exist; the annotated fields used by setupLoader
        // and setupBoostersViews stay null until this runs.
        ButterKnife.bind(this, this);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = CoachBillingDialog.this.getWindow();

        // Copies the current attributes so that only the width and height change.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        WebView webView = findViewById(R.id.coachBillingWebView);
        // Closes the dialog without telling the listener.
        findViewById(R.id.coachBillingBack).setOnClickListener(v -> CoachBillingDialog.this.dismiss());

        setupLoader();
        setupBoostersViews();

        // Stays visible until onPageFinished hides it.
        mWebViewLoader.setVisibility(View.VISIBLE);
        webView.loadUrl("https://www.app.example/coach");
        webView.setWebViewClient(this.getWebViewClient());
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mWebViewLoader.setVisibility(View.GONE);
                view.setBackgroundColor(Color.TRANSPARENT);
                // Software layering keeps the transparent background from the line above.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                view.loadUrl("");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load the link itself instead of handing it to
                // another app.
                return false;
            }
        };
    }

    private void setupLoader() {
        int loaderColor = ContextCompat.getColor(getContext(), R.color.talking_coach_color);
        // Below API 21 the drawable is tinted through a DrawableCompat wrapper; newer versions use
        // an SRC_IN filter, which keeps the drawable's shape and alpha but replaces its colour.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable drawable = DrawableCompat.wrap(mWebViewLoader.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, loaderColor);
            mWebViewLoader.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            mWebViewLoader.getIndeterminateDrawable().setColorFilter(loaderColor, PorterDuff.Mode.SRC_IN);
        }
    }

    private void setupBoostersViews() {
        mActivateBoostersSubtitle.setTypeface(NdaApplication.app().getFont().getByName(3));
        mUserNbrBoosters.setText(String.valueOf(NdaApplication.app().getPreferences().getProfile().getUser().getBoosters()));

        // The container is shown at half opacity when the balance is zero or negative.
        if (NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() > 0) {
            mUserNbrBoostersContainer.setAlpha(1.0f);
        } else {
            mUserNbrBoostersContainer.setAlpha(.5f);
        }
        // With a balance of 3 and a cost of 2, this shows "2", the filled image and the
        // has-boosters text. With a balance of 1 it shows blank text, the empty image and the
        // no-boosters text.
        if (NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() >= NdaApplication.app().getPreferences().getBoosterSpend("COACH_TALKING").getCredits()) {
            mRequiredNbrBoosters.setText(String.valueOf(NdaApplication.app().getPreferences().getBoosterSpend("COACH_TALKING").getCredits()));
            mRequiredBoostersImage.setImageResource(R.drawable.yellow_btn_nbr_boosters);
            mActivateBoostersSubtitle.setText(R.string.coach_billing_has_boosters);
        } else {
            mRequiredNbrBoosters.setText("");
            mRequiredBoostersImage.setImageResource(R.drawable.yellow_btn_empty_boosters);
            mActivateBoostersSubtitle.setText(R.string.coach_billing_no_boosters);
        }
    }

    @OnClick(R.id.rl_boosters_required)
    public void boostersClick() {
        dismiss();
        // Reads the balance again at click time, using the same test as setupBoostersViews.
        // Success calls onBoosterSpent; otherwise onBoosterRequired runs. The dialog has already
        // been dismissed in both cases.
        if (NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() >= NdaApplication.app().getPreferences().getBoosterSpend("COACH_TALKING").getCredits()) {
            dismiss();
            mListener.onBoosterSpent();
        } else {
            mListener.onBoosterRequired();
        }
    }
}
