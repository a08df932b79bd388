package com.sylelix.nestle.huishi;

/**
 * Photo base of the self-check screen: the camera, album and dialog API of PhotoBaseActivity2.
 */
public abstract class PhotoBaseActivity3 extends PhotoBaseActivity2 {
}
