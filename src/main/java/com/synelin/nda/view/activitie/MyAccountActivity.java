/*
 * Shows the account settings screen: it fills the stored email into the layout and routes taps to
 * the edit-email, edit-password and delete-account screens. onClick dispatches on the tapped
 * view's id. Both edit screens are opened for a result under one request code, and a successful
 * return shows a confirmation and reloads the email from preferences. Back and the back button
 * both just finish the activity.
 */
package com.synelin.nda.view.activitie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener{

    /**
     * One request code is shared by both edit screens, so onActivityResult cannot tell which
     * screen returned. It relies only on the result extra.
     */
    private static final int UPDATE = 409;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView actionBarTitle;
    @BindView(R.id.info_txt)
    TextView infoTxt;
    @BindView(R.id.email_txt)
    TextView emailTxt;
    @BindView(R.id.my_email)
    TextView myEmail;
    @BindView(R.id.password_txt)
    TextView passwordTxt;
    @BindView(R.id.my_password)
    TextView myPassword;
    @BindView(R.id.delete_account)
    TextView deleteAccount;
    @BindView(R.id.my_email_container)
    RelativeLayout myEmailContainer;
    @BindView(R.id.my_password_container)
    RelativeLayout myPasswordContainer;
    @BindView(R.id.delete_account_container)
    RelativeLayout deleteAccountContainer;
    @BindView(R.id.crouton_container)
    RelativeLayout croutonContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initTypeFaces();
        initListeners();
        // initViews reads getProfile().getUser() with no null check, so a stored profile with a
        // user must exist before this screen opens.
        initViews();
    }

    private void initViews()
    {
        actionBarTitle.setText(getResources().getString(R.string.account));
        // The email is read from preferences each time, so a later call picks up whatever an edit
        // screen saved there.
        myEmail.setText(NdaApplication.app().getPreferences().getProfile().getUser().getEmail());
    }

    private void initTypeFaces()
    {
        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        myEmail.setTypeface(NdaApplication.app().getFont().getByName(1));
        myPassword.setTypeface(NdaApplication.app().getFont().getByName(1));
        emailTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        passwordTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        deleteAccount.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    private void initListeners()
    {
        // Email and password react on their text views and delete reacts on its whole container.
        // The email and password containers get no listener.
        back.setOnClickListener(this);
        myEmail.setOnClickListener(this);
        myPassword.setOnClickListener(this);
        deleteAccountContainer.setOnClickListener(this);
    }


    @Override
    public void onClick(View view)
    {
        // Any id not listed falls to default and is ignored.
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.my_email:
                goToEditEmail();
                break;
            case R.id.my_password:
                goToEditPassword();
                break;
            case R.id.delete_account_container:
                goToDeleteAccount();
                break;
            default:
                break;
        }
    }

    /**
     * Started without a result, so nothing here reacts when that screen closes.
     */
    private void goToDeleteAccount()
    {
        Intent intent = new Intent(this,DeleteAccountActivity.class);
        startActivity(intent);
    }

    private void goToEditPassword()
    {
        Intent intent = new Intent(this,EditPasswordActivity.class);
        startActivityForResult(intent,UPDATE);
    }

    private void goToEditEmail() {
        Intent intent = new Intent(this,EditEmailActivity.class);
        startActivityForResult(intent,UPDATE);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        // Only an OK result for UPDATE is handled, and its data intent must be non-null. Example:
        // OK with the flag true shows the crouton and refreshes the email; OK without the flag
        // defaults to false and does nothing.
        if(requestCode == UPDATE && resultCode == Activity.RESULT_OK)
        {
            if(data.getBooleanExtra(IntentKey.EMAIL_OR_PASSWORD_UPDATED.toString(),false))
            {
                Tools.showCroutonWithTextAndIcon(this,getResources().getString(R.string.success_update),R.drawable.ok_icon,croutonContainer);
                initViews();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "Settings_My_Account");
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, with no result set for any caller.
        finish();
    }
}
