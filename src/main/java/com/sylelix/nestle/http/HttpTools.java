package com.sylelix.nestle.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Blocking HTTP calls for worker threads, and picture helpers. The calls answer the response
 * body as text, or null when the request fails or the server answers with an error status.
 */
public class HttpTools {

	private static final int TIMEOUT = 20000;
	/** Longest side, in pixels, of a picture read by readBitmapAutoSize. */
	private static final int MAX_SIDE = 1280;

	/** GET url. */
	public static String GetContent(String url) {
		return request(url, null, false);
	}

	/** GET url asking for a gzip body, which is unpacked when the server sends one. */
	public static String GetGzip(String url) {
		return request(url, null, true);
	}

	/** POST text (JSON) to url as the raw request body. */
	public static String GetContentByPost(String url, String text) {
		return request(url, text == null ? "" : text, false);
	}

	/** The body of the answer to a GET (post null) or a POST of post; null on any failure. */
	private static String request(String url, String post, boolean gzip) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			if (gzip) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			if (post != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				byte[] body = post.getBytes(StandardCharsets.UTF_8);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			return read(conn, gzip);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static String read(HttpURLConnection conn, boolean gzip) throws Exception {
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			return null;
		}
		InputStream in = conn.getInputStream();
		if (gzip && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
			in = new GZIPInputStream(in);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/**
	 * The app builds URLs without encoding their values. This percent-encodes (as UTF-8) what an
	 * HTTP request line cannot carry raw: spaces and other controls, non-ASCII characters,
	 * " &lt; &gt; \ ^ ` { | } #, and a % that does not start an escape. Everything else, including
	 * escapes already there, stays as it is.
	 */
	public static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < url.length()) {
			int cp = url.codePointAt(i);
			int len = Character.charCount(cp);
			boolean raw;
			if (cp == '%') {
				raw = i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2));
			} else {
				raw = cp > 0x20 && cp < 0x7f && "\"<>\\^`{|}#".indexOf(cp) < 0;
			}
			if (raw) {
				sb.appendCodePoint(cp);
			} else {
				for (byte b : url.substring(i, i + len).getBytes(StandardCharsets.UTF_8)) {
					sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
				}
			}
			i += len;
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	/**
	 * Reads the picture file at path, scaled down by a power of two until its longer side is at
	 * most MAX_SIDE pixels. Null when there is no readable picture there.
	 */
	public static Bitmap readBitmapAutoSize(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The bitmap as JPEG (quality 80) in Base64 on one line (no line breaks), so that it can stand
	 * inside a JSON string; "" for no bitmap.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** A number with thousands separators and two decimals ("1234.5" gives "1,234.50"); other text as it is. */
	public static String getMicrometer(String number) {
		try {
			return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(number.trim()));
		} catch (Exception e) {
			return number;
		}
	}
}
