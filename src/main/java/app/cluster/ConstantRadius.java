/*
 * Radius provider that returns the same radius for every zoom.
 */
package app.cluster;

public class ConstantRadius implements RadiusProvider {
    public final double radius;

    public ConstantRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public double getRadius(int zoom) {
        return radius;
    }
}
