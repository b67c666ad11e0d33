package app.res;

import com.lge.lgemembership.R;

/** The background-location guide shown in the permission dialog. */
public final class LayoutRes {
    public static final int layout = R.layout.placeengine_location_guide;
}
