package app.location.internal;

import android.location.Location;
import android.os.IInterface;

/** A location listener reached over Binder. */
public interface y1_2 extends IInterface {
    void onLocationChanged(Location location);
}
