/*
 * Click handler for a rating dialog's stars. Whichever view is clicked, all five stars are drawn
 * filled. Half a second later an OpenStoreRunnable2 cancels the dialog, clears the show flag,
 * calls AppUtils.openApp for this package and fires the callback. A thank-you toast appears at
 * once, except on one API level.
 */
package app.promo;

import android.os.Build;

import com.talmelor.vdmaker.R;

public final class StarRatingListener implements android.view.View.OnClickListener {
    public final android.widget.ImageView star1;
    public final android.widget.ImageView star2;
    public final android.widget.ImageView star3;
    public final android.widget.ImageView star4;
    public final android.widget.ImageView star5;
    public final android.app.Dialog dialog;
    public final android.content.Context context;
    public final app.promo.RateCallback callback;

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {

        android.widget.ImageView star1 = this.star1;
        android.widget.ImageView star2 = this.star2;
        android.widget.ImageView star3 = this.star3;
        android.widget.ImageView star4 = this.star4;
        android.widget.ImageView star5 = this.star5;
        android.app.Dialog dialog = this.dialog;
        android.content.Context context = this.context;
        app.promo.RateCallback callback = this.callback;

        // The clicked view is never read, so every click shows a full five-star rating.
        star1.setImageResource(R.drawable.lib_rate_star_fill);
        star2.setImageResource(R.drawable.lib_rate_star_fill);
        star3.setImageResource(R.drawable.lib_rate_star_fill);
        star4.setImageResource(R.drawable.lib_rate_star_fill);
        star5.setImageResource(R.drawable.lib_rate_star_fill);

        // The no-argument Handler binds to the looper of the thread handling the click, so the
        // runnable runs there 500 ms later. This leaves the filled stars visible until the dialog
        // closes.
        new android.os.Handler().postDelayed(new OpenStoreRunnable2(dialog, context, callback), 500L);

        // The toast is skipped only when SDK_INT is exactly 25; every other level shows it with
        // LENGTH_LONG.
        if (Build.VERSION.SDK_INT != 25) {
            android.widget.Toast.makeText(context, context.getString(R.string.lib_rate_thanks_for_your_rating), android.widget.Toast.LENGTH_LONG).show();
        }
    }
    public StarRatingListener(android.widget.ImageView star1, android.widget.ImageView star2, android.widget.ImageView star3, android.widget.ImageView star4, android.widget.ImageView star5, android.app.Dialog dialog, android.content.Context context, app.promo.RateCallback callback) {
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }
}
