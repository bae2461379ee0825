package app.common;

import android.content.Context;
import android.text.format.Formatter;

/**
 * 格式化方法
 */
public class FormatUtils {

    /**
     * Formats a transfer speed as "size/s".
     *
     * @param context
     * @param speed
     * @return
     */
    public static String formatFileSpeed(Context context, long speed) {
        String fileSize = Formatter.formatFileSize(context, speed);

        // Only kB and MB are rewritten, and other units such as GB pass through unchanged. For
        // example, "1.5 MB" becomes "1.5 Mb/s".
        fileSize = fileSize.replace("kB", "Kb")
                .replace("MB", "Mb");
        return String.format("%s/s", fileSize);
    }
}
