/*
 * Failure listener that ignores the error; used when removing activity transition updates.
 */
package app.tracking;

import com.google.android.gms.tasks.OnFailureListener;

public final class NoopFailureListener implements OnFailureListener {
    public NoopFailureListener() {
    }

    @Override
    public final void onFailure(Exception e) {
    }
}
