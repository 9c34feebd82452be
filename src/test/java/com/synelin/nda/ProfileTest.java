package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.FullScreenPictureActivity;
import com.synelin.nda.view.activitie.MyProfileActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.Period;

/** The own profile and its editing, from the connected home's menu. */
public class ProfileTest extends AppTest {

    @Test
    public void myProfileShowsTheServersPhotosTextsAndStoriesAndAPhotoOpensFullScreen() throws Exception {
        Account paul = new Account().quizDone();
        photo(paul, true);
        photo(paul, false);
        call("PUT", "/api/user?description=Hiking%20and%20jazz", paul.token);
        paul.storeSession();
        MyProfileActivity profile = menu(this, 0, MyProfileActivity.class);
        assertTrue(host.runUntil(() -> ((RecyclerView) profile.findViewById(R.id.rv_stories)).getAdapter() != null, 10_000));

        assertEquals("Paul", text(profile, R.id.user_name_txt));
        int age = Period.between(LocalDate.of(1990, 5, 17), LocalDate.now()).getYears();
        assertEquals(String.format(profile.getString(R.string.user_age_city), age, "Paris"), text(profile, R.id.age_city_txt));
        assertEquals("Hiking and jazz", text(profile, R.id.user_desc_txt));
        ViewPager pictures = profile.findViewById(R.id.pictures_pager);
        assertEquals(2, pictures.getAdapter().getCount());
        RecyclerView stories = profile.findViewById(R.id.rv_stories);
        assertEquals(1, stories.getAdapter().getItemCount());

        ImageView first = pictures.getChildAt(0).findViewById(R.id.user_picture);
        assertTrue(host.runUntil(() -> first.getDrawable() instanceof BitmapDrawable, 10_000));
        click(first);
        FullScreenPictureActivity full = waitFor(FullScreenPictureActivity.class);
        ViewPager pager = full.findViewById(R.id.photos_viewpager);
        assertTrue(host.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 10_000));
    }

    /** Uploads an 8 x 8 profile photo through the API; returns its id. */
    static int photo(Account account, boolean autostory) throws Exception {
        return call("POST", "/api/photo?type=profile&autostory=" + autostory + "&photo_b64="
                + URLEncoder.encode(ConnectedHomeTest.PICTURE, "UTF-8"), account.token).getJSONObject("photo").getInt("id");
    }

    /** The user as the server has them now. */
    static JSONObject user(Account account) throws Exception {
        return call("GET", "/api/user/get/" + account.id + "/fr/private/1/10", account.token).getJSONObject("user");
    }

    /** From the start: the connected home's menu tab, then a row of the menu, then its screen. */
    static <T extends Activity> T menu(AppTest test, int row, Class<T> screen) {
        ConnectedHomeActivity home = test.startOn(ConnectedHomeActivity.class);
        test.click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(3).view);
        assertTrue(test.host.runUntil(() -> home.findViewById(R.id.burger_menu) != null
                && ((RecyclerView) home.findViewById(R.id.burger_menu)).findViewHolderForAdapterPosition(row) != null, 10_000));
        RecyclerView menu = home.findViewById(R.id.burger_menu);
        test.click(menu.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.base_container));
        return test.waitFor(screen);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
