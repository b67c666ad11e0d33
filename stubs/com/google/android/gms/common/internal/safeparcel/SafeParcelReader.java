/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Safe-parcel reader, the counterpart of SafeParcelWriter. */
public final class SafeParcelReader {
    private SafeParcelReader() {
    }

    /** Reads a field header. */
    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : parcel.readInt();
    }

    /** Reads the object header and gives the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = size(parcel, header);
        if (getFieldId(header) != SafeParcelWriter.OBJECT_HEADER) {
            // Throws IllegalArgumentException here, unlike the library's reader, which throws its
            // own SafeParcelReader.ParseException and also rejects an end beyond the parcel's data
            // size.
            throw new IllegalArgumentException("Expected object header, got " + Integer.toHexString(header));
        }
        return parcel.dataPosition() + size;
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        // The size is read and dropped, so no size check is made; the library's fixed-size reads
        // throw when it is not 4, or 8 for a long.
        size(parcel, header);
        return parcel.readInt() != 0;
    }

    public static int readInt(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readLong();
    }

    /** A field's bytes, or null when it is empty. */
    private static int start(Parcel parcel, int header, int[] end) {
        int size = size(parcel, header);
        end[0] = parcel.dataPosition() + size;
        return size;
    }

    public static String createString(Parcel parcel, int header) {
        int[] end = new int[1];
        if (start(parcel, header, end) == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(end[0]);
        return value;
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int[] end = new int[1];
        if (start(parcel, header, end) == 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(end[0]);
        return value;
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int[] end = new int[1];
        if (start(parcel, header, end) == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(end[0]);
        return value;
    }

    /** A list written as its count and then each item's own safe-parcel object. */
    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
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
