/*
 * Exposes story feeds, story details, likes, deletion and reporting, plus the current user's
 * profile, as LiveData that screens observe. Each action method re-injects the repositories
 * through the application component, calls one repository method and stores the returned LiveData
 * in a field, and the paired getter hands that field out. Getters return null before their action
 * method runs. Every new call swaps the field for a fresh LiveData, so an observer has to read the
 * getter again after each call.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.ReportRepository;
import com.synelin.nda.data.StoryRepository;
import com.synelin.nda.data.UserProfileRepository;
import com.synelin.nda.model.CallUsersLikes;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.story.CallStories;
import com.synelin.nda.model.story.CallStoryDetails;
import com.synelin.nda.model.user.UserProfile;

import javax.inject.Inject;

public class StoriesViewModel extends ViewModel {

    @Inject
    StoryRepository storyRepository;
    @Inject
    ReportRepository reportRepository;
    /**
     * Shared by getStories and getStoriesByHashTag; the getter yields whichever ran last.
     */
    private LiveData<Resource<CallStories>> storiesLiveData;
    /**
     * Written by both likeStory and dislikeStory, so one observer covers both outcomes.
     */
    private LiveData<Resource<GenericModel>> likeStoryLiveData;
    private LiveData<Resource<CallStoryDetails>> storyDetailsLiveData;
    private LiveData<Resource<GenericModel>> deleteStoryLiveData;
    private LiveData<Resource<GenericModel>> reportStoryLiveData;
    @Inject
    UserProfileRepository userProfileRepository;
    private LiveData<Resource<CallUsersLikes>> usersLikesLiveData;
    private LiveData<Resource<UserProfile>> userLiveData;
    private LiveData<Resource<GenericModel>> reportUserLiveData;

    public void getStories(int start, int limit) {
        // Field injection runs on every call because the class has no constructor that injects, so
        // the repository fields are set before they are used.
        NdaApplication.app().getComponent().inject(this);
        storiesLiveData = storyRepository.getStories(start, limit);
    }

    public void getStoriesByHashTag(int start, int limit, String hashTag) {
        NdaApplication.app().getComponent().inject(this);
        // The repository takes the tag first, then start and limit, unlike this method's own
        // parameter order.
        storiesLiveData = storyRepository.getStoriesByHashTag(hashTag, start, limit);
    }

    public void getStoryById(int storyId) {
        NdaApplication.app().getComponent().inject(this);
        storyDetailsLiveData = storyRepository.getStoryById(storyId);
    }

    public void likeStory(int storyId) {
        NdaApplication.app().getComponent().inject(this);
        likeStoryLiveData = storyRepository.likeStoryById(storyId);
    }

    public void dislikeStory(int storyId) {
        NdaApplication.app().getComponent().inject(this);
        likeStoryLiveData = storyRepository.dislikeStoryById(storyId);
    }

    public void deleteStory(int storyId) {
        NdaApplication.app().getComponent().inject(this);
        deleteStoryLiveData = storyRepository.deleteStory(storyId);
    }

    public void getUsersLikes(int storyId, int start, int limit) {
        NdaApplication.app().getComponent().inject(this);
        usersLikesLiveData = storyRepository.getLikes(storyId, start, limit);
    }

    public void getUserStories(int start, int limit) {
        NdaApplication.app().getComponent().inject(this);
        // Reads the profile from UserProfileRepository.getMyProfile; the result surfaces through
        // getUserStoriesLiveData, not through storiesLiveData.
        userLiveData = userProfileRepository.getMyProfile(start, limit);
    }

    public LiveData<Resource<GenericModel>> getLikeStoryLiveData() {
        return likeStoryLiveData;
    }

    public LiveData<Resource<CallStories>> getStoriesLiveData() {
        return storiesLiveData;
    }

    public LiveData<Resource<CallStoryDetails>> getStoryDetailsLiveData() {
        return storyDetailsLiveData;
    }

    public void reportStory(int storyId) {
        NdaApplication.app().getComponent().inject(this);
        // Story reports and user reports land in separate fields, so both can be observed at the
        // same time.
        reportStoryLiveData = reportRepository.reportStory(storyId);
    }

    public void reportUser(int userId) {
        NdaApplication.app().getComponent().inject(this);
        reportUserLiveData = reportRepository.reportUser(userId);
    }

    public LiveData<Resource<GenericModel>> getDeleteStoryLiveData() {
        return deleteStoryLiveData;
    }

    public LiveData<Resource<CallUsersLikes>> getUsersLikesLiveData() {
        return usersLikesLiveData;
    }

    public LiveData<Resource<UserProfile>> getUserStoriesLiveData() {
        return userLiveData;
    }

    public LiveData<Resource<GenericModel>> getReportStoryLiveData() {
        return reportStoryLiveData;
    }

    public LiveData<Resource<GenericModel>> getReportUserLiveData() {
        return reportUserLiveData;
    }
}
