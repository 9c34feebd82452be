/*
 * Screen that asks for an email address and requests a new password for it. The button handler
 * checks length, format and connectivity, then builds a ForgotPassword model, passes it to
 * ForgotPasswordViewModel and observes its LiveData. When a result arrives,
 * showMessageForgotPassword hides the progress block and shows either the resource's message or
 * the message carried in its data. Tapping the scroll area while the email field has focus hides
 * the keyboard, and the cross button acts like Back.
 */
package com.synelin.nda.view.activitie;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.ForgotPassword;
import com.synelin.nda.model.Resource;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.view.customView.CustomEditText;
import com.synelin.nda.viewmodel.ForgotPasswordViewModel;

public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.buttonGetPasswordForgotPassword)
    Button buttonGetPasswordForgotPassword;
    @BindView(R.id.imageViewCrossButtonForgotPassword)
    ImageView imageViewCrossButtonForgotPassword;
    @BindView(R.id.editTextMailForgotPass)
    CustomEditText editTextMailForgotPassword;
    @BindView(R.id.scrollViewForgotPassword)
    ScrollView scrollViewForgotPassword;
    @BindView(R.id.email_txt)
    TextView emailTxt;
    @BindView(R.id.forgot_password_txt)
    TextView forgotPasswordTxt;
    @BindView(R.id.forgot_password)
    TextView forgotPassword;

    private ForgotPasswordViewModel forgotPasswordViewModel;
    private ForgotPassword forgotPasswordModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        // The email field takes focus as soon as the screen is created.
        editTextMailForgotPassword.requestFocus();
        // The view model must exist before the button listener can send a request, so it is
        // obtained before initListeners.
        forgotPasswordViewModel = ViewModelProviders.of(this).get(ForgotPasswordViewModel.class);
        initTypeFaces();
        initListeners();
    }

    private void initListeners() {
        imageViewCrossButtonForgotPassword.setOnClickListener((v) -> onBackPressed());

        scrollViewForgotPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is consumed only when it dismisses the keyboard; otherwise false lets
                // the scroll view scroll as usual.
                if (v != null && editTextMailForgotPassword.isFocused()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    editTextMailForgotPassword.clearFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });

        buttonGetPasswordForgotPassword.setOnClickListener(v -> {
            // Input shorter than 7 characters gets the required-email popup and never reaches the
            // format check, so a short malformed entry never shows the invalid-email popup.
            if (editTextMailForgotPassword.length() < 7) {
                Tools.popupGeneric(getResources().getString(R.string.popup_validation_required_email), this);
                return;
            }
            if (!Tools.isEmailValid(editTextMailForgotPassword.getText().toString())) {
                Tools.popupGeneric(getResources().getString(R.string.popup_validation_invalid_email), this);
                return;
            }
            // Offline, no tracking event is recorded and no request is made.
            if (Tools.isOnline(this)) {
                showBlockProgress();
                trackEvent(TrackingEvents.Events.GET_NEW_PASSWORD);
                forgotPasswordModel = new ForgotPassword();
                forgotPasswordModel.setMail(editTextMailForgotPassword.getText().toString());
                forgotPasswordViewModel.requestPassword(forgotPasswordModel);

                // The observer runs on this activity's lifecycle and passes every emitted resource
                // to showMessageForgotPassword.
                forgotPasswordViewModel.getForgotPasswordLiveData().observe(this, forgotPassword -> showMessageForgotPassword(forgotPassword));
            } else {
                Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);
            }
        });
    }

    private void initTypeFaces() {
        buttonGetPasswordForgotPassword.setTypeface(NdaApplication.app().getFont().getByName(1));
        editTextMailForgotPassword.setTypeface(NdaApplication.app().getFont().getByName(1));
        forgotPasswordTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        emailTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        forgotPassword.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    private void showMessageForgotPassword(Resource<ForgotPassword> forgotPasswordResource) {
        hideBlockProgress();
        final ForgotPassword forgotPassword = forgotPasswordResource.data;

        // A non-empty message on the resource takes priority and is shown in a popup. Only when
        // that message is null or empty is the data's own message shown, as a crouton.
        if(forgotPasswordResource.message != null && !forgotPasswordResource.message.isEmpty()){
            Tools.popupGeneric(this, false, forgotPasswordResource.message, null);
        }else{
            Tools.showCustomCrouton(this, forgotPassword.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager trackingManager = TrackingManager.getInstance(this);
        trackingManager.trackScreen(this, "Forgot_Password");
    }
}
