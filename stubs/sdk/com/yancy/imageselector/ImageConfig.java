// Stand-in for ImageSelector's (yancy) ImageConfig and its Builder: how many pictures to pick, the
// ones already picked, cropping and the request code the result comes back with.
package com.yancy.imageselector;

import java.util.ArrayList;
import java.util.List;

public class ImageConfig {
    final boolean multiSelect, crop;
    final int maxSize, aspectX, aspectY, outputX, outputY, requestCode;
    final ArrayList<String> pathList;

    private ImageConfig(Builder b) {
        multiSelect = b.multiSelect;
        maxSize = b.maxSize;
        crop = b.crop;
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        outputX = b.outputX;
        outputY = b.outputY;
        pathList = b.pathList;
        requestCode = b.requestCode;
    }

    public static class Builder {
        private boolean multiSelect = true, crop;
        private int maxSize = 9, aspectX = 1, aspectY = 1, outputX = 500, outputY = 500;
        private int requestCode = ImageSelector.IMAGE_REQUEST_CODE;
        private ArrayList<String> pathList = new ArrayList<>();

        /** The system picker shows the pictures, so the loader goes unused. */
        public Builder(ImageLoader imageLoader) {
        }

        public Builder singleSelect() {
            multiSelect = false;
            return this;
        }

        public Builder mutiSelect() {
            multiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** The pictures already picked; a multiple choice returns them followed by the new ones. */
        public Builder pathList(List<String> pathList) {
            this.pathList = new ArrayList<>(pathList);
            return this;
        }

        /** Crops the picked picture to a 1:1 square of 500 x 500 pixels. */
        public Builder crop() {
            crop = true;
            return this;
        }

        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            crop = true;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
