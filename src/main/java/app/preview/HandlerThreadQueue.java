/*
 * Runs queued Thread objects one at a time as Runnables on a single background HandlerThread.
 * Callers add threads to the shared static threadQueue and send messages to the handler from
 * getHandler. Each message takes at most one entry off the front and posts it, so only its run
 * method executes and the thread itself is never started. MSG_CLEAR empties the list and drops
 * every pending message.
 */
package app.preview;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public class HandlerThreadQueue {

	public static ArrayList<Thread> threadQueue = new ArrayList<>();
	public static Handler handler;
	public static int MSG_CLEAR = -1;
	public static int MSG_TICK = 2;
	public static int MSG_POST = 1;

	/**
	 * Creates the background thread and handler on the first call only, and returns the same
	 * handler on later calls.
	 */
	public static Handler getHandler() {
		if (handler == null) {
			HandlerThread thread = new HandlerThread("HandlerThread");
			thread.start();
			handler = new QueueHandler(thread.getLooper());
		}
		return handler;
	}

	public static class QueueHandler extends Handler {
		public QueueHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Clearing drops the queued entries and every message still pending, so no further
			// entry runs until new messages arrive.
			if (msg.what == MSG_CLEAR) {
				threadQueue.clear();
				handler.removeCallbacksAndMessages(null);
				return;
			}
			if (msg.what == MSG_TICK) {
				// A tick also schedules a MSG_POST after a delay of MSG_POST milliseconds, which
				// is 1. One entry is drained now and another shortly after.
				sendEmptyMessageDelayed(MSG_POST, MSG_POST);
			}
			if (threadQueue != null && threadQueue.size() > 0) {
				Thread thread = threadQueue.get(0);
				threadQueue.remove(thread);
				if (thread != null) {
					handler.post(thread);
				} else {
					// A null entry is skipped, and an immediate MSG_POST takes the next entry in
					// its place.
					sendEmptyMessage(MSG_POST);
				}
			}
		}
	}

}
