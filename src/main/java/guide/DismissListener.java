/*
 * Dialog button handler that only dismisses the dialog whose button was pressed.
 */
package guide;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
