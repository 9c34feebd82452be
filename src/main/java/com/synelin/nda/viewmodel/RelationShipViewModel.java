/*
 * View model for relationship screens. Each load or action method first runs component injection,
 * then calls one method of the shared repository and stores the returned LiveData in a field read
 * by the matching getter. Suggestion lists pick a RelationShipType constant to tell the repository
 * which kind of relation to fetch. Fields start null and are replaced on every call, so observers
 * must attach after the call and re-attach after the next one.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.RelationShipRepository;
import com.synelin.nda.model.CallContacts;
import com.synelin.nda.model.CallRelationShip;
import com.synelin.nda.model.CallVerdict;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.SuggestedWomanResponse;

import javax.inject.Inject;

import static com.synelin.nda.tools.enumerations.RelationShipType.INVITATIONS;
import static com.synelin.nda.tools.enumerations.RelationShipType.SUGGESTIONS;
import static com.synelin.nda.tools.enumerations.RelationShipType.SUGGESTION_HF;
import static com.synelin.nda.tools.enumerations.RelationShipType.SUGGESTION_OTHER;

public class RelationShipViewModel extends ViewModel {
    @Inject
    RelationShipRepository relationShipRepository;

    /**
     * Filled only by getInvitations, the one caller that passes a state filter.
     */
    private LiveData<Resource<CallRelationShip>> invitationLiveData;
    /**
     * Written by all four suggestion loaders, so only the most recent one's result can be observed
     * here.
     */
    private LiveData<Resource<CallRelationShip>> suggestionsLiveData;
    /**
     * This and the next three fields each hold the result of a single-user action and are replaced
     * on every call to that action.
     */
    private LiveData<Resource<GenericModel>> replyToRelationLiveData;
    private LiveData<Resource<GenericModel>> deleteRelationLiveData;
    private LiveData<Resource<GenericModel>> autoValidateLiveData;
    private LiveData<Resource<GenericModel>> seenRelationLiveData;
    private LiveData<Resource<CallContacts>> contactsLiveData;
    private LiveData<Resource<CallVerdict>> verdictLiveData;
    private LiveData<Resource<SuggestedWomanResponse>> suggestedWomanLiveData;

    /**
     * state is an Integer, so null may be passed through to the repository unchanged.
     */
    public void getInvitations(int offset, int limit, Integer state) {
        NdaApplication.app().getComponent().inject(this);
        invitationLiveData = relationShipRepository.getRelations(INVITATIONS.getType(), offset, limit,
                state);
    }

    public void getSuggestions(int offset, int limit) {
        NdaApplication.app().getComponent().inject(this);
        // The suggestion calls pass null as the state argument, unlike getInvitations.
        suggestionsLiveData = relationShipRepository.getRelations(SUGGESTIONS.getType(), offset, limit, null);
    }

    public void getSuggestionsByUserId(int offset, int limit, int userId) {
        NdaApplication.app().getComponent().inject(this);
        // Same list type as getSuggestions, but scoped by userId through the repository's
        // getRelationsByUerId; it overwrites suggestionsLiveData.
        suggestionsLiveData = relationShipRepository.getRelationsByUerId(SUGGESTIONS.getType(), offset, limit, userId);
    }

    /**
     * isHF picks the type: true uses SUGGESTION_HF, false uses SUGGESTION_OTHER; offset and limit
     * go through unchanged.
     */
    public void getSuggestionsHF(boolean isHF, int offset, int limit) {
        NdaApplication.app().getComponent().inject(this);
        suggestionsLiveData = relationShipRepository.getRelations(isHF ? SUGGESTION_HF.getType() : SUGGESTION_OTHER.getType(),
                offset, limit, null);
    }

    /**
     * Combines the isHF type choice with a userId lookup; the result again goes into
     * suggestionsLiveData.
     */
    public void getSuggestionsHFByUserId(boolean isHF, int offset, int limit, int userId) {
        NdaApplication.app().getComponent().inject(this);
        suggestionsLiveData = relationShipRepository.getRelationsByUerId(isHF ? SUGGESTION_HF.getType() : SUGGESTION_OTHER.getType(),
                offset, limit, userId);
    }

    /**
     * Contacts, verdicts and suggested-woman lists each have their own field, so loading them does
     * not disturb the suggestion or invitation LiveData.
     */
    public void getContacts(int offset, int limit) {
        NdaApplication.app().getComponent().inject(this);
        contactsLiveData = relationShipRepository.getContacts(offset, limit);
    }

    public void getVerdict(int offset, int limit) {
        NdaApplication.app().getComponent().inject(this);
        verdictLiveData = relationShipRepository.getVerdicts(offset, limit);
    }

    public void getSuggestedWoman(int offset, int limit) {
        NdaApplication.app().getComponent().inject(this);
        suggestedWomanLiveData = relationShipRepository.getSuggestedWoman(offset, limit);
    }

    /**
     * state is passed as a String exactly as given, together with the target userId.
     */
    public void replyToRelation(String state, int userId) {
        NdaApplication.app().getComponent().inject(this);
        replyToRelationLiveData = relationShipRepository.replyToRelationShip(state, userId);
    }

    /**
     * Like seenRelation and autoValidate, this stores its result in a dedicated field so the
     * actions can be observed independently.
     */
    public void deleteRelation(int userId) {
        NdaApplication.app().getComponent().inject(this);
        deleteRelationLiveData = relationShipRepository.deleteRelationShip(userId);
    }

    public void seenRelation(int userId) {
        NdaApplication.app().getComponent().inject(this);
        seenRelationLiveData = relationShipRepository.seenRelationShip(userId);
    }

    public void autoValidate(int userId) {
        NdaApplication.app().getComponent().inject(this);
        autoValidateLiveData = relationShipRepository.autoValidateRelationShip(userId);
    }


    public LiveData<Resource<GenericModel>> getAutoValidateLiveData() {
        return autoValidateLiveData;
    }

    public LiveData<Resource<CallRelationShip>> getInvitationLiveData() {
        return invitationLiveData;
    }

    /**
     * Returns the result of whichever suggestion loader ran last, or null if none has run.
     */
    public LiveData<Resource<CallRelationShip>> getSuggestionsLiveData() {
        return suggestionsLiveData;
    }

    public LiveData<Resource<GenericModel>> getReplyToRelationLiveData() {
        return replyToRelationLiveData;
    }

    public LiveData<Resource<GenericModel>> getDeleteRelationLiveData() {
        return deleteRelationLiveData;
    }

    public LiveData<Resource<CallContacts>> getContactsLiveData() {
        return contactsLiveData;
    }

    public LiveData<Resource<CallVerdict>> getVerdictLiveData() {
        return verdictLiveData;
    }

    public LiveData<Resource<SuggestedWomanResponse>> getSuggestedWomanLiveData() {
        return suggestedWomanLiveData;
    }


}
