/*
 * Lets the user replace the email stored in their profile. onCreate loads the layout and the
 * UserProfileViewModel, then sets up the title, fonts and click listeners. Tapping the button
 * validates the entered address locally and skips the network when it equals the stored email.
 * Otherwise it sends the address through the view model and observes the update LiveData. On
 * success the cached profile is rewritten with the new email, and the activity finishes with
 * RESULT_OK and a flag telling the caller that the email changed.
 */
package com.synelin.nda.view.activitie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.viewmodel.UserProfileViewModel;

/**
 * <h>EditEmailActivity</h>
 * <p>The user enters the new email.</p>
 */
public class EditEmailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are package-private so the binding class in this package can assign and clear
     * them.
     */
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.cta)
    TextView cta;
    @BindView(R.id.action_bar_title)
    TextView actionBarTitle;
    @BindView(R.id.my_email)
    EditText myEmailEdt;
    @BindView(R.id.base_container)
    RelativeLayout baseContainer;
    @BindView(R.id.email_txt)
    TextView emailTxt;

    /**
     * Set in onCreate before any listener is attached, so a click always finds it ready.
     */
    private UserProfileViewModel userProfileViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the init calls, which all use the view fields.
        setContentView(R.layout.activity_edit_email);
        userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
        initViews();
        initTypeFaces();
        initListeners();

    }

    /**
     * <h>initViews</h>
     * <p>
     * This method initializes view which dont need data model
     */
    private void initViews() {
        actionBarTitle.setText(R.string.account);
    }

    private void initTypeFaces() {
        cta.setTypeface(NdaApplication.app().getFont().getByName(3));
        myEmailEdt.setTypeface(NdaApplication.app().getFont().getByName(1));
        emailTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    /**
     * <h>initListeners</h>
     * <p>
     * This method initializes listeners and events
     */
    private void initListeners() {
        cta.setOnClickListener(this);
        back.setOnClickListener(this);
        // A tap on the background container only hides the keyboard.
        baseContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cta:
                updateUser();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.base_container:
                Tools.hideKeyBord(baseContainer, this);
                break;
        }
    }

    /**
     * <h>updateUser</h>
     * <p>The user updates the email</p>
     */
    @SuppressLint("WrongConstant")
    private void updateUser() {
        // Final so the anonymous observer below can capture it and store it on success.
        final String newEmail = myEmailEdt.getText().toString();
        if (TextUtils.isEmpty(newEmail)) {
            Tools.popupGeneric(getResources().getString(R.string.popup_validation_email_empty), this);
        } else if (!Tools.isEmailValid(newEmail) || newEmail.length() < 7) {
            Tools.popupGeneric(getResources().getString(R.string.popup_validation_invalid_email), this);
        } else if (newEmail.equals(NdaApplication.app().getPreferences().getProfile().getUser().getEmail())) {
            finish();
        } else {
            // When offline, nothing is sent and only the no-internet popup is shown.
            if (Tools.isOnline(this)) {
                showBlockProgress();
                userProfileViewModel.updateEmail(newEmail);
                // Observed after the request starts; LiveData still hands this observer the latest
                // value once the activity is active, and removes the observer with the activity's
                // lifecycle.
                userProfileViewModel.getUpdateEmailPasswordLiveData().observe(this, new Observer<Resource<GenericModel>>() {
                    @Override
                    public void onChanged(@Nullable Resource<GenericModel> genericModelResource) {
                        hideBlockProgress();
                        // A non-empty message means the update failed. The popup shows it and the
                        // screen stays open for another try.
                        if (genericModelResource.message != null && !genericModelResource.message.isEmpty()) {
                            Tools.popupGeneric(EditEmailActivity.this, true, genericModelResource.message, null);
                        } else {
                            // The new email is written into the cached profile, and the whole
                            // profile is saved back through setProfile so the stored copy matches
                            // the server.
                            Profile profile = NdaApplication.app().getPreferences().getProfile();
                            User user = profile.getUser();
                            user.setEmail(newEmail);
                            profile.setUser(user);
                            NdaApplication.app().getPreferences().setProfile(profile);
                            Intent intent = new Intent();
                            // The caller can read EMAIL_OR_PASSWORD_UPDATED from the result to
                            // learn that the account data changed.
                            intent.putExtra(IntentKey.EMAIL_OR_PASSWORD_UPDATED.toString(), true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            } else {
                Tools.popupGeneric(this, true, getString(R.string.no_internet), null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "Settings_My_Account_Email");
    }
}
