/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package la;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Safe-parcel reader, the counterpart of c_2. */
public final class b_2 {
    private b_2() {
    }

    /** Reads a field header. */
    public static int C(Parcel parcel) {
        return parcel.readInt();
    }

    public static int u(int header) {
        return header & 0xFFFF;
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : parcel.readInt();
    }

    /** Reads the object header and gives the position where the object ends. */
    public static int J(Parcel parcel) {
        int header = C(parcel);
        int size = size(parcel, header);
        if (u(header) != c_2.OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header, got " + Integer.toHexString(header));
        }
        return parcel.dataPosition() + size;
    }

    public static void t(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    public static void I(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static boolean v(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt() != 0;
    }

    public static int E(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt();
    }

    public static long F(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readLong();
    }

    /** A field's bytes, or null when it is empty. */
    private static int start(Parcel parcel, int header, int[] end) {
        int size = size(parcel, header);
        end[0] = parcel.dataPosition() + size;
        return size;
    }

    public static String o(Parcel parcel, int header) {
        int[] end = new int[1];
        if (start(parcel, header, end) == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(end[0]);
        return value;
    }

    public static IBinder D(Parcel parcel, int header) {
        int[] end = new int[1];
        if (start(parcel, header, end) == 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(end[0]);
        return value;
    }

    public static <T extends Parcelable> T n(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int[] end = new int[1];
        if (start(parcel, header, end) == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(end[0]);
        return value;
    }

    /** A list written as its count and then each item's own safe-parcel object. */
    public static <T> ArrayList<T> s(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int[] end = new int[1];
        if (start(parcel, header, end) == 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (int count = parcel.readInt(); count > 0; count--) {
            list.add(creator.createFromParcel(parcel));
        }
        parcel.setDataPosition(end[0]);
        return list;
    }
}
