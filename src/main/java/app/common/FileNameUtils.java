package app.common;

import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileNameUtils {


    /**
     * Get a safe and restricted file name
     * 获取安全且受限的文件名称
     *
     * @param fileName 文件名称
     * @return 文件名称
     */
    public static String safeFileName(String fileName) {
        // Null or empty input yields the current time in milliseconds as the name.
        if (TextUtils.isEmpty(fileName)) {
            return String.valueOf(System.currentTimeMillis());
        }
        // Order matters. Characters outside the allowed Unicode classes become '#'. Then
        // whitespace and \ / : * ? " < > | become '_'. Then the result is trimmed. For example,
        // "a:b?.txt" becomes "a_b_.txt".
        fileName = replaceIllegalChars(fileName);
        fileName = replaceReservedChars(fileName).trim();
        // The 200 limit counts UTF-16 chars, not bytes.
        if (fileName.length() > 200) {
            fileName = fileName.substring(0, 200);
        }
        return fileName;
    }

    /**
     * append timestamp to file name
     *
     * @param name file name
     * @param ext  file extension
     * @return new file name with timestamp and extension
     */
    public static String appendTimestamp(String name, String ext) {
        // The result is name + "_yyyyMMdd_HHmmss" + ext, so ext must carry its own leading dot.
        // The formatter uses the default locale.
        SimpleDateFormat myfmt = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        Date now = new Date(System.currentTimeMillis());
        String time = myfmt.format(now);
        return name + time + ext;
    }

    /**
     * Replace illegal characters with #
     *
     * @param filename filename
     * @return filename
     */
    public static String replaceIllegalChars(String filename) {
        // \p{L} 所有语言的字母
        // \p{M} 标记字符：它们要么在基本字母前面，要么在后面，例如：`、’、^等
        // \p{N} 数字
        // \p{P} 标点符号字符
        // \p{Z} 分隔符
        // \p{Cf} 格式字符
        // \p{Cs} 代理项码点
        // \s 任何空白字符
        return filename.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "#");
    }


    /**
     * Replace the space and special character
     *
     * @param resource source string
     * @return new string
     */
    public static String replaceReservedChars(String resource) {
        // Any whitespace matches here, so spaces also become '_'.
        String reg = "[\\s\\\\/:\\*\\?\\\"<>\\|]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(resource);
        return m.replaceAll("_");
    }

    /**
     *   /data/data/packageName/file.txt  -> file.txt
     *   /data/data/packageName -> packageName
     *   /data/data/packageName/ -> ""
     *
     * @param path
     * @return fileName
     */
    public static String getFileName(String path) {
        // Null, or a path without '/', is returned unchanged. getFileNameOrEmpty returns "" in
        // that case instead.
        if (path != null && path.contains("/")) {
            path = path.substring(path.lastIndexOf("/") + 1);
        }
        return path;
    }

    /**
     * W/W: xxx.txt -> xxx
     * W/W: ${appName} -> ${appName}
     *
     * @param filename
     * @return baseName
     */
    public static String getBaseName(String filename) {
        String ext = "";
        if (TextUtils.isEmpty(filename)) {
            return ext;
        }
        if (filename.contains(".")) {
            // Cuts at the last dot. "a.tar.gz" gives "a.tar", and ".hidden" gives "".
            ext = filename.substring(0, filename.lastIndexOf("."));
        } else {
            ext = filename;
        }
        return ext;
    }

    /**
     * 文件存在时返回文件名，否则返回 null
     *
     * @param path
     * @return fileName
     */
    public final static String getExistingFileName(String path) {
        if (path == null) {
            return null;
        }
        try {
            File file = new File(path);
            // Returns the name whenever the path exists, whether it is a file or a directory.
            // Exceptions are printed and give null.
            if (file.exists()) {
                return file.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *   /data/data/packageName/file.txt  -> file.txt
     *   /data/data/packageName -> packageName
     *   /data/data/packageName/ -> ""
     *
     * @param path
     * @return fileName
     */
    public static String getFileNameOrEmpty(String path) {
        if (path != null && path.contains("/")) {
            path = path.substring(path.lastIndexOf("/") + 1);
        } else {
            path = "";
        }
        return path;
    }

    /**
     * Get current application layout direction
     *
     * @return 当前 App 的布局方向
     */
    public static int getLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    /**
     *   /data/data/packageName/file.txt  -> /data/data/packageName
     *   /data/data/packageName -> ""
     *
     * @param path
     * @return parentPath
     */
    public static String getParentPath(String path) {
        // A path with a single leading slash, such as "/file.txt", gives "".
        if (path != null && path.contains("/")) {
            path = path.substring(0, path.lastIndexOf("/"));
        } else {
            path = "";
        }
        return path;
    }

    /**
     * 从本地文件路径，判断文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean isExistingFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.exists();
    }

    /**
     * 从本地文件路径，判断文件是否为图片文件
     *
     * @param path
     * @return
     */
    public static boolean isImageFile(final String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lcAbsPath = path.toLowerCase(Locale.ROOT);
        // Tokens match anywhere in the lowercased path, not only at the extension. For example,
        // "/raw/notes.txt" returns true.
        return lcAbsPath.contains("jpg")
                || lcAbsPath.contains("bmp")
                || lcAbsPath.contains("gif")
                || lcAbsPath.contains("png")
                || lcAbsPath.contains("gif")
                || lcAbsPath.contains("apng")
                || lcAbsPath.contains("webp")
                || lcAbsPath.contains("svg")
                || lcAbsPath.contains("psd")
                || lcAbsPath.contains("tif")
                || lcAbsPath.contains("pcx")
                || lcAbsPath.contains("tga")
                || lcAbsPath.contains("exif")
                || lcAbsPath.contains("fpx")
                || lcAbsPath.contains("cdr")
                || lcAbsPath.contains("pcd")
                || lcAbsPath.contains("dxf")
                || lcAbsPath.contains("ufo")
                || lcAbsPath.contains("eps")
                || lcAbsPath.contains("ai")
                || lcAbsPath.contains("raw")
                || lcAbsPath.contains("wmf")
                || lcAbsPath.contains("avif");
    }

    /**
     * 当前是否是 RTL 布局
     *
     * @return
     */
    public static boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }



    /**
     * The file's folder with a trailing separator, so a name can be appended to it.
     */
    public static String getParentPrefix(File file) {
        String parent = file.getParent();
        return parent == null ? "" : parent + File.separator;
    }

    /**
     * Renames the file within its folder; true when it worked.
     */
    public static boolean restoreName(File file, String newName) {
        return file.renameTo(new File(file.getParentFile(), newName));
    }
}
