package com.synelin.nda.view.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its drawable center-cropped inside a circle. The circle's diameter is the
 * smaller side of the view, without padding.
 */
public class CustomCircleImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private Drawable shaderDrawable;
    private int shaderWidth;
    private int shaderHeight;

    public CustomCircleImageView(Context context) {
        super(context);
    }

    public CustomCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // The shader is rebuilt only when the drawable or the size changed since the last draw.
        if (drawable != shaderDrawable || width != shaderWidth || height != shaderHeight) {
            Bitmap bitmap = toBitmap(drawable, width, height);
            if (bitmap == null) {
                return;
            }
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                    getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
            shader.setLocalMatrix(shaderMatrix);
            paint.setShader(shader);
            shaderDrawable = drawable;
            shaderWidth = width;
            shaderHeight = height;
        }
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }

    /**
     * A bitmap drawable gives its own bitmap; any other drawable (a colour placeholder for
     * example) is drawn into a bitmap of its intrinsic size, or of the view's size if it has none.
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Forces a new shader even if the same drawable object comes back with new content.
        shaderDrawable = null;
        super.setImageDrawable(drawable);
    }
}
