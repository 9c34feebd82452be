/*
 * Lets the signed-in user delete their account after typing their password. onCreate loads the
 * layout, sets the title, listeners and fonts, then obtains the UserProfileViewModel. A tap on the
 * delete button validates the password locally and checks connectivity. It then sends the
 * encrypted password through the view model and observes the delete LiveData. A reply carrying a
 * non-empty message is shown as an error, while an empty one logs the user out and restarts the
 * app at HomePageActivity in a fresh task.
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
import com.synelin.nda.tools.Tools;
import com.synelin.nda.viewmodel.UserProfileViewModel;

/**
 * <h>DeleteAccountActivity</h>
 * <p>The user enters the password for deleting its account.</p>
 */
public class DeleteAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are protected rather than private so the binding class in this package can
     * assign and clear them.
     */
    @BindView(R.id.back)
    protected ImageButton back;
    @BindView(R.id.cta)
    protected TextView textViewDelete;
    @BindView(R.id.action_bar_title)
    protected TextView actionBarTitle;
    @BindView(R.id.delete_account_txt)
    protected TextView deleteAccountTxt;
    @BindView(R.id.delete_account_message)
    protected TextView deleteAccountMessage;
    @BindView(R.id.password_txt)
    protected TextView passwordTxt;
    @BindView(R.id.my_password)
    protected EditText passwordEdt;
    @BindView(R.id.base_container)
    protected RelativeLayout baseContainer;
    /**
     * Obtained at the end of onCreate and used only from click handling, so it is always set
     * before a delete request can be made.
     */
    private UserProfileViewModel userProfileViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the init calls, because each of them dereferences the view fields.
        setContentView(R.layout.activity_delete_account);
        initViews();
        initListeners();
        initTypeFaces();
        userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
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
        textViewDelete.setTypeface(NdaApplication.app().getFont().getByName(1));
        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        deleteAccountMessage.setTypeface(NdaApplication.app().getFont().getByName(1));
        deleteAccountTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        passwordEdt.setTypeface(NdaApplication.app().getFont().getByName(1));
        passwordTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    /**
     * <h>initListeners</h>
     * <p>
     * This method initializes listeners and events
     */
    private void initListeners() {
        textViewDelete.setOnClickListener(this);
        back.setOnClickListener(this);
        // Listening on the root container lets a tap on empty space hide the keyboard.
        baseContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three listeners share this handler; each case is chosen by the clicked view's id.
        switch (v.getId()) {
            case R.id.cta:
                deleteAccount();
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
     * <h>deleteAccount</h>
     * <p>The method deletes the user account.</p>
     */
    @SuppressLint("WrongConstant")
    private void deleteAccount() {
        String password = passwordEdt.getText().toString();
        // Checks run in order and stop at the first failure, so an empty field shows only the
        // empty-password popup.
        if (TextUtils.isEmpty(password)) {
            Tools.popupGeneric(getResources().getString(R.string.popup_password_empty), this);
        } else if (password.length() < 6 || password.length() > 25) {
            Tools.popupGeneric(getResources().getString(R.string.popup_length_password), this);
        } else {
            // When offline, no request is sent and no observer is added; only the no-internet
            // popup appears.
            if (Tools.isOnline(this)) {
                Tools.hideKeyBord(textViewDelete, this);
                // The blocking progress stays on screen until the observer below receives a
                // result.
                showBlockProgress();
                // The view model receives the output of Tools.encryptPassword, not the raw text.
                userProfileViewModel.deleteAccount(Tools.encryptPassword(passwordEdt.getText().toString()));
                // Subscribing after the request has started does not lose a fast reply, because
                // LiveData delivers its latest value to a new observer once this activity is
                // active. The observer is bound to this activity's lifecycle.
                userProfileViewModel.getDeleteAccountLiveData().observe(this, new Observer<Resource<GenericModel>>() {
                    @Override
                    public void onChanged(@Nullable Resource<GenericModel> genericModelResource) {
                        hideBlockProgress();
                        // Any non-empty message counts as failure and is shown in a popup. A null
                        // or empty message means the deletion succeeded.
                        if (genericModelResource.message != null && !genericModelResource.message.isEmpty()) {
                            Tools.popupGeneric(DeleteAccountActivity.this, true, genericModelResource.message, null);
                        } else {
                            onDeleteAccountSuccess();
                        }
                    }
                });
            } else {
                Tools.popupGeneric(this, true, getString(R.string.no_internet), null);
            }
        }
    }

    /**
     * <h>onDeleteAccountSuccess</h>
     * <p>The account is successfully deleted, the user is logged out of its
     * account and redirected to HomePageActivity.</p>
     */
    private void onDeleteAccountSuccess() {
        trackEvent("delete_my_account");
        trackAdjustEvent("tv6c5p");
        // The logout runs before navigation, so the next screen starts from logged-out
        // preferences.
        NdaApplication.app().getPreferences().logOut();
        Intent intent = new Intent(DeleteAccountActivity.this, HomePageActivity.class);
        // CLEAR_TASK with NEW_TASK discards every activity in the task, including this one, so
        // back cannot return to the account screens. NEW_TASK is also required because the start
        // is made from the application context rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NdaApplication.app().startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen records another screen view.
        TrackingManager.getInstance(this).trackScreen(this, "Settings_Delete_My_Account");
    }
}
