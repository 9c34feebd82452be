/*
 * Runs the logged-out home screen: the layout background cross-fades between two drawables, two
 * buttons open the login or first registration screen, and three social icons open a link in a
 * browser. onCreate sets up the views and listeners once. onResume sets startAnim and starts a
 * background thread that sleeps five seconds at a time and posts each fade back to the main thread
 * through a Handler. onPause clears the flag and interrupts that thread. Clicks and screen views
 * go to the tracking helpers.
 */
package com.synelin.nda.view.activitie;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;

public class HomePageActivity extends BaseActivity {

    @BindView(R.id.buttonLoginHomePage)
    Button buttonLogin;
    @BindView(R.id.buttonRegistrationHomePage)
    Button buttonRegistration;
    @BindView(R.id.imageLinkFacebookHomePage)
    ImageView imageLinkFacebook;
    @BindView(R.id.imageLinkTwitterHomePage)
    ImageView imageLinkTwitter;
    @BindView(R.id.imageLinkInstagramHomePage)
    ImageView imageLinkInstagram;
    @BindView(R.id.linearlayoutHomePage)
    LinearLayout linearlayoutHomePage;
    @BindView(R.id.textViewVersionHomePage)
    TextView textViewVersionHomePage;
    @BindView(R.id.tv_logo)
    protected TextView mLogoText;

    SharedPreferences pref;

    Drawable[] resources;
    TransitionDrawable crossfader;
    Resources res;
    boolean startAnim;
    Thread animThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);


        // The social link URLs are read from this preferences file, and a string resource is used
        // when a key is absent.
        pref = getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), 0);

        // If the package lookup fails, the version label keeps its layout text and the error is
        // only printed.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // For a versionName of "2.3", the label reads "v 2.3".
            textViewVersionHomePage.setText("v ".concat(version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Exactly two layers are needed: reverseTransition toggles between layer 0 and layer 1, so
        // each call fades toward whichever one is not showing.
        resources = new Drawable[2];
        res = getResources();
        resources[0] = ResourcesCompat.getDrawable(getResources(), R.drawable.home_background1, null);
        resources[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.home_background2, null);

        // A TransitionDrawable first shows its first layer, so home_background1 is visible until
        // the first fade runs.
        crossfader = new TransitionDrawable(resources);
        linearlayoutHomePage.setBackground(crossfader);



        buttonLogin.setOnClickListener(v -> {

            Intent goCompleteRegistration = new Intent(HomePageActivity.this, LoginActivity.class);
            startActivity(goCompleteRegistration);
            trackEvent(TrackingEvents.Events.GO_LOGIN);

        });

        buttonRegistration.setOnClickListener(v -> {

            Intent goCompleteRegistration = new Intent(HomePageActivity.this, RegistrationStep1Activity.class);
            startActivity(goCompleteRegistration);
            trackEvent(TrackingEvents.Events.GO_SIGN_UP);
            trackAdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
        });
        imageLinkFacebook.setOnClickListener(v -> {

            // The stored URL takes precedence over the resource default. If no app can handle the
            // VIEW intent, the exception is printed and the click is still tracked below.
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(pref.getString(SharedPreferenceKey.URL_LINK_FACEBOOK.toString(), getResources().getString(R.string.url_link_facebook))));
            try {
                startActivity(browser);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Each social click sends one SOCIAL_CLICK event whose single parameter names the
            // network.
            trackSocialClick(TrackingEvents.Params.NETWORK_TYPE, TrackingEvents.NetworkTypes.facebook.toString());
        });
        imageLinkTwitter.setOnClickListener(v -> {

            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(pref.getString(SharedPreferenceKey.URL_LINK_TWITTER.toString(), getResources().getString(R.string.url_link_twitter))));
            try {
                startActivity(browser);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
            trackSocialClick(TrackingEvents.Params.NETWORK_TYPE, TrackingEvents.NetworkTypes.twitter.toString());
        });
        imageLinkInstagram.setOnClickListener(v -> {

            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(pref.getString(SharedPreferenceKey.URL_LINK_INSTAGRAM.toString(), getResources().getString(R.string.url_link_instagram))));
            try {
                startActivity(browser);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
            trackSocialClick(TrackingEvents.Params.NETWORK_TYPE, TrackingEvents.NetworkTypes.instagram.toString());
        });

        mLogoText.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    /**
     * Wraps one key/value pair in a Bundle so that all three social listeners send the same event
     * shape.
     */
    private void trackSocialClick(String key, String networkType) {
        Bundle params = new Bundle();
        params.putString(key, networkType);
        trackEvent(TrackingEvents.Events.SOCIAL_CLICK, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag must be set before the thread starts, or the thread's while check would fail at
        // once and no fade would ever run.
        startAnim = true;
        animBackground();
        TrackingManager.getInstance(this).trackScreen(this, "Home");
        trackEvent(TrackingEvents.Events.HOME_PAGE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop and wakes the thread from its sleep; a transition already being posted
        // may still run after pause.
        startAnim = false;
        if (animThread != null) {
            animThread.interrupt();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity finishes this activity and the activities below it in the current task
        // that share its affinity, so back does not return to an earlier screen.
        finishAffinity();
    }

    ///////////// anim background
    // Cross-fades the two backgrounds every 5 seconds while the screen is resumed
    void animBackground() {
        // The Handler is created on the calling thread, which is the main thread when called from
        // onResume, so the posted reverseTransition calls run where the drawable may be touched.
        final Handler handler = new Handler();
        Thread animate_backgrounds = new Thread(() -> {

            while (startAnim) {
                try {
                    // Each pass waits 5000 ms and then posts a 2000 ms fade, so showing both
                    // backgrounds once and returning takes two passes, about ten seconds.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // The interrupt comes from onPause, and breaking here ends the thread without
                    // posting another fade.
                    break;
                }
                handler.post(() -> crossfader.reverseTransition(2000));
            }

        });
        // Every onResume starts a new thread; onPause interrupts the previous one so they do not
        // overlap.
        animThread = animate_backgrounds;
        animate_backgrounds.start();
    }

}
