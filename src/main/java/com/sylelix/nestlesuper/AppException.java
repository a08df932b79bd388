package com.sylelix.nestlesuper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default handler for uncaught exceptions: writes the stack trace to a file under
 * AppConfig.APP_CRASH_PATH, then hands the exception on to the handler that was the default before.
 */
public class AppException implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous;

	private AppException(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	/**
	 * The handler to install with Thread.setDefaultUncaughtExceptionHandler: the installed one if
	 * it is already an AppException, else a new one that passes on to the current default.
	 */
	public static AppException getAppExceptionHandler() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof AppException) {
			return (AppException) current;
		}
		return new AppException(current);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrash(thread, ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	private void saveCrash(Thread thread, Throwable ex) {
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
		File dir = new File(AppConfig.APP_CRASH_PATH);
		dir.mkdirs();
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileOutputStream(new File(dir, "crash_" + time + ".txt")));
			pw.println(time + " thread " + thread.getName());
			ex.printStackTrace(pw);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
}
