/*
 * Single-method callback that hands one HashTag item to the implementer.
 */
package com.synelin.nda.listener;

import com.synelin.nda.model.story.HashTag;

public interface HashTagSelectListener {
    void onHashTagSelected(HashTag item);
}
