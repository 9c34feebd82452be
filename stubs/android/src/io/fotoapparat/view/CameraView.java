// Stand-in for the camera library's preview view (the camera library isn't served here): a plain
// FrameLayout that the stand-in camera fills with its lens's colour while it runs.
package io.fotoapparat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
