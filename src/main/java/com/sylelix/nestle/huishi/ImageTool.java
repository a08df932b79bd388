package com.sylelix.nestle.huishi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Watermarks for photos.
 */
public class ImageTool {

	/**
	 * A copy of photo with the given lines of text (e.g. date/time and shop name) written in its
	 * lower left corner; empty or null lines are left out. The photo itself is not changed.
	 */
	public static Bitmap generatorContactCountIcon(Bitmap photo, Context context, String... lines) {
		Bitmap copy = photo.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(copy);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(Math.max(12, Math.min(copy.getWidth(), copy.getHeight()) / 20f));
		paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		float margin = paint.getTextSize() / 2;
		float lineHeight = paint.getTextSize() * 1.3f;
		float y = copy.getHeight() - margin;
		for (int i = lines.length - 1; i >= 0; i--) {
			if (lines[i] == null || lines[i].length() == 0) {
				continue;
			}
			canvas.drawText(lines[i], margin, y, paint);
			y -= lineHeight;
		}
		return copy;
	}
}
