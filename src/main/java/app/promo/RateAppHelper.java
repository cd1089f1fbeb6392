package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelor.vdmaker.R;

import java.util.Date;

public final class RateAppHelper {

  /**
   * All four checks must pass: no stored opt-out, enough launches, enough days since install, and
   * enough days since the remind time.
   */
  public boolean shouldShowRating() {
    final Context context = this.context;
    // A missing key reads as true, so the dialog is allowed until an opt-out is stored.
    final boolean isRateOk = context.getSharedPreferences("android_rate_pref_file",Context.MODE_PRIVATE).getBoolean("android_rate_is_agree_show_dialog",true);
    if (!isRateOk) {
      return false;
    }
    // With the default threshold of 1, one recorded launch qualifies, and a missing count reads as
    // 0 and fails.
    final boolean isCountOk = context.getSharedPreferences("android_rate_pref_file",Context.MODE_PRIVATE).getInt("android_rate_launch_times",0) >= launchTimesThreshold;
    if (!isCountOk) {
      return false;
    }
    // A missing install date reads as 0, which always counts as long elapsed.
    final boolean isInstallDateOk = isIntervalElapsed(context.getSharedPreferences("android_rate_pref_file",Context.MODE_PRIVATE).getLong("android_rate_install_date",0L),daysUntilPrompt);
    if (!isInstallDateOk) {
      return false;
    }
    // With the default of 99 days, a stored remind time holds the dialog back for 99 days after
    // it.
    final boolean isRemindDateOk = isIntervalElapsed(context.getSharedPreferences("android_rate_pref_file",Context.MODE_PRIVATE).getLong("android_rate_remind_interval",0L),remindIntervalDays);

    return isRemindDateOk;
  }

  public void showDialog(final Activity activity) {
    // Returns early because showing a dialog on a finishing activity fails.
    if (activity.isFinishing()) {
      return;
    }

    final int layout = layoutId;
    final RateCallback callback = listener;

    i.b.c.d.a builder = new i.b.c.d.a(activity);
    final View inflate = View.inflate(activity, layout,null);
    builder.a.o = inflate;

    final TextView messageView = (TextView) inflate.findViewById(R.id.dialog_rating_message);
    messageView.setText(activity.getString(R.string.lib_rate_dialog_message_1) + " " + activity.getString(R.string.lib_rate_dialog_message_3));
    final Dialog dialog = builder.a();

    final ImageView star_1 = (ImageView) inflate.findViewById(R.id.star_1);
    final ImageView star_2 = (ImageView) inflate.findViewById(R.id.star_2);
    final ImageView star_3 = (ImageView) inflate.findViewById(R.id.star_3);
    final ImageView star_4 = (ImageView) inflate.findViewById(R.id.star_4);
    final ImageView star_5 = (ImageView) inflate.findViewById(R.id.star_5);
    // Each star listener gets the stars before it so it can fill them.
    star_1.setOnClickListener(new OneStarClickListener(star_1,dialog,activity,callback));
    star_2.setOnClickListener(new TwoStarClickListener(star_1,star_2,dialog,activity,callback));
    star_3.setOnClickListener(new ThreeStarClickListener(star_1,star_2,star_3,dialog,activity,callback));
    star_4.setOnClickListener(new FourStarClickListener(star_1,star_2,star_3,star_4,dialog,activity,callback));
    star_5.setOnClickListener(new StarRatingListener(star_1,star_2,star_3,star_4,star_5,dialog,activity,callback));
    inflate.findViewById(R.id.btn_rate).setOnClickListener(new RateNowClickListener(dialog,activity,callback));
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

    this.daysUntilPrompt = 0;
    this.launchTimesThreshold = 1;
    this.remindIntervalDays = 99;
    this.dialogShown = false;

    // The application context is kept so the singleton holds no activity.
    this.context = context.getApplicationContext();
    this.layoutId = R.layout.lib_core_dialog_rate;
  }

  // interval is given in days
  public static boolean isIntervalElapsed(long time, int interval) {
    // Long arithmetic is needed: 99 days is 8,553,600,000 ms, beyond the int range.
    return new Date().getTime() - time >= interval * 24L * 60 * 60 * 1000;
  }

  public static RateAppHelper instance;

  /**
   * The context from the first call builds the instance; contexts passed later are ignored.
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
}
