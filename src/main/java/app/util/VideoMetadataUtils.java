/*
 * Checks whether a local video's stored width and height agree with its rotation: landscape for
 * multiples of 180 degrees, portrait otherwise. Null URIs, http(s) URIs and any read failure count
 * as valid.
 */
package app.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.util.HashMap;

public class VideoMetadataUtils {
  static {
    new HashMap<>();
  }

  /**
   * Example: 90 degrees with 1080x1920 passes, but 0 degrees with 1080x1920 fails; square frames
   * always pass.
   */
  public static boolean isSizeValid(int degrees, int width, int height) {
    boolean valid;
    if (Math.abs(degrees) % 180 == 0) {
      valid = width >= height;
    } else {
      valid = width <= height;
    }
    return valid;
  }

  public static boolean checkVideoMetadata(Context context, Uri uri) {
    if (uri == null) {
      return true;
    }
    MediaMetadataRetriever retriever = null;
    try {
      String uriString = uri.toString();
      String scheme = uriString.toLowerCase();
      // Lowercasing makes "HTTP" and "https" skip probing too.
      if (scheme.startsWith("http")) {
        return true;
      }

      retriever = new MediaMetadataRetriever();
      retriever.setDataSource(context, uri);
      String rotateResult = retriever.extractMetadata(24);
      int rotate = parseMetadataInt(rotateResult);
      String widthResult = retriever.extractMetadata(18);
      int width = parseMetadataInt(widthResult);
      String heightResult = retriever.extractMetadata(19);
      int height = parseMetadataInt(heightResult);
      // The finally block still releases the retriever after this early return.
      return isSizeValid(rotate, width, height);

    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (retriever != null) {
        try {
          retriever.release();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    return true;
  }

  /**
   * Null or unparsable text gives 0; a video whose values all parse to 0 then passes isSizeValid,
   * since 0 >= 0.
   */
  public static int parseMetadataInt(String text) {
    try {
      return text == null ? 0 : Integer.parseInt(text);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return 0;
  }
}
