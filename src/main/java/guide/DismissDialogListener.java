/*
 * Dialog button handler that dismisses the activity's stored permissionDialog rather than the
 * dialog passed in; where it serves as that dialog's Cancel handler, the two are the same dialog.
 */
package guide;

import android.content.DialogInterface;

import com.plengi.app.GuideStartingActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final GuideStartingActivity activity;

    public DismissDialogListener(GuideStartingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.permissionDialog.dismiss();
    }
}
