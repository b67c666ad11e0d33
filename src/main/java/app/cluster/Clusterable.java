/*
 * Supplies the geographic position an object is clustered by.
 */
package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;

public interface Clusterable {

    @NonNull
    LatLng getPosition();
}
