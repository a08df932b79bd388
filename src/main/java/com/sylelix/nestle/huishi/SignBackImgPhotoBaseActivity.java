package com.sylelix.nestle.huishi;

/**
 * Photo base of the sign-back picture screen: the camera, album and dialog API of
 * PhotoBaseActivity2.
 */
public abstract class SignBackImgPhotoBaseActivity extends PhotoBaseActivity2 {
}
