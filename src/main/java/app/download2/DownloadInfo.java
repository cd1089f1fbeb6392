/*
 * Holds the settings and state of one download for DownloadManager: the target directory, the
 * final and temporary file names, the source URLs, and flags that decide whether a dialog is
 * shown, whether the download is skipped and whether the result is unzipped.
 */
package app.download2;

import android.content.Context;

public class DownloadInfo {

    /**
     * In showDownloadDialog, 0 and 3 get the round progress bar dialog, and any other value,
     * including the default -1, gets the percentage text dialog.
     */
    public int type = -1;

    /**
     * Needs a trailing separator, because names are appended directly: "/a/b/" + "x.zip" gives
     * "/a/b/x.zip".
     */
    public String fileDirectory;

    public String fileName;

    public String icon;


    /**
     * The download is written under this name, then renamed to fileName when it completes.
     */
    public String fileNameTemp;
    public String googlePath;
    public String aliyunPath;
    public boolean isZip = false;
    /**
     * When true, showDownloadDialog returns true, so no download starts.
     */
    public boolean isExists;
    /**
     * When true, no dialog is built and no dismissDialog call is made.
     */
    public boolean done = false;

    /**
     * Used to build the dialog, with DownloadManager.activityContext as the fallback.
     */
    public Context context;

    private static final String ZIP = ".zip";
    private static final String TEMP = ".temp";

    public DownloadInfo() {
    }

    public String getFilePath() {
        return fileDirectory + fileName;
    }

    public String getTempPath() {
        return fileDirectory + fileNameTemp;
    }

    @Override
    public String toString() {
        return "DownBean{" +
                "ZIP='" + ZIP + '\'' +
                ", TEMP='" + TEMP + '\'' +
                ", isZip=" + isZip +
                ", isExists=" + isExists +
                ", context=" + context +
                ", icon='" + icon + '\'' +
                ", onlineName='" + null + '\'' +
                ", localName='" + null + '\'' +
                ", fileDirectory='" + fileDirectory + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileNameTemp='" + fileNameTemp + '\'' +
                ", GooglePath='" + googlePath + '\'' +
                ", AliyunPath='" + aliyunPath + '\'' +
                ", numberProgressBar=" + true +
                '}';
    }
}
