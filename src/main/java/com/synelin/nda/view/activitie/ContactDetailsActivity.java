/*
 * Shows a read-only profile of the user passed in the launch intent: name, attraction, age and
 * city, description, a square picture pager and a grid of topic icons. The screen slides up on
 * open and down when paused. The pager starts on the requested picture and can jump to the index
 * returned for request code 115. Without a user extra the activity finishes at once.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.PictoGridAdapter;
import com.synelin.nda.adapter.UserPicturesPagerAdapter;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.user.Topic;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.customView.CircleTabIndicator;
import com.synelin.nda.view.customView.ExpandableHeightGridView;

import java.util.ArrayList;

public class ContactDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageButton back;

    @BindView(R.id.user_name_txt)
    TextView userNameTxt;

    @BindView(R.id.user_desc_txt)
    TextView userDescriptiontxt;

    @BindView(R.id.age_city_txt)
    TextView userAgeTxt;

    @BindView(R.id.discover_me_txt)
    TextView discoverMeTxt;

    @BindView(R.id.interested_by_txt)
    TextView userInterestedByTxt;

    @BindView(R.id.interessted_by_grid)
    ExpandableHeightGridView interestedGrid;


    @BindView(R.id.pictures_pager)
    ViewPager picturesPager;

    @BindView(R.id.pager_indicator)
    CircleTabIndicator pagerIndicator;

    @BindView(R.id.topics_container)
    RelativeLayout topicsContainer;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_up,0);
        setContentView(R.layout.activity_contact_details);
        handleIntent();
    }


    /**
     * check for activity starts intent
     */
    private void handleIntent() {
        // A missing user extra closes the screen immediately. The start picture defaults to index
        // 0.
        if (getIntent().hasExtra(IntentKey.USER.toString())) {
            User user = getIntent().getExtras().getParcelable(IntentKey.USER.toString());
            int picturePosition = getIntent().getIntExtra(IntentKey.PICTURE_INDEX.toString(),0);
            initView(user,picturePosition);
        } else finish();
    }

    /**
     * init all needed view with data
     *
     * @param user for profile details
     * @param picturePosition index of the picture shown first
     */
    private void initView(User user,int picturePosition) {
        setTypeFaces();
        back.setOnClickListener(ContactDetailsActivity.this);
        //setup user data
        setUpUserInfo(user,picturePosition);
    }

    /**
     * fills the user's name, attraction, age, city, description, pictures and topics
     *
     * @param user    whose details are shown
     */
    private void setUpUserInfo(User user,int picturePosition) {
        //first name
        String firstNameTxt = user.getFirstName();
        // A null or empty first name leaves the name view with its layout text. The description
        // view follows the same rule.
        if (firstNameTxt != null && !firstNameTxt.isEmpty())
            userNameTxt.setText(firstNameTxt);
        //interest by gender
        String hisInterestBy = user.getAttraction(this);

        userInterestedByTxt.setText(hisInterestBy);

        //age and city
        int age = user.getAge();
        String cityName = user.getCity().getName();
        // Age and city name are filled into the user_age_city format string.
        String ageCity = String.format(getResources().getString(R.string.user_age_city),age,cityName);
        userAgeTxt.setText(ageCity);
        //description
        String desc = user.getDescription();
        if (!TextUtils.isEmpty(desc))
            userDescriptiontxt.setText(desc);
        //set up pictures pager
        setUpUserPictures(user,picturePosition);
        //set up popular users topics
        setUpUserTopics(user);
    }

    private void setUpUserTopics(User user) {
        ArrayList<Topic> topics = user.getTopics();

        // The topics block is shown only when there is at least one topic. Otherwise it keeps its
        // layout visibility and gets no adapter.
        if (topics!=null && !topics.isEmpty())
        {
            topicsContainer.setVisibility(View.VISIBLE);
            PictoGridAdapter pictoGridAdapter = new PictoGridAdapter(this,topics);
            interestedGrid.setAdapter(pictoGridAdapter);
            // The grid is expanded and disabled, so it is used for display only.
            interestedGrid.setExpanded(true);
            interestedGrid.setEnabled(false);
        }
    }

    private void setUpUserPictures(User user,int pictureIndex) {
        UserPicturesPagerAdapter userPicturesPagerAdapter = new UserPicturesPagerAdapter(this,
                user);
        //set the height and width of view pager
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The pager is sized width by width from the display, so it is always square. For example,
        // a 1080-pixel-wide display gives a 1080 by 1080 pager.
        int width = size.x;
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(width, width);
        picturesPager.setLayoutParams(layoutparams);

        picturesPager.setAdapter(userPicturesPagerAdapter);
        //setup pager indicator after adapter set
        pagerIndicator.setUpWithPager(this,picturesPager);
        // Applied after the adapter and indicator are set, so the indicator starts on the same
        // picture.
        picturesPager.setCurrentItem(pictureIndex);

    }


    /**
     * set the font's type for all text views on this screens
     */
    private void setTypeFaces() {
        userNameTxt.setTypeface(NdaApplication.app().getFont().getByName(3));
        userAgeTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        userInterestedByTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        userDescriptiontxt.setTypeface(NdaApplication.app().getFont().getByName(2));
        discoverMeTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click here means going
        // back.
        onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Replaces the closing animation so the screen slides down, matching the slide-up used in
        // onCreate.
        overridePendingTransition(0,R.anim.slide_out_down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 115) {
            if (resultCode == RESULT_OK) {
                // -1 marks a missing index and leaves the pager where it is. Other result codes
                // are ignored.
                int index = data.getIntExtra(IntentKey.PICTURE_INDEX.toString(), -1);
                if (index != -1) {
                    picturesPager.setCurrentItem(index);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the public profile screen view on every resume.
        TrackingManager.getInstance(this).trackScreen(this,"Public_Profile");
    }
}
