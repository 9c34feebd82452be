/*
 * Deletes a story by id through the injected repository and keeps the returned LiveData.
 * getDeleteStoryLiveData returns null until deleteStory has run, and each later delete replaces
 * the stored LiveData.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.CreateStoryRepository;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;

import javax.inject.Inject;

public class DeleteStoryViewModel extends ViewModel {

    @Inject
    CreateStoryRepository createStoryRepository;

    private LiveData<Resource<GenericModel>> deletePhotoGenericModel;

    public void deleteStory(int storyId) {
        // Injection runs here, before the repository is read, because this class has no
        // constructor that does it.
        NdaApplication.app().getComponent().inject(this);
        deletePhotoGenericModel = createStoryRepository.deleteStory(storyId);
    }

    public LiveData<Resource<GenericModel>> getDeleteStoryLiveData() {
        return deletePhotoGenericModel;
    }

}
