/*
 * Rebuilds a WakeLockEvent from a Parcel in SafeParcel format. It reads the object header to learn
 * where the object ends, then loops over tagged fields, decoding each by its field id. Fields may
 * therefore arrive in any order, and any field that is absent keeps its default of 0, false or
 * null. After checking that reading stopped exactly at the end, it passes the decoded values to
 * the WakeLockEvent constructor.
 */
package app.wakelock;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Gives the absolute position where this object's data ends; the loop reads fields only
        // while the parcel position is before it.
        int endPosition = SafeParcelReader.validateObjectHeader(parcel);
        int count = 0;
        long timeMillis = 0L;
        long elapsedRealtime = 0L;
        int myState = 0;
        int deviceState = 0;
        String name = null;
        ArrayList<String> arr = null;
        int versionCode = 0;
        String secondaryTag = null;
        String remoteAddr = null;
        float cpuSeconds = 0.0F;
        long uploadSize = 0L;
        String wifiSsid = null;
        String from = null;
        boolean isModemConnect = false;
        while (parcel.dataPosition() < endPosition) {
            // The header carries the field id that getFieldId extracts, and each reader below also
            // takes the header to know how much to consume.
            int entry = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(entry)) {
                case 1:
                    count = SafeParcelReader.readInt(parcel, entry);
                    break;
                case 2:
                    timeMillis = SafeParcelReader.readLong(parcel, entry);
                    break;
                case 4:
                    name = SafeParcelReader.createString(parcel, entry);
                    break;
                case 5:
                    myState = SafeParcelReader.readInt(parcel, entry);
                    break;
                case 6:
                    arr = SafeParcelReader.createStringList(parcel, entry);
                    break;
                case 8:
                    elapsedRealtime = SafeParcelReader.readLong(parcel, entry);
                    break;
                case 10:
                    secondaryTag = SafeParcelReader.createString(parcel, entry);
                    break;
                case 11:
                    versionCode = SafeParcelReader.readInt(parcel, entry);
                    break;
                case 12:
                    remoteAddr = SafeParcelReader.createString(parcel, entry);
                    break;
                case 13:
                    wifiSsid = SafeParcelReader.createString(parcel, entry);
                    break;
                case 14:
                    deviceState = SafeParcelReader.readInt(parcel, entry);
                    break;
                case 15:
                    cpuSeconds = SafeParcelReader.readFloat(parcel, entry);
                    break;
                case 16:
                    uploadSize = SafeParcelReader.readLong(parcel, entry);
                    break;
                case 17:
                    from = SafeParcelReader.createString(parcel, entry);
                    break;
                case 18:
                    isModemConnect = SafeParcelReader.readBoolean(parcel, entry);
                    break;
                default:
                    // Unknown ids, including 3, 7 and 9, which have no case, are skipped by their
                    // recorded size so that later fields still line up.
                    SafeParcelReader.skipUnknownField(parcel, entry);
                    break;
            }
        }
        // Fails if the loop ended anywhere other than endPosition, for example when a field ran
        // past the object.
        SafeParcelReader.ensureAtEnd(parcel, endPosition);
        // Argument order follows the constructor, not the field ids: versionCode (id 11) goes
        // third and remoteAddr (id 12) goes seventh.
        return new WakeLockEvent(count, timeMillis, versionCode, name, myState, arr, remoteAddr, elapsedRealtime, deviceState, secondaryTag, wifiSsid, cpuSeconds, uploadSize, from, isModemConnect);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as WakeLockEvent[] so that callers of the Parcelable creator get an array of the
        // right element type.
        return new WakeLockEvent[size];
    }
}
