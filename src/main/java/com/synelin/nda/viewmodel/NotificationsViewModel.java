/*
 * View model exposing two separate notification streams: a full list and a paged list, each stored
 * in its own LiveData field and filled by its own overload after lazily injecting the repository.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.NotificationsRepository;
import com.synelin.nda.model.CallNotif;
import com.synelin.nda.model.CallNotifications;
import com.synelin.nda.model.Resource;

import javax.inject.Inject;

public class NotificationsViewModel extends ViewModel {
    @Inject
    NotificationsRepository notificationsRepository;

    /**
     * Set only by the no-argument getNotifications.
     */
    private LiveData<Resource<CallNotifications>> notificationsLiveData;
    /**
     * Set only by the paged overload, so loading one page never replaces the full-list LiveData.
     */
    private LiveData<Resource<CallNotif>> notifsLiveData;

    public void getNotifications() {
        NdaApplication.app().getComponent().inject(this);
        notificationsLiveData = notificationsRepository.getNotifications();
    }

    /**
     * start and limit go to the repository unchanged; each call replaces notifsLiveData.
     */
    public void getNotifications(int start, int limit) {
        NdaApplication.app().getComponent().inject(this);
        notifsLiveData = notificationsRepository.getNotifications(start, limit);
    }

    public LiveData<Resource<CallNotifications>> getNotificationsLiveData() {
        return notificationsLiveData;
    }

    public LiveData<Resource<CallNotif>> getNotifsLiveData() {
        // Null until the paged overload has run at least once.
        return notifsLiveData;
    }
}
