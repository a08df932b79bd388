package com.sylelix.nestle.activity;

/**
 * Photo preview opened for a result with extras "path" and "type": RegCameraViewActivity already
 * answers as its callers expect (cancel 222 = retake; confirm 333 = discard for type "0", 444 =
 * keep with extra "path" otherwise).
 */
public class CameraViewActivity extends RegCameraViewActivity {
}
