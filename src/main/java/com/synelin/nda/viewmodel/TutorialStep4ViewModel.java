/*
 * Backs a tutorial step that marks the tutorial as seen and manages profile photos through
 * TutorialStep4Repository: upload, crop, delete, set the main photo and fetch a photo by id. The
 * repository is injected once in the constructor, so the action methods call it directly. Each
 * action stores the repository's LiveData in a field exposed by a getter, which stays null until
 * that action runs.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonElement;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.TutorialStep4Repository;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Tutorial;

import javax.inject.Inject;

public class TutorialStep4ViewModel extends ViewModel {

    @Inject
    TutorialStep4Repository tutorialStep4Repository;
    private LiveData<Tutorial> tutorialLiveData;
    private LiveData<Resource<Tutorial>> photoLiveData;
    private LiveData<Resource<Tutorial>> cropLiveData;
    private LiveData<Resource<Tutorial>> deleteLiveData;
    private LiveData<Resource<Tutorial>> setMainProfilePhotoLiveData;
    private LiveData<Resource<JsonElement>> getPhotoById;

    /**
     * Injecting here rather than in each method means the repository instance stays the same for
     * this view model's whole life.
     */
    public TutorialStep4ViewModel() {
        NdaApplication.app().getComponent().inject(this);
    }

    public void seenTutorial(Tutorial tutorial) {
        tutorialLiveData = tutorialStep4Repository.seenTutorial(tutorial);
    }

    public void uploadPhoto(Tutorial tutorial) {
        photoLiveData = tutorialStep4Repository.upLoadPhotoProfile(tutorial);
    }

    public void cropPhoto(Tutorial tutorial) {
        // Negative crop offsets are clamped to zero on the caller's own Tutorial before it is
        // sent. For example, x = -12 and y = 30 become x = 0 and y = 30, and positive values pass
        // through unchanged.
        if (tutorial.getX() < 0) tutorial.setX(0);
        if (tutorial.getY() < 0) tutorial.setY(0);
        cropLiveData = tutorialStep4Repository.cropPhotoProfile(tutorial);
    }

    public void setMainProfilePhoto(Tutorial tutorial) {
        setMainProfilePhotoLiveData = tutorialStep4Repository.setMainProfilePhoto(tutorial);
    }

    public void deletePhoto(Tutorial tutorial) {
        deleteLiveData = tutorialStep4Repository.deletePhotoProfile(tutorial);
    }

    public void deleteStory(int storyId) {
        // Nothing from this call is kept in a field, so no getter reports its outcome.
        tutorialStep4Repository.deleteStory(storyId);
    }

    public LiveData<Tutorial> getTutorialLiveData() {
        return tutorialLiveData;
    }

    public LiveData<Resource<Tutorial>> getPhotoLiveData() {
        return photoLiveData;
    }

    public LiveData<Resource<Tutorial>> getCropLiveData() {
        return cropLiveData;
    }

    public LiveData<Resource<Tutorial>> getDeleteLiveData() {
        return deleteLiveData;
    }

    public LiveData<Resource<Tutorial>> getSetMainProfilePhotoLiveData() {
        return setMainProfilePhotoLiveData;
    }

    public void getPhotoById(int id) {
        getPhotoById = tutorialStep4Repository.getPhotoById(id);
    }

    public LiveData<Resource<JsonElement>> getPhotoByIdLiveData() {
        return getPhotoById;
    }
}
