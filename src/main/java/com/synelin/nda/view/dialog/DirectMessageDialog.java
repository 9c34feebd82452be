/*
 * Shows a full-screen, non-cancelable direct-message prompt and reports each button choice to the
 * DirectMessageDialogListener given at construction. initViews binds the views before any of them
 * are used. Only the back button dismisses the dialog itself; accept and decline pass the dialog
 * to the listener, which decides when to close it.
 */
package com.synelin.nda.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.DirectMessageDialogListener;

public class DirectMessageDialog extends Dialog {
    @BindView(R.id.direct_message_back)
    protected View mBack;
    @BindView(R.id.direct_message_title)
    protected TextView mTitle;
    @BindView(R.id.direct_message_sub_title)
    protected TextView mSubTitle;
    @BindView(R.id.accept)
    protected Button mAccept;
    @BindView(R.id.decline)
    protected Button mDecline;
    @BindView(R.id.see_profile)
    protected Button mSeeProfile;
    /**
     * Must be non-null, because every click handler calls it directly.
     */
    private DirectMessageDialogListener mListener;


    public DirectMessageDialog(Context context, DirectMessageDialogListener listener) {
        super(context);
        mListener = listener;
        initViews();
    }

    private void initViews() {
        // The back key and outside taps cannot dismiss the dialog, so one of the buttons has to
        // close it.
        setCancelable(false);
        // Must come before setContentView; Android throws if a window feature is requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.direct_message_dialog);
        ButterKnife.bind(this, this);
        // A transparent window background plus MATCH_PARENT width and height lets the layout fill
        // the screen. copyFrom keeps the window's other attributes unchanged.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        mTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        mSubTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        mAccept.setTypeface(NdaApplication.app().getFont().getByName(1));
        mDecline.setTypeface(NdaApplication.app().getFont().getByName(1));
        mSeeProfile.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    @OnClick(R.id.direct_message_back)
    public void back(){
        // The listener hears onClose first, and then the dialog dismisses itself.
        mListener.onClose();
        dismiss();
    }

    @OnClick(R.id.accept)
    public void accept(){
        // The dialog is passed along so the listener can dismiss it once it has handled the
        // choice.
        mListener.onAccept(this);
    }

    @OnClick(R.id.decline)
    public void decline(){
        mListener.onDecline(this);
    }

    @OnClick(R.id.see_profile)
    public void seeProfile(){
        mListener.onSeeProfile();
    }
}
