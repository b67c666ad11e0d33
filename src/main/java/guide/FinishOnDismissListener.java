/*
 * Dismiss handler that finishes the given activity whenever the dialog it is attached to closes,
 * whether by a button, cancel or code.
 */
package guide;

import android.content.DialogInterface;

import com.plengi.app.GuideStartingActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final GuideStartingActivity activity;

    public FinishOnDismissListener(GuideStartingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
