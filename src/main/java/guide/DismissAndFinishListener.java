/*
 * View click handler that closes the dialog it was given and then finishes the GuideDialogActivity
 * that owns it, so both go away on one tap.
 */
package guide;

import android.app.AlertDialog;
import android.view.View;

import com.plengi.app.GuideDialogActivity;

public final class DismissAndFinishListener implements View.OnClickListener {
    public final GuideDialogActivity activity;
    public final AlertDialog dialog;
    public DismissAndFinishListener(GuideDialogActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
