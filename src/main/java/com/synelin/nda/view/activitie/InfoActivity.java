/*
 * Shows a legal information page in a WebView, under a title bar with a back button. onCreate sets
 * the title text and font, then calls loadUrl. When Tools.isOnline reports a connection, loadUrl
 * loads the page behind a blocking progress indicator. Otherwise it shows a popup whose action
 * closes the screen. The back button finishes the activity, and each resume reports the screen to
 * tracking.
 */
package com.synelin.nda.view.activitie;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.tools.Tools;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.info_web_view)
    WebView infoWebView;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView actionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        actionBarTitle.setText(getResources().getString(R.string.info_action_bar_title));
        back.setOnClickListener(this);
        loadUrl();
    }

    private void loadUrl() {
        if (Tools.isOnline(this)) {
            showBlockProgress();
            infoWebView.loadUrl("https://www.legal-app.example/cgu_app?reco_result=eyJhbGlhcyI6bnVsbCwiaGVhZGVyIjpudWxsLCJpcCI6IjE5Ny4zLjEwLjE4OSJ9");
            infoWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    // Any finished page hides the progress, also one that a redirect reached.
                    hideBlockProgress();
                }
            });
        } else {
            // The Runnable given to the popup finishes the activity, so an offline user is sent
            // back instead of being left on an empty page.
            Tools.popupGeneric(InfoActivity.this, true, getString(R.string.no_internet), new Runnable() {
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "InfoService");
    }
}
