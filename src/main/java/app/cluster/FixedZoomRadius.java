/*
 * Pins the zoom that is passed to a delegate radius provider.
 */
package app.cluster;

import androidx.annotation.NonNull;

public class FixedZoomRadius implements RadiusProvider {
    @NonNull
    public final RadiusProvider delegate;
    public final int zoom;

    public FixedZoomRadius(@NonNull RadiusProvider delegate, int zoom) {
        this.delegate = delegate;
        this.zoom = zoom;
    }

    @Override
    public double getRadius(int zoom) {
        // The argument is ignored; FixedZoomRadius(d, 12).getRadius(5) returns d.getRadius(12).
        return delegate.getRadius(this.zoom);
    }
}
