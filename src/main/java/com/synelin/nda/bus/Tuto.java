/*
 * Holds two flags, loadPhoto and setFirstStory, set at construction; only setFirstStory has a
 * setter afterwards.
 */
package com.synelin.nda.bus;

public class Tuto {
    boolean loadPhoto;
    boolean setFirstStory;

    public Tuto(boolean loadPhoto, boolean firstStory) {
        this.loadPhoto = loadPhoto;
        setFirstStory = firstStory;
    }

    /**
     * With this constructor, loadPhoto keeps its default of false.
     */
    public Tuto(boolean setFirstStory) {
        this.setFirstStory = setFirstStory;
    }
    public boolean isLoadPhoto() {
        return loadPhoto;
    }

    public boolean isSetFirstStory() {
        return setFirstStory;
    }
    public void setSetFirstStory(boolean setFirstStory) {
        this.setFirstStory = setFirstStory;
    }
}
