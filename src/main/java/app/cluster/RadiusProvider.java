/*
 * Gives the merge radius to use at a given zoom level.
 */
package app.cluster;

public interface RadiusProvider {
    double getRadius(int zoom);
}
