/*
 * Opens a fixed coach page in a WebView with JavaScript enabled, showing a progress block until a
 * page finishes loading; when offline it shows a popup that closes the screen. The back button is
 * the only listener and finishes the activity.
 */
package com.synelin.nda.view.activitie;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.tools.Tools;

public class MyCoachWebViewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageButton back;

    @BindView(R.id.title)
    TextView actionBarTitle;

    @BindView(R.id.myCoachWebView)
    WebView infoWebView;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_coach_web_view);

        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        actionBarTitle.setText(getResources().getString(R.string.my_coach_title));

        back.setOnClickListener(this);

        loadUrl();
    }

    private void loadUrl()
    {
        // The connectivity check gates the whole load. When offline, no WebView settings are
        // applied.
        if (Tools.isOnline(this)) {
            // The progress block stays up until onPageFinished hides it.
            showBlockProgress();
            infoWebView.loadUrl("https://www.coach-site.example/rubrique_coach");
            // Settings and the client are set right after the loadUrl call, on the same thread,
            // before control returns to the UI loop.
            infoWebView.getSettings().setJavaScriptEnabled(true);
            infoWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            infoWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            infoWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Any finished page hides the progress block, also one that a redirect reached.
                    hideBlockProgress();
                }
            });
        } else {
            // The popup's callback is finish, so dismissing it closes this screen.
            Tools.popupGeneric(this, true, this.getString(R.string.no_internet), this::finish);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only back has this listener, so every click that reaches here closes the screen.
        finish();
    }
}
