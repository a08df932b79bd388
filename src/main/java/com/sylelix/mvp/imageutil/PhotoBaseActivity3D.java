package com.sylelix.mvp.imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylelix.nestle.huishi.ImageTool;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.AppConfig;

import java.io.FileOutputStream;

/**
 * Photo base of the watermark screen: PhotoBaseActivityD, plus setPath, which stamps a chosen
 * picture with the time and shop name the screen stored and hands the new file to
 * onReceiveCamera1.
 */
public abstract class PhotoBaseActivity3D extends PhotoBaseActivityD {

    /**
     * The texts are read from the preferences the watermark screen writes: "WatermarkActivity"
     * (time) and "WatermarkActivityTime" (shop name).
     */
    public void setPath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            showToast("图片读取失败");
            return;
        }
        Bitmap marked = ImageTool.generatorContactCountIcon(bitmap, this,
                SharedPreferencesUtil.getString(this, "WatermarkActivity", ""),
                SharedPreferencesUtil.getString(this, "WatermarkActivityTime", ""));
        String out = AppConfig.APP_IMAGE_FOLDER + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(out);
            marked.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (Exception e) {
            showToast("图片保存失败");
            return;
        }
        onReceiveCamera1(out);
    }
}
