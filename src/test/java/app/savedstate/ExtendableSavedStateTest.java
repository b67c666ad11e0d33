/*
 * Round-trips an ExtendableSavedState through a parcel and checks that the super state and each
 * keyed bundle in its states map come back intact.
 */
package app.savedstate;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

  @Test
  public void survivesParcelThroughCreator() {
    Bundle superState = new Bundle();
    superState.putInt("depth", 3);
    ExtendableSavedState state = new ExtendableSavedState(superState);
    Bundle first = new Bundle();
    first.putString("name", "one");
    // One entry holds a string and the other is empty, so the check covers both a filled and an
    // empty bundle.
    state.states.put("a", first);
    state.states.put("b", new Bundle());

    Parcel parcel = Parcel.obtain();
    state.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    // The creator is called through ClassLoaderCreator, with the test's class loader passed in.
    ExtendableSavedState read = (ExtendableSavedState) ((android.os.Parcelable.ClassLoaderCreator<?>)
        ExtendableSavedState.CREATOR).createFromParcel(parcel, getClass().getClassLoader());

    assertEquals(3, ((Bundle) read.getSuperState()).getInt("depth"));
    assertEquals(2, read.states.size());
    assertEquals("one", read.states.get("a").getString("name"));
    // The empty bundle comes back with no keys rather than being dropped, keeping the map at two
    // entries.
    assertEquals(0, read.states.get("b").size());
  }
}
