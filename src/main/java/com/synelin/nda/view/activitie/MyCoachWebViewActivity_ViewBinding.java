/*
 * Butter Knife binding for MyCoachWebViewActivity. It looks up the back button, the title and the
 * WebView by id and assigns them to the activity's fields; unbind nulls them and then clears the
 * base bindings.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class MyCoachWebViewActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private MyCoachWebViewActivity target;

    @UiThread
    public MyCoachWebViewActivity_ViewBinding(MyCoachWebViewActivity target)
    {
        // Defaults the search root to the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCoachWebViewActivity_ViewBinding(MyCoachWebViewActivity target, View source)
    {
        super(target, source);

        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
        target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
        // Throws if the myCoachWebView id is missing or is not a WebView.
        target.infoWebView = Utils.findRequiredViewAsType(source, R.id.myCoachWebView, "field 'infoWebView'", WebView.class);

    }

    @Override
    public void unbind()
    {
        MyCoachWebViewActivity target = this.target;

        // A repeated unbind throws, since the first call cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.back = null;
        target.actionBarTitle = null;
        target.infoWebView = null;

        super.unbind();
    }
}
