/*
 * Sends analytics events, timer control, progress indicators and loaded story details from a
 * dialog fragment to its hosting BaseActivity. Each public helper first checks that the fragment
 * is attached to a BaseActivity and only then calls it. The host activity keeps the timer and
 * progress state, and the fragment only passes requests up to it.
 */
package com.synelin.nda.view.fragment;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.synelin.nda.model.story.CallStoryDetails;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.view.activitie.BaseActivity;

public class BaseFragment extends AppCompatDialogFragment {

    /**
     * Request codes that subclasses can use to match activity results.
     */
    protected static final int PROFILE_SETTINGS_CODE = 112;
    protected static final int DETAILS_PROFILE_CODE = 113;

    /**
     * Does nothing by default; subclasses override it to react to a timeout.
     */
    protected void onTimeOut() {
    }

    public void trackEvent(final String event) {
        // getActivity() is null once the fragment is detached, so this check makes each helper a
        // silent no-op then, and also when the host is some other activity type.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).trackEvent(event);
        }
    }

    public void cancelTimeOut() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).cancelTimeOut();
        }
    }

    public void scheduleTimer() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).scheduleTimer();
        }
    }

    public void showProgressBar() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressBar();
        }
    }

    public void hideProgressBar() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgressBar();
        }
    }

    public void showBlockProgressBar() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            // An exception thrown by the host while showing the blocking progress is printed and
            // swallowed, so the fragment does not crash.
            try {
                DebugLog.e("showBlockProgressBar", "true");
                ((BaseActivity) getActivity()).showBlockProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideBlockProgressBar() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            DebugLog.e("hideBlockProgressBar", "true");
            ((BaseActivity) getActivity()).hideBlockProgress();
        }
    }

    protected void onStoryDetailsLoaded(CallStoryDetails storyDetails) {
        ((BaseActivity) getActivity()).onStoryDetailsLoaded(storyDetails);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
