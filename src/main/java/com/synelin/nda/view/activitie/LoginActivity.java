/*
 * Runs the login screen: it checks the typed email and password, sends a Login request through
 * LoginViewModel, and routes the user once the observed result arrives. A connect tap goes through
 * a chain of input checks, then a connectivity check, and only then builds the shared login field
 * and sends it. showMessageLogin receives the LiveData result and picks one route in a fixed
 * order: error popup, moderation flags, tutorial, quiz, then the connected home. goToConnectedHome
 * also fetches notifications and pushes user properties from stored preferences before it replaces
 * the whole task with the home screen.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.bus.SetNotif;
import com.synelin.nda.manager.ModerationManager;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.Login;
import com.synelin.nda.model.Moderation;
import com.synelin.nda.model.Resource;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.viewmodel.LoginViewModel;
import com.synelin.nda.viewmodel.NotificationsViewModel;

public class LoginActivity extends BaseActivity
{
    @BindView(R.id.buttonConnectLogin)
    Button buttonConnectLogin;
    @BindView(R.id.buttonForgotPasswordLogin)
    Button buttonForgotPasswordLogin;
    @BindView(R.id.buttonRegistrationLogin)
    Button buttonRegistrationLogin;
    @BindView(R.id.linearlayoutLogin)
    @SuppressWarnings("unused")
    LinearLayout linearlayoutLogin;
    @BindView(R.id.editTextMailLogin)
    @SuppressWarnings("unused")
    EditText editTextMailLogin;
    @BindView(R.id.editTextPasswordLogin)
    @SuppressWarnings("unused")
    EditText editTextPasswordLogin;
    @BindView(R.id.password_txt)
    TextView passwordTxt;
    @BindView(R.id.email_txt)
    TextView emailTxt;
    @BindView(R.id.connection_txt)
    TextView connectionTxt;

    /**
     * Message tag
     */
    private static final String TAG = "LoginActivity";
    /**
     * Request object rebuilt on each connect tap that passes every check; it holds the mail as
     * typed and the password as returned by Tools.encryptPassword.
     */
    private Login login;

    /**
     * Taken from ViewModelProviders.of(this) in onCreate, so the same instance serves every
     * connect tap for this activity's lifetime.
     */
    private LoginViewModel loginViewModel;
    /**
     * Stays unset until goToConnectedHome runs, which happens only on a successful login with
     * tutorial and quiz both finished.
     */
    private NotificationsViewModel notificationsViewModel;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.login);
        // ViewModelProviders scopes the model to this activity, so a configuration change hands
        // back the same LoginViewModel rather than a new one.
        this.loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);



        // Both calls touch the bound views, so they must come after setContentView has inflated
        // the layout.
        initListeners();
        initTypeFaces();
    }

    private void initTypeFaces() {
        // Every text-bearing view on the screen gets the same typeface, getByName(1), from the
        // application's font holder.
        buttonConnectLogin.setTypeface(NdaApplication.app().getFont().getByName(1));
        buttonForgotPasswordLogin.setTypeface(NdaApplication.app().getFont().getByName(1));
        buttonRegistrationLogin.setTypeface(NdaApplication.app().getFont().getByName(1));
        editTextMailLogin.setTypeface(NdaApplication.app().getFont().getByName(1));
        editTextPasswordLogin.setTypeface(NdaApplication.app().getFont().getByName(1));
        emailTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        passwordTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        connectionTxt.setTypeface(NdaApplication.app().getFont().getByName(1));


    }

    private void initListeners()
    {
        // A tap on the root layout outside the fields dismisses the soft keyboard.
        linearlayoutLogin.setOnClickListener(view -> Tools.closeKeyboard(view,this));
        buttonForgotPasswordLogin.setOnClickListener(view -> {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
            trackEvent(TrackingEvents.Events.GO_FORGET_PASSWORD);
        });
        buttonRegistrationLogin.setOnClickListener(view -> {
            trackEvent(TrackingEvents.Events.GO_SIGN_UP);
            // Sign-up taps send a second tracking event keyed by a fixed token, in addition to
            // GO_SIGN_UP.
            trackAdjustEvent("r3zo7g");
            startActivity(new Intent(this, RegistrationStep1Activity.class));
        });
        buttonConnectLogin.setOnClickListener(view ->
        {
            Tools.hideKeyBord(view,this);
            // Checks run in order and the first failure shows one popup and stops: both fields
            // blank, then email blank, then password blank. Blankness is tested on trimmed text,
            // so "   " counts as empty. Example: an empty email with password "abc" skips the
            // first test and stops at the email-required popup.
            if (TextUtils.isEmpty(editTextMailLogin.getText().toString().trim()) && TextUtils.isEmpty(editTextPasswordLogin.getText().toString().trim()))
            {
                Tools.popupGeneric(getResources().getString(R.string.popup_validation_invalid_email_and_password), this);
                return;
            }
            if (TextUtils.isEmpty(editTextMailLogin.getText().toString().trim()))
            {
                Tools.popupGeneric(getResources().getString(R.string.popup_validation_required_email), this);
                return;
            }
            if (TextUtils.isEmpty(editTextPasswordLogin.getText().toString().trim()))
            {
                Tools.popupGeneric(getResources().getString(R.string.popup_length_password), this);
                return;
            }
            if(editTextMailLogin.length() >= 7 && Tools.isEmailValid(editTextMailLogin.getText().toString()))
            {
                // Password length must be 6 to 25 inclusive. Example: 5 or 26 characters shows the
                // invalid-password popup and sends nothing.
                if(editTextPasswordLogin.length() >= 6 && editTextPasswordLogin.length() <= 25)
                {
                    // When offline, only the no-internet popup is shown and no request is built.
                    if (Tools.isOnline(this))
                    {
                        // The progress block stays up until showMessageLogin hides it when a
                        // result is delivered.
                        showBlockProgress();
                        login = new Login();
                        login.setMail(editTextMailLogin.getText().toString());
                        // The mail goes in untrimmed. The password is passed only after
                        // Tools.encryptPassword has transformed it.
                        login.setPassword(Tools.encryptPassword(editTextPasswordLogin.getText().toString()));
                        loginViewModel.sendRegistration(login);
                        // The observer is tied to this activity's lifecycle, so results reach
                        // showMessageLogin on the main thread only while the activity is started.
                        loginViewModel.getLoginLiveData().observe(this, this::showMessageLogin);
                    }
                    else
                    {
                        Tools.popupGeneric(this,true,this.getString(R.string.no_internet),null);
                    }

                }
                else
                {
                    Tools.popupGeneric(getResources().getString(R.string.popup_validation_invalid_password), this);
                }
            }
            else
            {
                Tools.popupGeneric(getResources().getString(R.string.popup_validation_invalid_email), this);
            }
        });
    }

    /**
     * A non-empty message means failure and is shown as a popup. Otherwise the email is saved and
     * the route is chosen by precedence: moderation, then tutorial, then quiz, then home. Example:
     * tutorial finished with quiz unfinished opens QuizActivity.
     */
    private void showMessageLogin(Resource<CallGeneric> callLoginResource)
    {
        // Hidden before branching, so both the failure and the success path clear the progress
        // block.
        hideBlockProgress();

        if(callLoginResource.message != null && !callLoginResource.message.isEmpty()) {
            Tools.popupGeneric(this,false,callLoginResource.message,null);
        } else {
            // The email is stored in preferences only on success, taken from the field as typed
            // rather than from the response.
            NdaApplication.app().getPreferences().setUserEmail(editTextMailLogin.getText().toString());
            CallGeneric callLogin = callLoginResource.data;
            // If the first name or the photo is moderated, this branch sends no LOGIN event and
            // hands the two flags to gotToEditProfile instead.
            if(callLogin.getProfile().getModeration() != null && (callLogin.getProfile().getModeration().isFirstNameModerated() || callLogin.getProfile().getModeration().isUserPhotoModerated())) {
                gotToEditProfile(callLogin.getProfile().getModeration().isFirstNameModerated(),callLogin.getProfile().getModeration().isUserPhotoModerated());
            } else {
                trackEvent(TrackingEvents.Events.LOGIN);
                // The tutorial gate comes first. The quiz flag is only read once the tutorial is
                // finished.
                if(callLogin.getProfile().getUser().isTuToFinished())
                {
                    if(callLogin.getProfile().getUser().isQuizFinished())
                    {
                        goToConnectedHome();
                    }
                    else
                    {
                        startActivity(new Intent(this,QuizActivity.class));
                    }
                }
                else
                {
                    startActivity(new Intent(this,TutorialActivity.class));
                }
            }
        }
    }

    /**
     * Packs the two moderation flags into a fresh Moderation and passes it to ModerationManager
     * for this context. Nothing is started from here.
     */
    private void gotToEditProfile(boolean isFirstNameModerated,boolean isPhotoModerated)
    {
        Moderation moderation = new Moderation();
        moderation.setUserPhotoModerated(isPhotoModerated);
        moderation.setFirstNameModerated(isFirstNameModerated);
        ModerationManager.getInstance(this).putModeration(moderation);
    }



    /**
     * Requests notifications and, without waiting for them, records user properties and launches
     * ConnectedHomeActivity in a cleared task.
     */
    private void goToConnectedHome()
    {
        notificationsViewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
        notificationsViewModel.getNotifications();
        notificationsViewModel.getNotificationsLiveData().observe(this, callNotificationsResource -> {
            // A null resource or null data is skipped. A SetNotif bus event is posted only when
            // the invitation count is above zero.
            if (callNotificationsResource != null && callNotificationsResource.data != null) {
                if (callNotificationsResource.data.getInvitations().getCount() > 0) {
                    NdaBus.getBus().post(new SetNotif());
                }
            }
        });
        // Properties come from the profile saved in preferences, not from the login response. If
        // the profile or its user is missing, none are set.
        if(NdaApplication.app().getPreferences().getProfile() != null
                && NdaApplication.app().getPreferences().getProfile().getUser() != null) {
            // The booster value is sent whenever the user exists, even when it is 0, converted to
            // a string. Gender, age and country are sent only when non-empty.
            TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.BOOSTER_VALUE, String.valueOf((NdaApplication.app().getPreferences().getProfile().getUser().getBoosters())));
            if(!TextUtils.isEmpty(NdaApplication.app().getPreferences().getProfile().getUser().getSex())) {
                TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.GENDER, NdaApplication.app().getPreferences().getProfile().getUser().getSex());
            }
            if(!TextUtils.isEmpty(NdaApplication.app().getPreferences().getProfile().getUser().getTrackingAge(this))) {
                TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.AGE, NdaApplication.app().getPreferences().getProfile().getUser().getTrackingAge(this));
            }
            if(!TextUtils.isEmpty(NdaApplication.app().getPreferences().getProfile().getUser().getCountry())) {
                TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.COUNTRY, NdaApplication.app().getPreferences().getProfile().getUser().getCountry());
            }
        }
        Intent intent = new Intent(this,ConnectedHomeActivity.class);
        // NEW_TASK with CLEAR_TASK leaves the home screen as the only activity in its task, so
        // Back cannot return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the forgot-password or sign-up screen logs the
        // Login screen again.
        TrackingManager.getInstance(this).trackScreen(this, "Login");
    }
}
