/*
 * Serializable bean pairing an image path with an integer upload status; the status stays 0 when
 * the no-argument or one-argument constructor is used.
 */
package com.elterel.base.entity;

import java.io.Serializable;

/**
 * 选择上传的相片地址和上传状态<br>
 */
public class ImageSelect implements Serializable {
    private String ImagePath;
    /**
     * A plain int with no range check; any meaning of its values comes from the callers.
     */
    private int uploadStatus;

    public ImageSelect() {
    }

    public ImageSelect(String imagePath) {
        ImagePath = imagePath;
    }

    public ImageSelect(String imagePath, int uploadStatus) {
        ImagePath = imagePath;
        this.uploadStatus = uploadStatus;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
