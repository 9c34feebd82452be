/*
 * Lets the user edit their profile description and returns it to the caller. The field is
 * prefilled from the DESCRIPTION extra with the cursor at the end. When the call-to-action is
 * tapped and the device is online, a PROFILE_COMPLETED event is tracked and the text is sent
 * through UserProfileViewModel.updateUser. The public update-profile LiveData is then observed for
 * the outcome. On SUCCESS the activity finishes with the text under USER_DESCRIPTION and
 * RESULT_OK; on failure any message is shown in a popup. Back finishes with no result, and
 * touching the background hides the keyboard.
 */
package com.synelin.nda.view.activitie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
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
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.viewmodel.UserProfileViewModel;

public class FieldMyDescriptionActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.title) TextView actionBarTitle;
    @BindView(R.id.back) ImageButton back;
    @BindView(R.id.cta) TextView callToAction;
    @BindView(R.id.base_container) LinearLayout baseContainer;
    @BindView(R.id.editTextFieldMyDescription) EditText editTextFieldMyDescription;
    /**
     * Assigned in initListeners before the call-to-action listener is attached, so
     * validateDescription always finds it set.
     */
    private UserProfileViewModel userProfileViewModel;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.field_my_description);
        handleIntent();
        initListeners();
        initTypeFaces();
    }

    private void initTypeFaces() {
        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        callToAction.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    private void initListeners() {
        userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
        callToAction.setOnClickListener(this);
        back.setOnClickListener(this);
        baseContainer.setOnTouchListener(getBaseContainerTouchListener());
    }

    /**
     * Returning false leaves the touch unconsumed, so the container's normal touch handling still
     * runs after the keyboard is hidden.
     */
    private View.OnTouchListener getBaseContainerTouchListener() {
        return new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                Tools.hideKeyBord(baseContainer, FieldMyDescriptionActivity.this);
                return false;
            }
        };
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Without the extra the field stays empty. With it, the cursor is placed after the last
        // character, so "Hello" puts the selection at position 5.
        if( intent.getStringExtra(IntentKey.DESCRIPTION.toString()) != null){
            editTextFieldMyDescription.setText(intent.getStringExtra(IntentKey.DESCRIPTION.toString()));
            editTextFieldMyDescription.setSelection(intent.getStringExtra(IntentKey.DESCRIPTION.toString()).length());
        }

    }

    /**
     * Sends the given text back to the caller as USER_DESCRIPTION with RESULT_OK and finishes.
     */
    private void close(String description){
        Intent intent = new Intent();
        intent.putExtra(IntentKey.USER_DESCRIPTION.toString(), description);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "MyProfile_Info_Description");

    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.cta:
                validateDescription();
                break;
        }
    }

    private void validateDescription() {

        // When offline, a popup is shown and no request is sent or tracked.
        if (!Tools.isOnline(this)) {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);
        } else {
            showBlockProgress();
            // Tracked before the request, so the event is recorded even if the update later fails.
            trackEvent(TrackingEvents.Events.PROFILE_COMPLETED);
            // Only the first argument, the description, is given; the other five are passed as
            // null.
            userProfileViewModel.updateUser(editTextFieldMyDescription.getText().toString(), null, null, null, null, null);
            userProfileViewModel.getPublicUpdateProfileLiveData().observe(this,resource ->{
                hideBlockProgress();
                // A null resource, or a failure with no message, only hides the progress and
                // leaves the screen open.
                if(resource != null){
                    if(resource.status == Status.SUCCESS){
                        // The text is read from the field again when the response arrives, not at
                        // the time of sending.
                        close(editTextFieldMyDescription.getText().toString());
                    }else if(resource.message != null && !resource.message.isEmpty()){
                        Tools.popupGeneric(this, false, resource.message, null);
                    }
                }
            });
        }
    }
}
