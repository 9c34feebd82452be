/*
 * Shows the side menu as a list and turns each item click into a screen launch chosen by the
 * item's type. Logout clears the stored session and returns to login. A notifications request, and
 * results from the contacts and advices screens, re-render adapter rows 2 and 3. Those rows are
 * fixed positions tied to the adapter's item order.
 */
package com.synelin.nda.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.MenuBurgerListAdapter;
import com.synelin.nda.listener.OnItemClickListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.menu.MenuItem;
import com.synelin.nda.view.activitie.BoosterBillingActivity;
import com.synelin.nda.view.activitie.InfoActivity;
import com.synelin.nda.view.activitie.LoginActivity;
import com.synelin.nda.view.activitie.MyAccountActivity;
import com.synelin.nda.view.activitie.MyCoachWebViewActivity;
import com.synelin.nda.view.activitie.MyContactActivity;
import com.synelin.nda.view.activitie.MyProfileActivity;
import com.synelin.nda.view.activitie.ProfileCriteriasActivity;
import com.synelin.nda.view.activitie.ProfileManagementActivity;
import com.synelin.nda.viewmodel.NotificationsViewModel;

public class MenuFragment extends BaseFragment implements OnItemClickListener<MenuItem> {

    /**
     * Request codes matched in onActivityResult. A RESULT_OK clears the related notification
     * counters in preferences and redraws the row showing them.
     */
    private static final int ADVICE_CODE = 1676;
    private static final int CONTACT_CODE = 1876;

    @BindView(R.id.burger_menu)
    RecyclerView burgerMenuList;

    private MenuBurgerListAdapter adapter;
    private NotificationsViewModel notificationsViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment, container, false);
        ButterKnife.bind(this, view);
        // The view model is created before callGetNotif, and initViews builds the adapter before
        // the notifications observer can call it.
        notificationsViewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
        initViews();
        callGetNotif();
        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Burger_Listing_Items");
        return view;
    }

    private void callGetNotif() {
        notificationsViewModel.getNotifications();
        // The response content is ignored. Rows 2 and 3 are only rebound so they read their
        // current counts again.
        notificationsViewModel.getNotificationsLiveData().observe(this, resource -> {
            adapter.notifyItemChanged(2);
            adapter.notifyItemChanged(3);
        });
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        burgerMenuList.setLayoutManager(linearLayoutManager);

        adapter = new MenuBurgerListAdapter(getActivity(), this);
        burgerMenuList.setAdapter(adapter);
    }

    private void goToEditProfile() {
        startActivity(new Intent(getActivity(), ProfileManagementActivity.class));
    }

    private void goToInfo() {
        startActivity(new Intent(getActivity(), InfoActivity.class));
    }

    private void goToMyAccount() {
        startActivity(new Intent(getActivity(), MyAccountActivity.class));
    }

    private void goToBoosters() {
        startActivity(new Intent(getActivity(), BoosterBillingActivity.class));
    }

    private void goToMyProfile() {
        startActivity(new Intent(getActivity(), MyProfileActivity.class));
    }

    private void goToProfileCriterias() {
        startActivity(new Intent(getActivity(), ProfileCriteriasActivity.class));
    }

    private void goToContact() {
        Intent intent = new Intent(getActivity(), MyContactActivity.class);
        // Launched through the host activity with CONTACT_CODE, and onActivityResult below matches
        // that code.
        getActivity().startActivityForResult(intent, CONTACT_CODE);
    }

    private void goToMyCoach() {
        startActivity(new Intent(getActivity(), MyCoachWebViewActivity.class));
    }

    private void logOut() {
        // Clears the stored session, opens login and finishes the host activity, so Back does not
        // return to the logged-in screens.
        NdaApplication.app().getPreferences().logOut();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CONTACT_CODE && resultCode == Activity.RESULT_OK) {
            // Returning from contacts with RESULT_OK resets both the new-contact and invitation
            // counters, then redraws row 2.
            NdaApplication.app().getPreferences().putNewContactNotification(0);
            NdaApplication.app().getPreferences().putInvitationNotification(0);
            adapter.notifyItemChanged(2);
        }
        if (requestCode == ADVICE_CODE && resultCode == Activity.RESULT_OK) {
            // The advices counter is shown on row 3, so only that row is redrawn.
            NdaApplication.app().getPreferences().putAdvicesNotification(0);
            adapter.notifyItemChanged(3);
        }
    }

    @Override
    public void onItemClick(MenuItem menuItem) {
        // Menu types without a case here are ignored.
        switch (menuItem.getType()){
            case PROFILE:
                goToMyProfile();
                break;
            case PHOTOS:
                goToEditProfile();
                break;
            case CONTACTS:
                goToContact();
                break;
            case MY_COACH:
                goToMyCoach();
                break;
            case SEARCH:
                goToProfileCriterias();
                break;
            case BOOSTERS:
                goToBoosters();
                break;
            case ACCOUNT:
                goToMyAccount();
                break;
            case INFOS:
                goToInfo();
                break;
            case LOGOUT:
                logOut();
                break;
        }
    }
}
