/*
 * Shows the first tutorial step as a dialog, with texts, an image and step indicator chosen from a
 * stored preference. onCreateView inflates and binds the views and reports a tracking screen.
 * onActivityCreated then opens the preferences and calls setStyle, which needs both the bound
 * views and the preferences.
 */
package com.synelin.nda.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;

public class TutorialHomeFragment extends AppCompatDialogFragment {

    @BindView(R.id.textView1TutorialHome)
    protected TextView textView1TutorialHome;

    @BindView(R.id.textView2TutorialHome)
    protected TextView textView2TutorialHome;

    @BindView(R.id.textView3TutorialHome)
    protected TextView textView3TutorialHome;

    @BindView(R.id.imageViewTutorialHome)
    protected ImageView imageViewTutorialHome;

    @BindView(R.id.iv_insc)
    protected ImageView mIVInsc;
    @BindView(R.id.iv_photo)
    protected ImageView mIVPhoto;
    @BindView(R.id.iv_profile)
    protected ImageView mIVProfile;
    @BindView(R.id.v_line_1)
    protected View mVLine1;

    /**
     * Null until onActivityCreated, so setStyle must not run earlier.
     */
    SharedPreferences pref;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pref = getContext().getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), Context.MODE_PRIVATE);

        setStyle();

    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tutorial_home, container, false);
        ButterKnife.bind(this, view);
        // Runs on every view creation, so recreating the view reports the screen again.
        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Create_Profile_Step1");
        return view;
    }

    void setStyle(){
        // Only a stored "0" or "1", or a missing key that defaults to "0", picks the man texts and
        // image; any other value picks the woman set. The man branch leaves the step indicator as
        // the layout draws it.
        if (pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") || pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1")) {
            textView1TutorialHome.setText(getResources().getString(R.string.tutorial_home_textview1_man));
            textView2TutorialHome.setText(getResources().getString(R.string.tutorial_home_textview2_man));
            textView3TutorialHome.setText(getResources().getString(R.string.tutorial_home_textview3_man));

            imageViewTutorialHome.setImageResource(R.drawable.butterfly);
        } else {
            textView1TutorialHome.setText(getResources().getString(R.string.tutorial_home_textview1_woman));
            textView2TutorialHome.setText(getResources().getString(R.string.tutorial_home_textview2_woman));
            textView3TutorialHome.setText(getResources().getString(R.string.tutorial_home_textview3_woman));

            imageViewTutorialHome.setImageResource(R.drawable.crow);

            // In the woman branch only the first step icon is full, the other two are empty, and
            // the single connector line turns orange.
            mIVInsc.setImageResource(R.drawable.step_plein_f);
            mIVPhoto.setImageResource(R.drawable.step_empty_f);
            mIVProfile.setImageResource(R.drawable.step_empty_f);
            mVLine1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
        }
    }
}
