/*
 * Offers one action, clearing the picture caches. The button empties both the memory cache and the
 * disk cache of the image loader inherited from the base activity, then shows a toast.
 */
package com.sylelix.nestle.activity.more;

import android.os.Bundle;
import android.view.View;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置: clears the cached downloaded pictures.
 */
public class SettingActivity extends BaseActivity {

    @ViewInject(id = R.id.clear_cache, click = "clearCache")
    private View clearCache;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        setTit("设置");
        setLeftReturn();
    }

    public void clearCache(View v) {
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
        showToast("缓存已清除");
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }
}
