/*
 * Callback for a single-image compression: start, resulting file, or failure.
 */
package com.sylelix.mvp.imageutil;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);

}
