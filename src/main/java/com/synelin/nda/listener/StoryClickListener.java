/*
 * Callback interface: one method receives a Story item, and the other two take no arguments.
 */
package com.synelin.nda.listener;

import com.synelin.nda.model.story.Story;

public interface StoryClickListener {
    void onStoryClicked(Story item);

    void onAddStoryClicked();
    void onFirstContactClicked();
}
