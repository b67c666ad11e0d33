/*
 * Checks that ActivityResult survives a parcel round trip with and without an intent, and how its
 * string form names result codes.
 */
package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {

  /**
   * Writes to a fresh parcel and rewinds it to position 0 so the creator reads from the start;
   * without the rewind, reading would begin after the written data.
   */
  private static ActivityResult roundTrip(ActivityResult result) {
    Parcel parcel = Parcel.obtain();
    result.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    return ActivityResult.CREATOR.createFromParcel(parcel);
  }

  @Test
  public void survivesParcelWithAndWithoutIntent() {
    ActivityResult withIntent = roundTrip(new ActivityResult(Activity.RESULT_OK,
        new Intent("act").putExtra("k", "v")));
    assertEquals(Activity.RESULT_OK, withIntent.getResultCode());
    assertEquals("act", withIntent.getData().getAction());
    assertEquals("v", withIntent.getData().getStringExtra("k"));

    // A null intent comes back as null, and an arbitrary code such as 7 is kept unchanged.
    ActivityResult without = roundTrip(new ActivityResult(7, null));
    assertEquals(7, without.getResultCode());
    assertNull(without.getData());
  }

  @Test
  public void namesOnlyOkAndCanceled() {
    assertEquals("ActivityResult{resultCode=RESULT_OK, data=null}",
        new ActivityResult(Activity.RESULT_OK, null).toString());
    // RESULT_OK and RESULT_CANCELED are printed by name, while a code such as 5 is printed as its
    // plain number.
    assertEquals("RESULT_CANCELED", ActivityResult.Companion.toResultCodeName(Activity.RESULT_CANCELED));
    assertEquals("5", ActivityResult.Companion.toResultCodeName(5));
  }
}
