package app.location.internal;

import android.location.Location;
import android.os.IInterface;

/** A location listener reached over Binder. */
public interface RemoteLocationListener extends IInterface {
    void onLocationChanged(Location location);
}
