/*
 * Saved view state that carries a map from string tags to Bundles alongside the parent's saved
 * state. writeToParcel writes the entry count, then all keys, then all bundles, in the map's index
 * order. The Parcel constructor reads them back in exactly that order and rebuilds the map, so the
 * two must change together. CREATOR builds instances from a parcel, passing a class loader through
 * when the platform supplies one.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import android.view.AbsSavedState;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

public class ExtendableSavedState extends AbsSavedState {
    @NonNull
    public final SimpleArrayMap<String, Bundle> states;
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new ClassLoaderCreator<ExtendableSavedState>() {

                @NonNull
                @Override
                public ExtendableSavedState createFromParcel(@NonNull Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @NonNull
                @Override
                public ExtendableSavedState createFromParcel(@NonNull Parcel in) {
                    // Without a supplied loader, the super state is read with a null class loader.
                    return new ExtendableSavedState(in, null);
                }

                @NonNull
                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };

    public ExtendableSavedState(@NonNull Parcel source, ClassLoader loader) {
        super(source, loader);
        // Create an empty map, reserving the size
        final int size = source.readInt();
        String[] keys = new String[size];
        source.readStringArray(keys);
        // This local array shadows the field, which is why the map is reached as this.states
        // below.
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);
        // The map is created after both arrays are read, with capacity for every entry. If a key
        // repeats, put keeps the later bundle.
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            final String tag = keys[i];
            final Bundle childState = states[i];
            this.states.put(tag, childState);
        }
    }

    /**
     * Used when saving: the map starts empty and callers fill it before the state is written out.
     */
    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }

    @NonNull
    @Override
    public String toString() {
        // The identity hash distinguishes instances in logs, whatever the map contents.
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + states + "}";
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Keys and bundles go out as two parallel arrays that share one index, so key i pairs with
        // bundle i on reading.
        final int size = states.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }
}
