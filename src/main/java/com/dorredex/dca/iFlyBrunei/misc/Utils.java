package com.dorredex.dca.iFlyBrunei.misc;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FocusedDay;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utils Utility helper functions
 */
public class Utils {

	/**
	 * Set the language setting for an activity
	 */
	public static void setLanguage() {
		// Change language settings
		Locale mlocale = new Locale(iBegawan.getDBHelper().getLanguageCode());
		// Also changes the locale used by SimpleDateFormat month names and by getCultureID.
		Locale.setDefault(mlocale);
		Configuration mConfig = new Configuration();
		mConfig.locale = mlocale;
		iBegawan.getInstance().getResources().updateConfiguration(mConfig, iBegawan.getInstance().getResources().getDisplayMetrics());
	}

	/**
	 * Returns the time value from a DateTime String
	 * 
	 * @param dateTimeString
	 * @return
	 */
	public static String getTimeFromDateTimeString(String dateTimeString) {
		// The substring starts at the space itself, so "A B" gives " B" with a leading space.
		// Input with no space gives "".
		return (dateTimeString.indexOf(" ") > -1) ? dateTimeString.substring(dateTimeString.indexOf(" ")) : "";
	}

	/**
	 * Return the date and time value from a DateTime String
	 * 
	 * @param dateTimeString
	 * @return
	 */
	public static String getDateTimeFromDateTimeString(String dateTimeString) {
		// parse reads from the start and ignores trailing text, so input with seconds still parses
		// and drops them. On ParseException the input is returned unchanged.
		SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
		SimpleDateFormat sdfOutput = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

		try {
			Date inDate = sdfInput.parse(dateTimeString);
			dateTimeString = sdfOutput.format(inDate);
		} catch (ParseException e) {
		}
		return dateTimeString;
	}

	/**
	 * Converts to iso8601 format (ie. yyyy-MM-dd'T'HH:mm:ss)
	 * 
	 * @param dateTimeString
	 * @return
	 */
	public static String getDateTimeLongFromDateTimeString(String dateTimeString) {
		// Reverses getDateTimeFromDateTimeString, and the seconds always come out as 00. Both
		// formats use the default locale for MMM, so text parses back only while the locale stays
		// the same. Unparseable input is returned unchanged.
		SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat sdfInput = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

		try {
			Date inDate = sdfInput.parse(dateTimeString);
			dateTimeString = sdfOutput.format(inDate);
		} catch (ParseException e) {
		}
		return dateTimeString;
	}

	/**
	 * getCurrentDayNumber Get the current day of the week - 1 =
	 * Sunday-Saturday / 7 - Saturday
	 */
	public static int getCurrentDayNumber() {
		// Calendar numbering: 1 is Sunday and 7 is Saturday.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * getTomorrowDayNumber Get tomorrow day of the week 1 - Sunday-Saturday / 7
	 * - Saturday
	 */
	public static int getTomorrowDayNumber() {
		Calendar c = Calendar.getInstance();
		// Calendar handles the rollover, so Saturday (7) becomes Sunday (1) across month and year
		// ends.
		c.add(Calendar.DATE, 1);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * getYesterdayDayNumber Get yesterday day of the week 1 - Sunday-Saturday /
	 * 7 - Saturday
	 */
	public static int getYesterdayDayNumber() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Get the selected Active day number 1 - Sunday-Saturday / 7 - Saturday
	 * 
	 * @return
	 */
	public static int getActiveDayNumber() {
		int dayNum;
		// Any FocusedDay other than Tomorrow or Yesterday is treated as today.
		switch (iBegawan.getCurrentDay()) {
			case Today:
				dayNum = Utils.getCurrentDayNumber();
				break;
			case Tomorrow:
				dayNum = Utils.getTomorrowDayNumber();
				break;
			case Yesterday:
				dayNum = Utils.getYesterdayDayNumber();
				break;
			default:
				dayNum = Utils.getCurrentDayNumber();
				break;
		}

		return dayNum;
	}

	/**
	 * getFocusedDayNumber Get the focused Day number of the week 1 -
	 * Sunday-Saturday / 7 - Saturday
	 */
	public static int getDayNumber(FocusedDay focusedDay) {
		int dayNum;
		switch (focusedDay) {
			case Today:
				dayNum = Utils.getCurrentDayNumber();
				break;
			case Tomorrow:
				dayNum = Utils.getTomorrowDayNumber();
				break;
			case Yesterday:
				dayNum = Utils.getYesterdayDayNumber();
				break;
			default:
				dayNum = Utils.getCurrentDayNumber();
				break;
		}

		return dayNum;
	}

	public static String getDateStringFromDay(FocusedDay day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		switch (day) {
			case Tomorrow:
				c.add(Calendar.DATE, 1);
				break;
			case Yesterday:
				c.add(Calendar.DATE, -1);
				break;
			default: // Today - no change
				break;
		}

		return sdf.format(c.getTime());
	}

	/**
	 * for display purpose
	 * 
	 * @param day
	 * @return
	 */
	public static String getDateStringFromDayDisplayFormat(FocusedDay day) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		Calendar c = Calendar.getInstance();
		switch (day) {
			case Tomorrow:
				c.add(Calendar.DATE, 1);
				break;
			case Yesterday:
				c.add(Calendar.DATE, -1);
				break;
			default: // Today - no change
				break;
		}

		return sdf.format(c.getTime());
	}

	/**
	 * Returns the culture id of the selected culture language
	 * 
	 * @return
	 */
	public static String getCultureID() {
		String cultureID = "1";
		// Only the "ms" language maps to "2"; every other language gives "1". The result follows
		// Locale.getDefault(), which setLanguage changes.
		if (Locale.getDefault().getLanguage().equals("ms")) {
			cultureID = "2";
		}
		else {
			cultureID = "1";
		}

		return cultureID;
	}

	/**
	 * getFocusedDayFromNumber Get the Focused Day from day number Based on day
	 * of week 1 - Sunday-Saturday / 7 - Saturday
	 * 
	 * @param dayNum
	 * @return the focused day, or null if the number matches none of them
	 */
	public static FocusedDay getFocusedDayFromNumber(int dayNum) {
		// The three day numbers are always different, so the check order does not matter. The
		// other four weekdays return null.
		FocusedDay dayFoc = null;

		if (dayNum == Utils.getTomorrowDayNumber()) {
			dayFoc = FocusedDay.Tomorrow;
		}
		else if (dayNum == Utils.getYesterdayDayNumber()) {
			dayFoc = FocusedDay.Yesterday;
		}
		else if (dayNum == Utils.getCurrentDayNumber()) {
			dayFoc = FocusedDay.Today;
		}

		return dayFoc;
	}

	/**
	 * Unbind all drawables from the view properly Needed to free up memory after
	 * a screen is displayed
	 * 
	 * @param view
	 */
	public static void unbindDrawables(View view) {
		// Children are unbound before the parent removes them. Some ViewGroups, such as
		// AdapterView, throw from removeAllViews, which is why that exception is ignored.
		if (view != null) {
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				try {
					((ViewGroup) view).removeAllViews();
				}
				catch (Exception e) {
				}

			}
			if (view.getBackground() != null) {

				// After recycle the bitmap cannot be drawn, so this view must not be shown again.
				if (view instanceof ImageView && view.getBackground() instanceof BitmapDrawable) {
					((BitmapDrawable) view.getBackground())
							.getBitmap().recycle();
				}
				else if (view instanceof Button || view instanceof ImageButton) {
					if (view instanceof ImageButton && ((ImageButton) view).getDrawable() instanceof BitmapDrawable) {
						((BitmapDrawable) ((ImageButton) view).getDrawable()).getBitmap().recycle();
					}

					view.setBackgroundResource(0);
				}
				// Clearing the callback stops the drawable from holding a reference to the view.
				if (view.getBackground() != null)
					view.getBackground().setCallback(null);
			}
			System.gc();

		}
	}

	/**
	 * Sets the banner space object with the drawable specified by resourceId
	 * 
	 * @param ctx
	 * @param mBannerSpace
	 * @param resourceId
	 */
	public static void setBannerDrawable(Context ctx, ImageView mBannerSpace, int resourceId) {

		// The key is only the resource id, so banner and header calls with the same id share one
		// drawable, sized by whichever call decoded it first.
		if (iBegawan.getCachedImage("" + resourceId) == null) {
			DisplayMetrics displaymetrics = ctx.getResources().getDisplayMetrics();
			// The target size is 80% of the screen width and 12% of its height: 1080×1920 gives
			// 864×230.
			iBegawan.storeBitmapInCache("" + resourceId, new BitmapDrawable(ImageUtils.decodeSampledBitmapFromResource(
					ctx.getResources(),
					resourceId, (int) (displaymetrics.widthPixels * .8),
					(int) (displaymetrics.heightPixels * .12))));

		}

		mBannerSpace.setImageDrawable(iBegawan.getCachedImage("" + resourceId));
		// FIT_XY stretches the image to the view bounds and ignores the aspect ratio.
		mBannerSpace.setAdjustViewBounds(true);
		mBannerSpace.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Sets the header space object with the drawable specified by resourceId
	 * 
	 * @param ctx
	 * @param mHeaderSpace
	 * @param resourceId
	 */
	public static void setHeaderDrawable(Context ctx, ImageView mHeaderSpace, int resourceId) {

		if (iBegawan.getCachedImage("" + resourceId) == null) {
			DisplayMetrics displaymetrics = ctx.getResources().getDisplayMetrics();
			// The header height is 32% of the screen: 1920 gives 614.
			iBegawan.storeBitmapInCache("" + resourceId, new BitmapDrawable(ImageUtils.decodeSampledBitmapFromResource(
					ctx.getResources(),
					resourceId, (int) (displaymetrics.widthPixels * .8),
					(int) (displaymetrics.heightPixels * .32))));
		}

		mHeaderSpace.setImageDrawable(iBegawan.getCachedImage("" + resourceId));
		mHeaderSpace.setAdjustViewBounds(true);
		mHeaderSpace.setScaleType(ImageView.ScaleType.FIT_XY);
	}
}
