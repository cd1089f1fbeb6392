/*
 * Handles uncaught exceptions on any thread it is registered for. It starts a CrashReportThread
 * that gathers memory figures and the throwable's cause chain, logs them and hands them to
 * CrashLogWriter. It then waits one second and passes the exception on to defaultHandler. INSTANCE
 * is the shared handler, and whoever registers it must set defaultHandler, or the exception is not
 * passed on.
 */
package app.editor.text;

import app.video.maker.core.util.AppUtils;
import android.os.Debug;
import android.os.Looper;
import android.util.Log;

import app.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler INSTANCE = new CrashHandler();

    /**
     * This is the handler called after the report has been started. Nothing here assigns it, so it
     * stays null until the code that registers this handler sets it.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {

    }

    @Override
    public void uncaughtException(Thread thread, Throwable th)

    {

        // A null throwable skips the report, because getCrashInfo dereferences it at once.
        if (th != null) {
            new CrashReportThread(th).start();
        }

        try {

            // Gives the report thread a one-second head start before the previous handler runs,
            // since that handler may end the process.
            Thread.sleep(1000);

        } catch (InterruptedException e) {

            Logger.printLog(Log.WARN, "CrashHandler", "error : ", e);

        }

        if (defaultHandler != null) {

            defaultHandler.uncaughtException(thread, th);

        }

    }

    public class CrashReportThread extends Thread {
        public final Throwable throwable;

        public CrashReportThread(Throwable th) {
            throwable = th;
        }

        @Override
        public void run() {

            // Gives this thread its own Looper. The Looper.loop call at the end then keeps the
            // thread running and handling messages after the report is sent.
            Looper.prepare();

            // Records a true value under the key "CrashHandler" that a crash occurred.
            AppUtils.kv.putBoolean("CrashHandler", true);

            final String info = getCrashInfo(throwable);

            final StringBuilder sb = new StringBuilder();
            sb.append("System remaining memory：").append(AppUtils.getAvailMemory()).append("\n");
            sb.append("all Heap：").append(AppUtils.formatFileSize(Debug.getNativeHeapSize())).append("\n");
            sb.append("use Heap：").append(AppUtils.formatFileSize(Debug.getNativeHeapAllocatedSize())).append("\n");
            sb.append("free Heap：").append(AppUtils.formatFileSize(Debug.getNativeHeapFreeSize())).append("\n");
            sb.append("maxMemory：").append(AppUtils.formatFileSize(Runtime.getRuntime().maxMemory())).append("\n");
            sb.append("freeMemory：").append(AppUtils.formatFileSize(Runtime.getRuntime().freeMemory())).append("\n");
            sb.append("totalMemory：").append(AppUtils.formatFileSize(Runtime.getRuntime().totalMemory())).append("\n");
            sb.append(info);

            final String result = sb.toString();
            sb.setLength(0);

            Logger.info(result);
            CrashLogWriter.writeAsync(result);

            MediaUtils.logEvent("CrashHandler", "error", "error");

            Looper.loop();

        }
    }

    private String getCrashInfo(Throwable ex) {

        StringWriter stringWriter = new StringWriter();

        PrintWriter printWriter = new PrintWriter(stringWriter, true);

        // Walks the cause chain until getCause returns null, printing each throwable's trace into
        // the same buffer.
        do {

            ex.printStackTrace(printWriter);

            ex = ex.getCause();

        }

        while (ex != null);

        printWriter.close();

        String result = stringWriter.toString();

        return result;

    }

}
