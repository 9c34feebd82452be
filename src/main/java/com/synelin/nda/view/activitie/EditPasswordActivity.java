/*
 * Lets the user change their password from three fields: the current password, the new one and a
 * confirmation. updateUser validates the fields and, when the device is online, sends both
 * passwords through Tools.encryptPassword to UserProfileViewModel. It then observes that view
 * model's update LiveData for the outcome. A non-empty message in the response is shown in a popup
 * and the screen stays open. Otherwise the stored Profile gets the new password, and the activity
 * finishes with RESULT_OK and a flag extra. The view model is obtained in onCreate before any
 * listener is attached, so a click always finds it set.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These view fields are assigned by EditPasswordActivity_ViewBinding from the ids in each
     * annotation, and that class's unbind sets them back to null.
     */
    @BindView(R.id.back) ImageButton back;
    @BindView(R.id.action_bar_title) TextView actionBarTitle;
    @BindView(R.id.cta) TextView cta;
    @BindView(R.id.last_txt) TextView lastPasswordTxt;
    @BindView(R.id.last_password) EditText lastPasswordEdt;
    @BindView(R.id.new_txt) TextView newPasswordTxt;
    @BindView(R.id.new_password) EditText newPasswordEdt;
    @BindView(R.id.confirmation_txt) TextView confirmationTxt;
    @BindView(R.id.confirmation_password) EditText confirmationPasswordEdt;
    @BindView(R.id.base_container) RelativeLayout baseContainer;

    /**
     * Obtained through ViewModelProviders.of(this), so it is scoped to this activity and the same
     * instance survives configuration changes.
     */
    private UserProfileViewModel userProfileViewModel;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
        initViews();
        initTypeFaces();
        initListeners();
    }

    private void initViews(){
        actionBarTitle.setText(R.string.account);
    }

    private void initTypeFaces() {
        // The call-to-action text uses font index 3, and every label and input below uses index 1.
        cta.setTypeface(NdaApplication.app().getFont().getByName(3));
        lastPasswordEdt.setTypeface(NdaApplication.app().getFont().getByName(1));
        lastPasswordTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        newPasswordTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        newPasswordEdt.setTypeface(NdaApplication.app().getFont().getByName(1));
        confirmationTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        confirmationPasswordEdt.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    private void initListeners(){
        cta.setOnClickListener(this);
        back.setOnClickListener(this);
        // Taps on the background container reach onClick, which only hides the soft keyboard for
        // them.
        baseContainer.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.cta:
                updateUser();
                break;
            case R.id.base_container:
                Tools.hideKeyBord(baseContainer, this);
                break;
        }
    }

    /**
     * The checks run in a fixed order: empty fields, then length, then confirmation match, then
     * connectivity, and only the first failure shows a popup. For example, "abc123", "abcdef" and
     * "abcdeg" are all non-empty and 6 characters long, so they pass the first two checks and fail
     * on the mismatch.
     */
    private void updateUser() {
        final String lastPassword = lastPasswordEdt.getText().toString();
        final  String newPassword = newPasswordEdt.getText().toString();
        String confirmationPassword = confirmationPasswordEdt.getText().toString();
        if(TextUtils.isEmpty(lastPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmationPassword)){
            Tools.popupGeneric(getResources().getString(R.string.popup_password_empty),this);
        }else if((lastPassword.length() < 6 || lastPassword.length() > 25) || (newPassword.length() < 6 || newPassword.length() > 25) || (confirmationPassword.length() < 6 || confirmationPassword.length() > 25)){
            Tools.popupGeneric(getResources().getString(R.string.popup_length_password),this);
        } else if(!confirmationPassword.equals(newPassword)){
            Tools.popupGeneric(getResources().getString(R.string.popup_validation_invalid_password), this);
        }else {
            if (Tools.isOnline(EditPasswordActivity.this)) {
                showBlockProgress();
                // Both passwords are sent in their encrypted form, while the plain newPassword is
                // kept in a final local so the observer below can use it.
                userProfileViewModel.updatePassword(Tools.encryptPassword(lastPassword), Tools.encryptPassword(newPassword));
                // The observer is tied to this activity's lifecycle, so it only receives updates
                // while the screen is started and is dropped when the activity is destroyed.
                userProfileViewModel.getUpdateEmailPasswordLiveData().observe(this, new Observer<Resource<GenericModel>>() {
                    @Override public void onChanged(Resource<GenericModel> generiqueModelResource) {
                        hideBlockProgress();

                        // A non-empty message is treated as a failure: the popup is shown and the
                        // early return skips the profile update and the result intent.
                        if (generiqueModelResource.message != null && !generiqueModelResource.message.isEmpty()){
                            Tools.popupGeneric(EditPasswordActivity.this, true, generiqueModelResource.message, null);
                            return;
                        }else {
                            // Reads the saved profile, replaces its user's password, and writes
                            // the profile back, so later reads of preferences see the new value.
                            Profile prof = NdaApplication.app().getPreferences().getProfile();
                            User user = prof.getUser();
                            user.setPassword(newPassword);
                            prof.setUser(user);
                            NdaApplication.app().getPreferences().setProfile(prof);
                        }

                        Intent intent = new Intent();
                        // The caller can read this boolean extra to learn that the email or
                        // password changed.
                        intent.putExtra(IntentKey.EMAIL_OR_PASSWORD_UPDATED.toString(), true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }else {
                Tools.popupGeneric(EditPasswordActivity.this, true, getString(R.string.no_internet), null);
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Tracked on every resume, so returning to this screen from the background counts as
        // another view.
        TrackingManager.getInstance(this).trackScreen(this, "Settings_My_Account_Password");
    }
}
