/*
 * Declares one parameterless refresh operation with no result.
 */
package app.cluster;

public interface Refreshable {
    void refresh();
}
