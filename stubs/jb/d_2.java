/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal and app/tracking.
 */
package jb;

import android.os.Parcel;

/** An activity transition: an activity type and entering (0) or leaving (1) it. */
public final class d_2 extends la.a_2 {
    public final int activityType;
    public final int transitionType;

    d_2(int activityType, int transitionType) {
        this.activityType = activityType;
        this.transitionType = transitionType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(activityType);
        parcel.writeInt(transitionType);
    }

    public static final class a_2 {
        private int activityType;
        private int transitionType;

        public a_2 c(int activityType) {
            this.activityType = activityType;
            return this;
        }

        public a_2 b(int transitionType) {
            this.transitionType = transitionType;
            return this;
        }

        public d_2 a() {
            return new d_2(activityType, transitionType);
        }
    }
}
