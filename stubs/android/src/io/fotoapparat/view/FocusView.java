// Stand-in for the camera library's focus indicator view (the camera library isn't served here): a
// plain FrameLayout; the stand-in camera has no focus to show.
package io.fotoapparat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FocusView extends FrameLayout {

    public FocusView(Context context) {
        super(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
