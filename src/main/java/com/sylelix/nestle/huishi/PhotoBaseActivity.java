package com.sylelix.nestle.huishi;

import butterknife.ButterKnife;

/**
 * The photo base the screens extend: the camera, album and dialog API of PhotoBaseActivity2, plus
 * butterknife binding of the subclass's @InjectView fields and @OnClick methods once its layout is
 * set.
 */
public abstract class PhotoBaseActivity extends PhotoBaseActivity2 {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
    }
}
