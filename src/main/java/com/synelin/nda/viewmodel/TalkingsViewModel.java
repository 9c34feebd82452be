/*
 * Drives conversation screens through TalkingsRepository: listing talkings, loading one talking's
 * details, deleting, muting and marking as seen. Every action method injects the repository via
 * the application component, then stores the repository's LiveData in a field. Getters return that
 * field, which is null until its action has run, and each call replaces the stored LiveData.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.TalkingsRepository;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.talking.CallTalking;
import com.synelin.nda.model.talking.CallTalkingDetails;

import javax.inject.Inject;

public class TalkingsViewModel extends ViewModel {

    @Inject
    TalkingsRepository talkingsRepository;
    private LiveData<Resource<CallTalking>> talkingLiveData;
    private LiveData<Resource<GenericModel>> deleteTalkingLiveData;
    private LiveData<Resource<CallTalkingDetails>> talkingDetailsLiveData;
    private LiveData<Resource<GenericModel>> markTalkingLiveData;
    private LiveData<Resource<GenericModel>> updateSilentLiveData;

    public void getTalking(int start, int limit) {
        // Injection comes before the repository call in every action method because no constructor
        // injects.
        NdaApplication.app().getComponent().inject(this);
        talkingLiveData = talkingsRepository.getTalkings(start, limit);
    }

    public void deleteTalking(int talkingId) {
        NdaApplication.app().getComponent().inject(this);
        deleteTalkingLiveData = talkingsRepository.deleteTalking(talkingId);
    }

    /**
     * Argument order is lastMessageId, then talkingId, and they go to the repository in that same
     * order.
     */
    public void markTalkingAsSeen(int lastMessageId, int talkingId) {
        NdaApplication.app().getComponent().inject(this);
        markTalkingLiveData = talkingsRepository.markTalkingAsSeen(lastMessageId, talkingId);
    }

    /**
     * Parameters go to getTalkingDetails in the order they arrive: talkingId, limit,
     * lastMessageId.
     */
    public void getTalkingDetailsById(int talkingId, int limit, int lastMessageId) {
        NdaApplication.app().getComponent().inject(this);
        talkingDetailsLiveData = talkingsRepository.getTalkingDetails(talkingId, limit, lastMessageId);
    }

    /**
     * The result goes to updateSilentLiveData, read through getUpdateSilentLiveData.
     */
    public void updateSilentTalking(int talkingId) {
        NdaApplication.app().getComponent().inject(this);
        updateSilentLiveData = talkingsRepository.updateSilentTalking(talkingId);
    }

    public LiveData<Resource<GenericModel>> getUpdateSilentLiveData() {
        return updateSilentLiveData;
    }

    public LiveData<Resource<CallTalking>> getTalkingLiveData() {
        return talkingLiveData;
    }

    public LiveData<Resource<GenericModel>> getDeleteTalkingLiveData() {
        return deleteTalkingLiveData;
    }

    public LiveData<Resource<CallTalkingDetails>> getTalkingDetailsLiveData() {
        return talkingDetailsLiveData;
    }
}
