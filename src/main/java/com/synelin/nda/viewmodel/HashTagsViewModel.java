/*
 * View model that injects its hash-tag repository on first use, then keeps the LiveData the
 * repository returns for a search term.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.HashTagRepository;
import com.synelin.nda.model.CallHashTags;
import com.synelin.nda.model.Resource;

import javax.inject.Inject;

public class HashTagsViewModel extends ViewModel {
    @Inject
    HashTagRepository hashTagRepository;

    private LiveData<Resource<CallHashTags>> hashTagsLiveData;

    public void getHashTags(String searchHashTags) {
        // The repository field is only filled here, so it is null until the first search.
        NdaApplication.app().getComponent().inject(this);
        hashTagsLiveData = hashTagRepository.getHashTags(searchHashTags);
    }

    public LiveData<Resource<CallHashTags>> getHashTagsLiveData() {
        // Null before any search; each search swaps in a new LiveData, so observers must
        // re-attach.
        return hashTagsLiveData;
    }

}
