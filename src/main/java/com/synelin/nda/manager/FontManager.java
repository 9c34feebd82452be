package com.synelin.nda.manager;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.synelin.nda.R;

public class FontManager {

    private Context context;

    public FontManager(Context context) {
        this.context = context;
    }

    /**
     * This method allows to get font depending on an int type
     * @param type int value of the font type (2 italic, 3 bold, otherwise regular)
     * @return the custom font that is associated with the type
     */
    public Typeface getByName(int type) {
        switch (type) {
            case 3:
                return ResourcesCompat.getFont(context, R.font.century_gothic_bold);
            case 2:
                return ResourcesCompat.getFont(context, R.font.century_gothic_italic);
            default:
                return ResourcesCompat.getFont(context, R.font.century_gothic_regular);
        }
    }
}
