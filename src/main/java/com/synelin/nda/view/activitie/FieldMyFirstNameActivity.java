/*
 * Screen for editing the user's first name. It pre-fills the field from the launching intent and
 * checks length and connectivity when the call-to-action is pressed. It then sends the name
 * through UserProfileViewModel, and on success returns it to the caller as an OK result under the
 * FIRST_NAME key. Back finishes the screen without setting a result, and touching the container
 * hides the keyboard.
 */
package com.synelin.nda.view.activitie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.Status;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.viewmodel.UserProfileViewModel;

public class FieldMyFirstNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title)
    TextView actionBarTitle;
    @BindView(R.id.cta)
    TextView callToAction;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.editTextFieldMyFirstName)
    EditText editTextFieldMyFirstName;
    @BindView(R.id.base_container)
    LinearLayout baseContainer;

    private UserProfileViewModel userProfileViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before handleIntent and initListeners use the view fields.
        setContentView(R.layout.field_my_first_name);
        handleIntent();
        initListeners();
        initTypeFaces();
    }

    private void initTypeFaces() {
        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        callToAction.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    private void initListeners() {
        // The view model is obtained here, so validateFirstName depends on initListeners having
        // run during onCreate.
        userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
        callToAction.setOnClickListener(this);
        back.setOnClickListener(this);
        baseContainer.setOnTouchListener(getBaseContainerTouchListener());
    }

    private View.OnTouchListener getBaseContainerTouchListener() {
        // Returning false leaves the touch unconsumed, so views under the container still receive
        // it after the keyboard is hidden.
        return (view, event) -> {
            Tools.hideKeyBord(baseContainer, this);
            return false;
        };
    }

    private void handleIntent() {
        Intent intent = getIntent();

        // Without the extra the field stays empty; with it the cursor goes to the end, e.g. after
        // a four-letter name it sits at position 4.
        if (intent.getStringExtra(IntentKey.FIRST_NAME.toString()) != null) {
            editTextFieldMyFirstName.setText(intent.getStringExtra(IntentKey.FIRST_NAME.toString()));
            editTextFieldMyFirstName.setSelection(intent.getStringExtra(IntentKey.FIRST_NAME.toString()).length());
        }
    }

    /**
     * The edited name goes back to the caller in the result intent, which must be set before
     * finish.
     */
    private void close(String userName) {
        Intent intent = new Intent();
        intent.putExtra(IntentKey.FIRST_NAME.toString(), userName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager trackingManager = TrackingManager.getInstance(this);
        trackingManager.trackScreen(this, "MyProfile_Info_Name");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cta:
                validateFirstName();
                break;
        }
    }

    private void validateFirstName() {
        // Lengths from 2 to 25 characters inclusive pass: a one-letter or a 26-letter name shows
        // the length popup and nothing is sent.
        if (editTextFieldMyFirstName.length() < 2 || editTextFieldMyFirstName.length() > 25) {
            Tools.popupGeneric(getResources().getString(R.string.popup_first_name_length), this);
            return;
        }

        // Offline, no progress block is shown and no update is sent.
        if (!Tools.isOnline(this)) {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);
            return;
        }

        showBlockProgress();

        // Only the second argument carries a value; every other argument is passed as null.
        userProfileViewModel.updateUser(null, editTextFieldMyFirstName.getText().toString(), null, null, null, null);
        userProfileViewModel.getPublicUpdateProfileLiveData().observe(this, resource -> {
            hideBlockProgress();
            // A null resource is handled like a failure and shows the server-error popup; the
            // progress block is hidden in every outcome.
            if ((resource != null ? resource.status : null) == Status.SUCCESS) {
                close(editTextFieldMyFirstName.getText().toString());
            } else {
                Tools.popupGeneric(this, false, getResources().getString(R.string.server_error), null);
            }
        });

    }
}
