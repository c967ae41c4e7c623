package net.wellenia.tools;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The clock of the top bars and their weather icon.
 */
public class DateAndTimeTools {

	private static final String timeFormat = "k:mm";

	/** Shows the time ("k:mm") in the view now and keeps it current while the view is attached. */
	public static void cphChangeTimeShowForPPTV(final TextView cphTime) {
		final Calendar calendar = Calendar.getInstance();
		final Handler handler = new Handler();
		final Runnable tick = new Runnable() {
			public void run() {
				calendar.setTimeInMillis(System.currentTimeMillis());
				cphTime.setText(DateFormat.format(timeFormat, calendar).toString());
				if (cphTime.getWindowToken() == null) {
					return;
				}
				// the next run on the next whole second plus 4 s, on the uptime clock postAtTime uses
				long now = SystemClock.uptimeMillis();
				handler.postAtTime(this, now + (1000 - now % 1000) + 4000);
			}
		};
		cphTime.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
				handler.removeCallbacks(tick);
				tick.run();
			}

			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(tick);
			}
		});
		tick.run();
	}

	/**
	 * Shows the weather of Sina's figure codes: by day (6:00 to 18:00) the day figure f1 as its
	 * drawable "f1_0", else the night figure f2 as "f2_1" (e.g. qing_0, duoyun_1). A code with no
	 * drawable leaves the icon as it is.
	 */
	public static void setImageWeather(ImageView imageView, String f1, String f2) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String name = hour >= 6 && hour < 18 ? f1 + "_0" : f2 + "_1";
		int id = imageView.getResources().getIdentifier(name, "drawable",
				imageView.getContext().getPackageName());
		if (id != 0) {
			imageView.setImageResource(id);
		}
	}

	/** The same for another screen, whose top bar holding the icon is shown with it. */
	public static void setImageWeather(ImageView imageView, String f1, String f2, LinearLayout topBar) {
		setImageWeather(imageView, f1, f2);
		topBar.setVisibility(View.VISIBLE);
	}
}
