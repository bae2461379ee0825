package app.remote;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the analytics SDK's file reader (athena; not served): a whole UTF-8 text file.
 */
public class TextFileReader {
    public final String path;

    public TextFileReader(String path) {
        this.path = path;
    }

    /** "" when the file cannot be read. */
    public String readAll() {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("TextFileReader", path + ": " + e);
            return "";
        }
    }
}
