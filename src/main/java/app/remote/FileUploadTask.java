/*
 * Uploads a text file of events for one app and deletes the file once the post succeeds. The file
 * must exist, be a regular file and have "upload" in its name. Its whole text is read, lines are
 * counted by splitting on newlines, and the bytes are posted with that count and the request
 * config. On a failed post the file is kept.
 */
package app.remote;

import android.text.TextUtils;

import athena.AthenaHelper;

import java.io.File;

public class FileUploadTask extends NetworkTask {

    public long appId;

    public File file;

    public settings.RequestConfig requestConfig;

    public FileUploadTask(long appId, File file, settings.RequestConfig requestConfig) {
        this.appId = appId;
        this.file = file;
        this.requestConfig = requestConfig;
    }

    @Override
    public String getKey() {
        // Pairing the app id with the file path keeps the executor from queuing the same file for
        // the same app twice at once.
        return this.appId + "-" + this.file.getPath();
    }

    @Override
    public Object execute() {
        int lines = 0;
        String content = null;
        // A file that fails any check leaves content null, which the emptiness check below treats
        // as empty, so no upload happens.
        if (file != null && file.exists() && file.isFile() && file.getName().contains("upload")) {
            int status = athena.Requests.status;
            if (!file.exists()) {
                content = "";
            } else {
                content = new TextFileReader(file.getPath()).readAll();
            }
            // For "a\nb\n" the split drops the trailing empty string, giving 2 lines.
            lines = content.split("\n").length;
        }
        if (!TextUtils.isEmpty(content) && lines > 0) {
            // getBytes uses the platform default charset.
            Result result = athena.Requests.postEvents(appId, content.getBytes(), lines, requestConfig);
            if (result.code != 0) {
                AthenaHelper.logger.error("PostEventFileTask requestByPost error");
            } else if (file != null) {
                boolean isDel = athena.Requests.deleteFile(file);
                AthenaHelper.logger.info(appId + " PostEventFileTask lines:" + lines + ", deleteFile:" + isDel);
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o instanceof FileUploadTask && file != null) {
            FileUploadTask task = (FileUploadTask)o;
            return file.equals(task.file);
        }
        return false;
    }
}
