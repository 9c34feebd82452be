/*
 * Pairs a Story with its StoryType and StoryOrientation for display. Orientation starts as
 * PORTRAIT, while story and type stay null until they are set.
 */
package com.synelin.nda.model.story;

import com.synelin.nda.tools.enumerations.StoryOrientation;
import com.synelin.nda.tools.enumerations.StoryType;

public class StoryRow {
    private Story story;
    private StoryType type;
    /**
     * A row never given an orientation reports PORTRAIT rather than null, unless
     * setOrientation(null) is called.
     */
    private StoryOrientation mOrientation = StoryOrientation.PORTRAIT;

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public StoryType getStoryType() {
        return type;
    }

    public void setStoryType(StoryType type) {
        this.type = type;
    }

    public StoryOrientation getOrientation() {
        return mOrientation;
    }

    public void setOrientation(StoryOrientation orientation) {
        this.mOrientation = orientation;
    }

    /**
     * Prints story and type only; orientation is left out.
     */
    @Override
    public String toString() {
        return "StoryRow{" +
                "story=" + story +
                ", type=" + type +
                '}';
    }
}
