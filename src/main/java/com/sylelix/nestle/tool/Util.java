package com.sylelix.nestle.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sylelix.nestlesuper.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers: starting screens, files and storage, sizes, number texts, and date/time
 * pickers that write their choice into a TextView.
 */
public class Util {

	/**
	 * Starts cls with the extras in bundle (may be null). With anim the new screen slides in
	 * from the right. The caller stays open; callers that leave call finish() themselves.
	 */
	public static void go2Activity(Context context, Class<?> cls, Bundle bundle, boolean anim) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		slideIn(context, anim);
	}

	/**
	 * Starts cls for a result delivered to the calling activity's onActivityResult with
	 * requestCode; anim as in go2Activity.
	 */
	public static void go2ActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode, boolean anim) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		((Activity) context).startActivityForResult(intent, requestCode);
		slideIn(context, anim);
	}

	private static void slideIn(Context context, boolean anim) {
		if (anim && context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	/** Deletes the file at path, if there is one. */
	public static void deleteFile(Context context, String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	/** Closes c, if there is one; a failure to close is only printed. */
	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares two version names part by part between the dots, each part by its digits as a
	 * number: "1.10" is newer than "1.9". Below zero when a is older than b.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			String sb = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			if (sa.length() != sb.length()) {
				return sa.length() - sb.length();
			}
			int c = sa.compareTo(sb);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/** External storage root, where the app keeps its folder. */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** True when at least 1 MB is free on the storage holding path. */
	public static boolean Availfilesize(String path) {
		return new File(path).getUsableSpace() >= 1024 * 1024;
	}

	/** True when the camera can be opened (it is released again at once). */
	public static boolean isCameraCanUse() {
		Camera camera = null;
		try {
			camera = Camera.open();
			return camera != null;
		} catch (RuntimeException e) {
			return false;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
	}

	/** True when a network connection is up. */
	public static boolean GetNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** This app's package info; null if the package manager does not know it. */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** A dimension resource in whole pixels. */
	public static int getDimension(Context context, int id) {
		return context.getResources().getDimensionPixelSize(id);
	}

	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Sets a ListView inside a scrolling parent to the height of all its rows, so it shows them
	 * all without scrolling itself.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	/** Mainland mobile number: 11 digits starting with 13..19. */
	public static boolean isMobileNum(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** Keeps only Latin letters and Chinese characters. */
	public static String ReString(String text) {
		return text.replaceAll("[^a-zA-Z\u4e00-\u9fa5]", "");
	}

	/** A whole number without ".0" (2.0 gives "2"), any other as is (2.5 gives "2.5"). */
	public static String doubleTrans(double d) {
		if (d == Math.rint(d) && !Double.isInfinite(d)) {
			return String.valueOf((long) d);
		}
		return String.valueOf(d);
	}

	public static String doubleTrans(float f) {
		if (f == Math.rint(f) && !Float.isInfinite(f)) {
			return String.valueOf((long) f);
		}
		return String.valueOf(f);
	}

	/** An independent copy of a map of strings. */
	public static Object deepCopy2(Map<String, String> map) {
		return new LinkedHashMap<String, String>(map);
	}

	/** First day of this month, "yyyy-MM-dd". */
	public static String getFirstdayofThisMonth() {
		return DateUtil.getMonth() + "-01";
	}

	/** Last day of this month, "yyyy-MM-dd". */
	public static String getLastDayEnd() {
		Calendar c = Calendar.getInstance();
		return DateUtil.getMonth() + "-" + c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	// ---- date and time pickers; dates are "yyyy-MM-dd", times "HH:mm" ----

	private interface OnPicked {
		void picked(String value);
	}

	/** Reads the first year-month-day in text (e.g. "2024-03-05", "2024/3/5 0:00:00") as "yyyy-MM-dd"; null if none. */
	private static String day(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").matcher(text);
		if (!m.find()) {
			return null;
		}
		return m.group(1) + "-" + pad(Integer.parseInt(m.group(2))) + "-" + pad(Integer.parseInt(m.group(3)));
	}

	private static String pad(int n) {
		return n < 10 ? "0" + n : "" + n;
	}

	private static Calendar calendarOf(String date) {
		Calendar c = Calendar.getInstance();
		String d = day(date);
		if (d != null) {
			String[] p = d.split("-");
			c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		}
		return c;
	}

	/** Shows a date picker starting at the date in current (today if none) and bounded by min/max when given. */
	private static void pickDate(Context context, String current, String min, String max, final OnPicked onPicked) {
		Calendar c = calendarOf(current);
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				onPicked.picked(year + "-" + pad(month + 1) + "-" + pad(dayOfMonth));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		if (day(min) != null) {
			dialog.getDatePicker().setMinDate(startOfDay(calendarOf(min)));
		}
		if (day(max) != null) {
			dialog.getDatePicker().setMaxDate(startOfDay(calendarOf(max)));
		}
		dialog.show();
	}

	private static long startOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static void pickTime(Context context, String current, final OnPicked onPicked) {
		Calendar c = Calendar.getInstance();
		Matcher m = Pattern.compile("(\\d{1,2}):(\\d{1,2})").matcher(current == null ? "" : current);
		if (m.find()) {
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(1)));
			c.set(Calendar.MINUTE, Integer.parseInt(m.group(2)));
		}
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				onPicked.picked(pad(hourOfDay) + ":" + pad(minute));
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
	}

	private static String text(TextView tv) {
		return tv.getText().toString().trim();
	}

	private static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Picks a date into tv. */
	public static void PromopenDateStartDialog(final TextView tv, Context context) {
		pickDate(context, text(tv), null, null, new OnPicked() {
			@Override
			public void picked(String value) {
				tv.setText(value);
			}
		});
	}

	/** Picks a date into tv. */
	public static void openDateStartDialog2(final TextView tv, Context context) {
		PromopenDateStartDialog(tv, context);
	}

	/** Picks a date into tv, limited to the days from..to (either may be empty). */
	public static void openDateStartDialog3(final TextView tv, Context context, String from, String to) {
		pickDate(context, text(tv), from, to, new OnPicked() {
			@Override
			public void picked(String value) {
				tv.setText(value);
			}
		});
	}

	/** Picks the start date of a range; it may not be after the end date. */
	public static void openDateStartDialog(final TextView start, final TextView over, final Context context) {
		pickDate(context, text(start), null, null, new OnPicked() {
			@Override
			public void picked(String value) {
				String end = day(text(over));
				if (end != null && value.compareTo(end) > 0) {
					toast(context, "开始日期不能大于结束日期");
				} else {
					start.setText(value);
				}
			}
		});
	}

	/** Picks the end date of a range; it may not be before the start date. */
	public static void openDateOverDialog(final TextView start, final TextView over, final Context context) {
		pickDate(context, text(over), null, null, new OnPicked() {
			@Override
			public void picked(String value) {
				String begin = day(text(start));
				if (begin != null && value.compareTo(begin) < 0) {
					toast(context, "结束日期不能小于开始日期");
				} else {
					over.setText(value);
				}
			}
		});
	}

	/**
	 * Picks a date into tv. A date before min is refused with minMsg, one after max with maxMsg;
	 * an empty bound is no bound.
	 */
	public static void openDateDialog(final TextView tv, final String min, final String max, final Context context,
			final String minMsg, final String maxMsg) {
		pickDate(context, text(tv), null, null, new OnPicked() {
			@Override
			public void picked(String value) {
				String lo = day(min);
				String hi = day(max);
				if (lo != null && value.compareTo(lo) < 0) {
					toast(context, minMsg);
				} else if (hi != null && value.compareTo(hi) > 0) {
					toast(context, maxMsg);
				} else {
					tv.setText(value);
				}
			}
		});
	}

	/** As openDateDialog (the shop entry date when no previous shop has to be closed). */
	public static void openDateDialog4(TextView tv, String min, String max, Context context, String minMsg, String maxMsg) {
		openDateDialog(tv, min, max, context, minMsg, maxMsg);
	}

	/**
	 * The shop entry date of a promoter who moves from a previous shop: picked like
	 * openDateDialog with the lower bound min. Unless its leave date came filled in
	 * (preOutFixed), the previous shop is left on the day the new one is entered.
	 */
	public static void openDateDialog2(final TextView tv, final String min, final Context context, final String minMsg,
			final TextView preOutTime, final boolean preOutFixed, TextView preOutTitle, ImageView preOutArrow) {
		pickDate(context, text(tv), null, null, new OnPicked() {
			@Override
			public void picked(String value) {
				String lo = day(min);
				if (lo != null && value.compareTo(lo) < 0) {
					toast(context, minMsg);
				} else {
					tv.setText(value);
					if (!preOutFixed) {
						preOutTime.setText(value);
					}
				}
			}
		});
	}

	/**
	 * The shop entry date when a record is edited: picked like openDateDialog with the lower
	 * bound min. The previous shop's views are left to the screen.
	 */
	public static void openDateDialog3(TextView tv, String min, Context context, String minMsg, TextView preShopName,
			TextView preOutTime, TextView preInTime) {
		openDateDialog(tv, min, null, context, minMsg, "");
	}

	/** Picks the date of an attendance correction into date. */
	public static void openDateStartDialog2(final TextView date, TextView start, TextView end, Context context) {
		PromopenDateStartDialog(date, context);
	}

	/** Picks the start time ("HH:mm") of an attendance correction; it may not be after the end time. */
	public static void openDateStartDialog3(TextView date, final TextView start, final TextView end, final Context context) {
		pickTime(context, text(start), new OnPicked() {
			@Override
			public void picked(String value) {
				if (text(end).length() > 0 && value.compareTo(text(end)) > 0) {
					toast(context, "开始时间不能大于结束时间");
				} else {
					start.setText(value);
				}
			}
		});
	}

	/** Picks the end time ("HH:mm") of an attendance correction; it may not be before the start time. */
	public static void openDateStartDialog4(TextView date, final TextView start, final TextView end, final Context context) {
		pickTime(context, text(end), new OnPicked() {
			@Override
			public void picked(String value) {
				if (text(start).length() > 0 && value.compareTo(text(start)) < 0) {
					toast(context, "结束时间不能小于开始时间");
				} else {
					end.setText(value);
				}
			}
		});
	}

	/** Month picker: a date picker whose day field is hidden. */
	@SuppressLint("NewApi")
	public static class MonPickerDialog extends DatePickerDialog {

		public MonPickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			this.setTitle(year + "年" + (monthOfYear + 1) + "月");
			// 隐藏日选择，只保留年月
			int dayId = context.getResources().getIdentifier("day", "id", "android");
			View daySpinner = dayId == 0 ? null : this.getDatePicker().findViewById(dayId);
			if (daySpinner != null) {
				daySpinner.setVisibility(View.GONE);
			}

		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			this.setTitle(year + "年" + (month + 1) + "月");
		}

	}
}
