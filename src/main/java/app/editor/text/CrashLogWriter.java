/*
 * Appends crash reports to a text file on external storage. writeAsync starts a new thread that
 * runs LogWriteTask for logPath. The task first calls prepareLogFile, which creates the file or
 * deletes it once it passes 10 MiB. It then appends a CRLF, a timestamp, "-->" and the report.
 */
package app.editor.text;

import app.video.maker.core.util.AppUtils;
import java.io.File;
import java.io.FileWriter;

/**
 * 错误日志写入到文本文件中
 */
public class CrashLogWriter {

    public static String logPath = AppUtils.externalDir + "/FinalEditor/.photoplay//log/crash.log";

    public static String crashcLogPath = AppUtils.externalDir + "/FinalEditor/.photoplay//log/crashc.log";

    public static String signalFlagPath = AppUtils.externalDir + "/FinalEditor/.photoplay//log/signal.flg";

    public static void writeAsync(String info) {
        try {
            new Thread(new LogWriteTask(logPath, info)).start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.runFinalization();
        }
    }

    public static void prepareLogFile(String path) {
        try {
            File logFile = new File(path);
            if (logFile.isDirectory()) {
                logFile.delete();
            }
            if (!logFile.exists()) {
                // Creates the fixed log directory, not the parent of path, before creating the
                // file.
                new File(AppUtils.externalDir + "/FinalEditor/.photoplay//log/").mkdirs();
                logFile.createNewFile();
            } else {
                // A file over 10,485,760 bytes is deleted. The FileWriter in LogWriteTask then
                // opens it in append mode, which creates it again, so the log starts fresh.
                if (logFile.length() > 1024 * 1024 * 10) {
                    logFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static class LogWriteTask implements Runnable {
        public final String path;

        public final String info;

        public LogWriteTask(String path, String info) {
            this.path = path;
            this.info = info;
        }

        @Override
        public void run() {
            try {

                prepareLogFile(path);

                FileWriter writer = new FileWriter(path, true);
                try {
                    writer.write("\r\n");
                    // The line written is the string AppUtils.formatDateTime(0) returns, then
                    // "-->", then the report.
                    writer.write(AppUtils.formatDateTime(0) + "-->" + info);
                } finally {
                    writer.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
