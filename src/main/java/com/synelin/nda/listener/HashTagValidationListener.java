/*
 * Callback interface: one method receives an ArrayList of HashTag objects, and the other two take
 * no arguments.
 */
package com.synelin.nda.listener;

import com.synelin.nda.model.story.HashTag;

import java.util.ArrayList;

public interface HashTagValidationListener {
    void onValidateHashTags(ArrayList<HashTag> hashtags);
    void onHide();
    void onHashTagCleared();
}
