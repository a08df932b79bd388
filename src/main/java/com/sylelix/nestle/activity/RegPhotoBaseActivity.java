package com.sylelix.nestle.activity;

import com.sylelix.nestle.huishi.PhotoBaseActivity2;

/**
 * Photo base of the bank-card screens: PhotoBaseActivity2, with a single camera picture handed to
 * onReceiveCamera.
 */
public abstract class RegPhotoBaseActivity extends PhotoBaseActivity2 {

    protected abstract void onReceiveCamera(String path);

    @Override
    protected void onReceiveCamera1(String path) {
        onReceiveCamera(path);
    }
}
