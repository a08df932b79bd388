package com.library.widget.phonewall;

/**
 * Mode of the photo-wall picker.
 */
public enum PhotoWallType {
	PICK
}
