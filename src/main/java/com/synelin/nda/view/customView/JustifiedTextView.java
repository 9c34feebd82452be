package com.synelin.nda.view.customView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.synelin.nda.R;

public class JustifiedTextView extends AppCompatTextView {
    private static final String TAG = JustifiedTextView.class.getSimpleName();

    /**
     * Read from the layout attribute or set by setJustified; false means default TextView drawing.
     */
    private boolean mJustified;
    private int mFirstLineTextHeight = 0;
    /**
     * Scratch rectangle reused by every bounds measurement during drawing.
     */
    private Rect mLineBounds = new Rect();

    public JustifiedTextView(Context context) {
        super(context);
        initialize(null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        if (attrs != null) {
            Resources.Theme theme = this.getContext().getTheme();
            TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.JustifiedTextView, 0, 0);
            if (ta != null) {
                // Index 0 is the first attribute of the JustifiedTextView styleable; it defaults
                // to false.
                mJustified = ta.getBoolean(0, false);
            }
        }
    }

    public void setJustified(boolean justified) {
        // Does not request a redraw; the new mode shows at the next onDraw.
        mJustified = justified;
    }

    public void switchText(int resId) {
        switchText(getResources().getString(resId));
    }
    public void switchText(final String newText) {
        // Fades out over 150 ms, swaps the text at the end, then fades back in over 150 ms, 300 ms
        // in all.
        animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                setText(newText);
                animate().alpha(1).setDuration(150).start();
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mJustified) {
            super.onDraw(canvas);
            return;
        }
        getPaint().setColor(getCurrentTextColor());
        getPaint().drawableState = getDrawableState();

        String text = getText().toString();
        float currentY = getLineHeight();
        float drawableWidth = getDrawableWidth();
        int lineCount = 1;
        int lineStartPos = 0, lineEndPos = 0, tempPos;

        // Text without any space is drawn as one word spread across the width, with its baseline
        // one line height below the top padding.
        if (text.indexOf(' ', 0) == -1) {
            float y = getPaddingTop()+currentY;
            flushWord(canvas, y, text);
            return;
        }

        while (true) {
            tempPos = lineEndPos + 1;
            // Finds the next space after the current line end; the width from the line start up to
            // that space decides whether the word before it still fits.
            tempPos = text.indexOf(' ', tempPos);
            if (tempPos != -1)
            {
                getPaint().getTextBounds(text, lineStartPos, tempPos, mLineBounds);
                // On overflow the line is cut after the previous space (the increment keeps that
                // space on the line), flushed justified, and the next line starts right after it.
                if (mLineBounds.width() >= drawableWidth) {
                    lineEndPos++;
                    String textLine = text.substring(lineStartPos, lineEndPos);
                    flushLine(canvas, lineCount, textLine);
                    lineCount++;

                    lineStartPos = lineEndPos;
                }
                lineEndPos = tempPos;
                continue;
            }
            else {
                // No space remains: if the rest still overflows, the part up to the last space is
                // justified and the remainder is drawn plain; otherwise the rest, or the whole
                // text on a single line, is drawn plain.
                getPaint().getTextBounds(text, lineStartPos, text.length(), mLineBounds);
                if (mLineBounds.width() >= drawableWidth) {
                    lineEndPos++;
                    String textLine = text.substring(lineStartPos, lineEndPos);
                    flushLine(canvas, lineCount, textLine);
                    lineCount++;

                    lineStartPos = lineEndPos;
                    lineEndPos = tempPos;

                    String lastTextLine = text.substring(lineStartPos);
                    rawFlushLine(canvas, lineCount, lastTextLine);
                } else {
                    if(lineCount == 1) {
                        rawFlushLine(canvas, lineCount, text);
                    } else {
                        String lastTextLine = text.substring(lineStartPos);
                        rawFlushLine(canvas, lineCount, lastTextLine);
                    }
                }
            }
            return;
        }
    }

    private float getDrawableWidth() {
        // Measured width less horizontal padding; it is not positive before the view is measured.
        return getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    private void setFirstLineTextHeight(String firstLine)
    {
        getPaint().getTextBounds(firstLine, 0, firstLine.length(), mLineBounds);
        mFirstLineTextHeight = mLineBounds.height();
    }

    private void rawFlushLine(Canvas canvas, int lineCount, String line)
    {
        if (lineCount == 1) setFirstLineTextHeight(line);
        float currentY = this.getPaddingTop() + mFirstLineTextHeight + ((lineCount - 1) * getLineHeight());
        canvas.drawText(line, this.getPaddingLeft(), currentY, getPaint());
    }

    private void flushLine(Canvas canvas, int lineCount, String line) {
        if (lineCount == 1) setFirstLineTextHeight(line);
        float currentY = this.getPaddingTop() + mFirstLineTextHeight + ((lineCount - 1) * getLineHeight());
        String[] words = line.split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            sb.append(word);
        }
        String allTextWithoutSpaces = sb.toString();
        float textWidthWithoutSpaces = getPaint().measureText(allTextWithoutSpaces);
        float xCurrentPos = this.getPaddingLeft();
        // Spare width is shared evenly by the gaps: with 300 px drawable width, 240 px of words
        // and 4 words, each of the 3 gaps is 20 px.
        float gapWidthBetweenWords = (getDrawableWidth() - textWidthWithoutSpaces) / (words.length - 1);

        for (String word : words) {
            canvas.drawText(word, xCurrentPos, currentY, getPaint());
            xCurrentPos += getPaint().measureText(word) + gapWidthBetweenWords;
        }
    }

    private void flushWord(Canvas canvas, float currentY, String word) {
        float textWidthWithoutSpaces = getPaint().measureText(word);
        float xCurrentPos = this.getPaddingLeft();
        // Same spread for characters: at 200 px width, a 150 px five-letter word gets 4 gaps of
        // 12.5 px.
        float gapWidthBetweenWords = (getDrawableWidth() - textWidthWithoutSpaces) / (word.length() - 1);

        for (int i = 0; i < word.length(); i++) {
            canvas.drawText(word, i, i + 1, xCurrentPos, currentY, getPaint());
            xCurrentPos += (getPaint().measureText(word, i, i + 1) + gapWidthBetweenWords);
        }
    }
}
