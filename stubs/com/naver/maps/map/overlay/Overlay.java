/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.map.overlay;

import com.naver.maps.map.NaverMap;

public abstract class Overlay {
    private NaverMap map;
    private OnClickListener clickListener;

    /** A click listener; true when it handled the click. */
    public interface OnClickListener {
        boolean onClick(Overlay overlay);
    }

    public NaverMap getMap() {
        return map;
    }

    /** Moves the overlay to the map, or off any map for null. */
    public void setMap(NaverMap newMap) {
        if (map != null) {
            map.overlays.remove(this);
        }
        map = newMap;
        if (newMap != null) {
            newMap.overlays.add(this);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /** A user's tap on the overlay. */
    public boolean performClick() {
        return clickListener != null && clickListener.onClick(this);
    }
}
