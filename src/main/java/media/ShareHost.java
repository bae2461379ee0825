package media;

import android.net.Uri;

import java.util.List;

/**
 * A screen that asks the system for consent to write or delete media it does not own
 * (MediaStore write/delete requests), then finishes the action waiting under callbackKey.
 */
public interface ShareHost {

    void requestMediaWriteOrDelete(List<Uri> uriList, int callbackKey);
}
