package com.sylelix.nestle.tool;

import android.hardware.Camera.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chooses camera picture and preview sizes from the sizes the camera supports.
 */
public class MyCamPara {

	private static MyCamPara instance;

	private MyCamPara() {
	}

	public static synchronized MyCamPara getInstance() {
		if (instance == null) {
			instance = new MyCamPara();
		}
		return instance;
	}

	/** The narrowest size at least minWidth wide; the widest one if none is that wide. */
	public Size getPictureSize(List<Size> sizes, int minWidth) {
		List<Size> sorted = new ArrayList<Size>(sizes);
		Collections.sort(sorted, new Comparator<Size>() {
			@Override
			public int compare(Size a, Size b) {
				return a.width != b.width ? a.width - b.width : a.height - b.height;
			}
		});
		for (Size size : sorted) {
			if (size.width >= minWidth) {
				return size;
			}
		}
		return sorted.isEmpty() ? null : sorted.get(sorted.size() - 1);
	}

	/** Chosen the same way as the picture size. */
	public Size getPreviewSize(List<Size> sizes, int minWidth) {
		return getPictureSize(sizes, minWidth);
	}
}
