/*
 * Callback for a multi-image compression: start, resulting file list, or failure.
 */
package com.sylelix.mvp.imageutil;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {

    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);

}
