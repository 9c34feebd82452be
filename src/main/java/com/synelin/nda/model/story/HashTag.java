package com.synelin.nda.model.story;

/**
 * A hashtag, without its '#'; sent by the search as {"name": "..."}.
 */
public class HashTag {

    private String name;

    public HashTag(String name) {
        this.name = name;
    }

    /**
     * The tag text, as shown in the suggestions list.
     */
    @Override
    public String toString() {
        return name;
    }
}
