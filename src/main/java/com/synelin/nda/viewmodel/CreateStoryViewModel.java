/*
 * Uploads, validates and deletes stories through one injected repository, and each request stores
 * its LiveData in its own field for the matching getter. Injection runs in the constructor, so
 * sendStories and sendPhotos can use the repository right away, while deleteStory and
 * validateStory run injection again before their calls. A getter returns null until its request
 * has run.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.CreateStoryRepository;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.UploadStory;

import javax.inject.Inject;

public class CreateStoryViewModel extends ViewModel {
    @Inject
    CreateStoryRepository createStoryRepository;

    private LiveData<Resource<UploadStory>> uploadStoryLiveData;
    private LiveData<Resource<UploadStory>> uploadPhotoLiveData;
    private LiveData<Resource<GenericModel>> uploadPhotoGenericModel;
    private LiveData<Resource<GenericModel>> validateStoryModel;

    public CreateStoryViewModel() {
        NdaApplication.app().getComponent().inject(this);
    }

    /**
     * Each call replaces the stored LiveData, so anything observing an earlier upload must read
     * the getter again.
     */
    public void sendStories(UploadStory uploadStoryBody) {
        uploadStoryLiveData = createStoryRepository.sendStory(uploadStoryBody);
    }

    public void sendPhotos(UploadStory uploadPhotoBody) {
        uploadPhotoLiveData = createStoryRepository.upLoadPhotoStory(uploadPhotoBody);
    }

    /**
     * The result is stored in uploadPhotoGenericModel, which is the field that
     * getDeleteStoryLiveData returns.
     */
    public void deleteStory(int storyId) {
        NdaApplication.app().getComponent().inject(this);
        uploadPhotoGenericModel = createStoryRepository.deleteStory(storyId);
    }

    public void validateStory(UploadStory uploadStory) {
        NdaApplication.app().getComponent().inject(this);
        validateStoryModel = createStoryRepository.validateStory(uploadStory);
    }

    public LiveData<Resource<GenericModel>> getValidateLiveData() {
        return validateStoryModel;
    }

    public LiveData<Resource<GenericModel>> getDeleteStoryLiveData() {
        return uploadPhotoGenericModel;
    }

    public LiveData<Resource<UploadStory>> getUploadStoryLiveData() {
        return uploadStoryLiveData;
    }

    public LiveData<Resource<UploadStory>> getUploadPhotoLiveData() {
        return uploadPhotoLiveData;
    }
}
