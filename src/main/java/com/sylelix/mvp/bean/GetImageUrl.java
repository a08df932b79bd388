/*
 * Carries one file path string, with a getter and setter and no checks.
 */
package com.sylelix.mvp.bean;

public class GetImageUrl {

    /**
     * FilePath : 获取对应相片路径
     */

    private String FilePath;

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }
}
