/*
 * Wraps an activity's result code and optional Intent so they can travel in a Parcel and print
 * readably. writeToParcel stores the code, then a 0 or 1 presence flag, then the Intent only when
 * it exists. The Parcel constructor, reached through CREATOR, reads these back in that same order.
 */
package app.result

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
class ActivityResult (
    val resultCode: Int,
    val data: Intent?,
): Parcelable {

    // Reads the fields in the order writeToParcel writes them
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel)
    )

    override fun toString(): String {
        return "ActivityResult{" +
                "resultCode=" + toResultCodeName(resultCode) +
                ", data=" + data +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // The flag tells the reader whether an Intent follows, because a null data writes no
        // Intent bytes at all.
        dest.writeInt((if (data == null) 0 else 1))

        // Append data Intent as the last field
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = object : Parcelable.Creator<ActivityResult> {
            override fun createFromParcel(parcel: Parcel): ActivityResult {
                return ActivityResult(parcel)
            }

            override fun newArray(size: Int): Array<ActivityResult?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Maps RESULT_OK and RESULT_CANCELED to their names; any other code, for example 5, prints
         * as its number, "5".
         */
        fun toResultCodeName(resultCode: Int): String {
            return when (resultCode) {
                Activity.RESULT_OK -> "RESULT_OK"
                Activity.RESULT_CANCELED -> "RESULT_CANCELED"
                else -> resultCode.toString()
            }
        }
    }
}
