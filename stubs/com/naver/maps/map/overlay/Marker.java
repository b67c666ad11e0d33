/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.map.overlay;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.p_2;

public final class Marker extends Overlay {
    /** The default icon and anchor (bottom centre). */
    public static final OverlayImage DEFAULT_ICON = OverlayImage.fromResource(p_2.c);
    public static final PointF DEFAULT_ANCHOR = new PointF(0.5f, 1.0f);

    private LatLng position;
    private OverlayImage icon = DEFAULT_ICON;
    private PointF anchor = DEFAULT_ANCHOR;
    private String captionText = "";
    private Align[] captionAligns = {Align.Bottom};
    private int captionColor;
    private int captionHaloColor;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public OverlayImage getIcon() {
        return icon;
    }

    public void setIcon(OverlayImage icon) {
        this.icon = icon;
    }

    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public void setCaptionAligns(Align... aligns) {
        this.captionAligns = aligns;
    }

    public void setCaptionColor(int color) {
        this.captionColor = color;
    }

    public void setCaptionHaloColor(int color) {
        this.captionHaloColor = color;
    }
}
