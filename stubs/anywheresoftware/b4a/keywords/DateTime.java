// Stands in for the B4A runtime library: dates and times as ticks (milliseconds), with the formats set by the code.
package anywheresoftware.b4a.keywords;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
	public static final long TicksPerMinute = 60000L;
	public static final long TicksPerHour = 3600000L;
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";
	/** The wall-clock time of the phone's boot: getNow follows the phone's own clock from it. */
	private static final long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

	/**
	 * Adds elapsed time to the wall clock read when this class loaded, so a later change of the
	 * phone's clock is not seen; B4A's DateTime.Now reads the current wall clock on each call.
	 */
	public static long getNow() {
		return bootTime + SystemClock.elapsedRealtime();
	}

	public static void setTimeFormat(String format) {
		timeFormat = format;
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat(timeFormat).format(new Date(ticks));
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat).format(new Date(ticks));
	}

	public static long DateParse(String date) throws ParseException {
		return new SimpleDateFormat(dateFormat).parse(date).getTime();
	}

	public static long Add(long ticks, int years, int months, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ticks);
		calendar.add(Calendar.YEAR, years);
		calendar.add(Calendar.MONTH, months);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTimeInMillis();
	}

	/** The pattern of the phone's own time format, such as "HH:mm" or "h:mm a". */
	public static String getDeviceDefaultTimeFormat() {
		return ((SimpleDateFormat) android.text.format.DateFormat.getTimeFormat(anywheresoftware.b4a.BA.applicationContext)).toPattern();
	}
}
