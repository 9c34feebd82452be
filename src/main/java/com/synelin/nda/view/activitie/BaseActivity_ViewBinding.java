/*
 * Connects BaseActivity's view fields to views in its window: the constructor looks them up by id,
 * optional for both progress bars, and unbind clears them again.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target) {
        // With no source view, the lookup searches the window's decor view, so the content must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findOptionalViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.blockProgress = Utils.findOptionalViewAsType(source, R.id.block_progress, "field 'blockProgress'", ProgressBar.class);
        target.progressContainer = source.findViewById(R.id.progress_container);
    }

    @Override
    public void unbind() {
        BaseActivity target = this.target;
        // The first unbind clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.blockProgress = null;
        target.progressContainer = null;
    }
}
