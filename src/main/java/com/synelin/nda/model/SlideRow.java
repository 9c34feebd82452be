/*
 * Pairs a Slide with a SlideRowType. The setter's parameter is named answerType, but it sets
 * slideType.
 */
package com.synelin.nda.model;

import com.synelin.nda.tools.enumerations.SlideRowType;

public class SlideRow {

    private Slide slide;

    private SlideRowType slideType;

    public Slide getSlide() {
        return slide;
    }

    public void setSlide(Slide slide) {
        this.slide = slide;
    }

    public SlideRowType getSlideType() {
        return slideType;
    }

    public void setSlideType(SlideRowType answerType) {
        this.slideType = answerType;
    }
}
