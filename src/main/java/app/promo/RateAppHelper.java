/*
 * Decides when to offer an in-app rating dialog and shows it. Its state lives in the
 * SharedPreferences file android_rate_pref_file. countLaunch records launches and the first launch
 * time. setShowRateDialog records consent, and the remind button records when it was tapped.
 * shouldShowRating weighs these against the thresholds held by the singleton from getInstance.
 * showDialog builds the dialog and gives each star and button its own listener. One to four stars
 * share LowRatingClickListener, which closes through LaterClickListener.
 */
package app.promo;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelor.vdmaker.R;

import java.util.Date;

public final class RateAppHelper {

  /**
   * Checks four conditions in order and returns false at the first one that fails: the consent
   * flag (default true), a launch count of at least launchTimesThreshold, daysUntilPrompt days
   * since install, and remindIntervalDays days since the last remind. A missing time reads as 0,
   * so that check passes.
   */
  public boolean shouldShowRating() {
    final Context context = this.context;
    final boolean isRateOk = context.getSharedPreferences("android_rate_pref_file",Context.MODE_PRIVATE).getBoolean("android_rate_is_agree_show_dialog",true);
    if (!isRateOk) {
      return false;
    }
    // With the default threshold of 1, the first counted launch already meets this.
    final boolean isCountOk = context.getSharedPreferences("android_rate_pref_file",Context.MODE_PRIVATE).getInt("android_rate_launch_times",0) >= launchTimesThreshold;
    if (!isCountOk) {
      return false;
    }
    final boolean isInstallDateOk = isIntervalElapsed(context.getSharedPreferences("android_rate_pref_file",Context.MODE_PRIVATE).getLong("android_rate_install_date",0L),daysUntilPrompt);
    if (!isInstallDateOk) {
      return false;
    }
    // Example: a remind tapped at time T, with remindIntervalDays at 99, keeps this false until T
    // plus 8,553,600,000 ms.
    final boolean isRemindDateOk = isIntervalElapsed(context.getSharedPreferences("android_rate_pref_file",Context.MODE_PRIVATE).getLong("android_rate_remind_interval",0L),remindIntervalDays);

    return isRemindDateOk;
  }

  public void showDialog(final Activity activity) {
    // No dialog is built for an activity that is already finishing.
    if (activity.isFinishing()) {
      return;
    }

    // layoutId and listener are read once here, so changes made after showDialog affect only later
    // dialogs.
    final int layout = layoutId;
    final RateCallback callback = listener;

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    final View inflate = View.inflate(activity, layout,null);
    builder.setView(inflate);

    final TextView messageView = (TextView) inflate.findViewById(R.id.dialog_rating_message);
    messageView.setText(activity.getString(R.string.lib_rate_dialog_message_1) + " " + activity.getString(R.string.lib_rate_dialog_message_3));
    // The dialog is created before the listeners are wired so that each listener can close it.
    final Dialog dialog = builder.create();

    final ImageView star_1 = (ImageView) inflate.findViewById(R.id.star_1);
    final ImageView star_2 = (ImageView) inflate.findViewById(R.id.star_2);
    final ImageView star_3 = (ImageView) inflate.findViewById(R.id.star_3);
    final ImageView star_4 = (ImageView) inflate.findViewById(R.id.star_4);
    final ImageView star_5 = (ImageView) inflate.findViewById(R.id.star_5);
    // Each star listener receives every star up to and including its own. Tapping star 3, for
    // example, fills stars 1 to 3.
    star_1.setOnClickListener(new OneStarClickListener(star_1,dialog,activity,callback));
    star_2.setOnClickListener(new TwoStarClickListener(star_1,star_2,dialog,activity,callback));
    star_3.setOnClickListener(new ThreeStarClickListener(star_1,star_2,star_3,dialog,activity,callback));
    star_4.setOnClickListener(new FourStarClickListener(star_1,star_2,star_3,star_4,dialog,activity,callback));
    star_5.setOnClickListener(new StarRatingListener(star_1,star_2,star_3,star_4,star_5,dialog,activity,callback));
    inflate.findViewById(R.id.btn_rate).setOnClickListener(new RateNowClickListener(dialog,activity,callback));
    // LaterClickListener is also where the low-star listeners end up after their delay.
    inflate.findViewById(R.id.btn_no).setOnClickListener(new LaterClickListener(activity, dialog, callback));
    inflate.findViewById(R.id.btn_remind_later).setOnClickListener(new RemindLaterClickListener(activity,dialog,callback));

    dialog.show();
  }

  public int daysUntilPrompt;
  public int launchTimesThreshold;
  public int layoutId;
  public int remindIntervalDays;
  public boolean dialogShown;
  public final Context context;
  public RateCallback listener;

  public RateAppHelper(Context context) {

    // Defaults: the prompt may appear from the first launch on, right after install, and then at
    // most once every 99 days after a remind.
    this.daysUntilPrompt = 0;
    this.launchTimesThreshold = 1;
    this.remindIntervalDays = 99;
    this.dialogShown = false;

    // The application context is kept so that the long-lived singleton does not hold on to an
    // activity.
    this.context = context.getApplicationContext();
    this.layoutId = R.layout.lib_core_dialog_rate;
  }

  // interval is given in days
  public static boolean isIntervalElapsed(long time, int interval) {
    // The 24L makes the product a long. 99 days is 8,553,600,000 ms, which would overflow an int.
    // A stored time of 0 counts as long ago, so the check passes.
    return new Date().getTime() - time >= interval * 24L * 60 * 60 * 1000;
  }

  public static RateAppHelper instance;

  /**
   * Only the first call uses its context; later calls return the existing helper, whatever context
   * they pass. The unlocked check is a fast path, and the check inside the lock stops two threads
   * from each creating a helper.
   */
  public static RateAppHelper getInstance(Context context) {
    if (instance != null) {
      return instance;
    }
    synchronized (RateAppHelper.class) {
      if (instance == null) {
        instance = new RateAppHelper(context);
      }
    }
    return instance;
  }

  /** Counts a start of the app, and keeps the time of the first one, for shouldShowRating. */
  public static void countLaunch(Context context) {
    final SharedPreferences prefs = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
    // The count is read and written back one higher. With apply, the write happens asynchronously.
    final SharedPreferences.Editor editor = prefs.edit().putInt("android_rate_launch_times", prefs.getInt("android_rate_launch_times", 0) + 1);
    // Only the first launch sets the install time; later launches keep it.
    if (!prefs.contains("android_rate_install_date")) {
      editor.putLong("android_rate_install_date", new Date().getTime());
    }
    editor.apply();
  }

  /**
   * Stores whether the rating dialog may be offered again; false keeps shouldShowRating false.
   */
  public static void setShowRateDialog(Context context, boolean show) {
    // Only the consent flag changes; the launch count and the stored times are kept.
    context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit().putBoolean("android_rate_is_agree_show_dialog", show).apply();
  }

  /**
   * One to four stars: the stars up to the one tapped fill, the user is thanked, and after 500 ms
   * the dialog closes the way "no thanks" does, without opening the store.
   */
  public static class LowRatingClickListener implements View.OnClickListener {
    public final ImageView[] stars;
    public final Dialog dialog;
    public final Context context;
    public final RateCallback callback;

    public LowRatingClickListener(ImageView[] stars, Dialog dialog, Context context, RateCallback callback) {
      this.stars = stars;
      this.dialog = dialog;
      this.context = context;
      this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
      // Only the stars in the array are filled and the rest keep their image. A two-star tap, for
      // example, leaves stars 3 to 5 as they were.
      for (ImageView star : stars) {
        star.setImageResource(R.drawable.lib_rate_star_fill);
      }
      // The Handler uses the looper of the clicking thread, so the close runs on the UI thread 500
      // ms later, after the filled stars and the toast have been seen. The tapped star view is
      // passed on.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          new LaterClickListener(context, dialog, callback).onClick(view);
        }
      }, 500L);
      // Here, as in AppItemClickListener, toasts are skipped on API level 25.
      if (Build.VERSION.SDK_INT != 25) {
        Toast.makeText(context, context.getString(R.string.lib_rate_thanks_for_your_rating), Toast.LENGTH_LONG).show();
      }
    }
  }

  public static class OneStarClickListener extends LowRatingClickListener {
    public OneStarClickListener(ImageView star1, Dialog dialog, Context context, RateCallback callback) {
      super(new ImageView[]{star1}, dialog, context, callback);
    }
  }

  public static class TwoStarClickListener extends LowRatingClickListener {
    public TwoStarClickListener(ImageView star1, ImageView star2, Dialog dialog, Context context, RateCallback callback) {
      super(new ImageView[]{star1, star2}, dialog, context, callback);
    }
  }

  public static class ThreeStarClickListener extends LowRatingClickListener {
    public ThreeStarClickListener(ImageView star1, ImageView star2, ImageView star3, Dialog dialog, Context context, RateCallback callback) {
      super(new ImageView[]{star1, star2, star3}, dialog, context, callback);
    }
  }

  public static class FourStarClickListener extends LowRatingClickListener {
    public FourStarClickListener(ImageView star1, ImageView star2, ImageView star3, ImageView star4, Dialog dialog, Context context, RateCallback callback) {
      super(new ImageView[]{star1, star2, star3, star4}, dialog, context, callback);
    }
  }

  /** "Rate now" closes the dialog, stops further offers and opens the store page at once. */
  public static class RateNowClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Context context;
    public final RateCallback callback;

    public RateNowClickListener(Dialog dialog, Context context, RateCallback callback) {
      this.dialog = dialog;
      this.context = context;
      this.callback = callback;
    }

    @Override
    public void onClick(View view) {
      // The store runnable runs directly on the click instead of being posted.
      new OpenStoreRunnable2(dialog, context, callback).run();
    }
  }

  /** "Remind me later" stores the time, so the dialog waits remindIntervalDays before showing again. */
  public static class RemindLaterClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;
    public final RateCallback callback;

    public RemindLaterClickListener(Context context, Dialog dialog, RateCallback callback) {
      this.context = context;
      this.dialog = dialog;
      this.callback = callback;
    }

    @Override
    public void onClick(View view) {
      // The key holds a timestamp, not an interval; shouldShowRating measures remindIntervalDays
      // from it.
      context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit().putLong("android_rate_remind_interval", new Date().getTime()).apply();
      // cancel closes the dialog, and the callback then runs if it is set.
      dialog.cancel();
      if (callback != null) {
        callback.onComplete();
      }
    }
  }
}
