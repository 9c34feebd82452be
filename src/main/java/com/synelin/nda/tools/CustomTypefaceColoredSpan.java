package com.synelin.nda.tools;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * TypefaceSpan sets the family only by name; this one applies a given Typeface and color.
 */
public class CustomTypefaceColoredSpan extends TypefaceSpan {

    /** The color */
    private int newColor;
    /** An <code>Typeface</code> object */
    private final Typeface newType;

    /**
     * Creates a new TypefaceSpan to draw text with the given typeface in the specified color.
     * @param family font family name
     * @param type typeface to apply
     * @param color color to apply
     */
    public CustomTypefaceColoredSpan(final String family, final Typeface type, final int color) {
        super(family);
        newType = type;
        newColor = color;
    }

    /**
     * Applies the typeface and color when drawing.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomStyle(ds);
    }

    /**
     * Applies the typeface and color when measuring.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomStyle(paint);
    }

    /**
     * Apply the style.
     */
    private void applyCustomStyle(Paint paint) {
        paint.setTypeface(newType);
        paint.setColor(newColor);
    }
}
