/*
 * Response wrapping an image verification code. The body holds its width, height, image data,
 * image type and a validatecoderesp value, all as Strings. Callers read them through
 * getResponsebody(), which returns null if no body was filled, so check it before reading any
 * field.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 图形验证码查询
 */
public class ImageValidateCodeResp extends ResponseData {

    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public class Response_Body {
        /**
         * Width and height arrive as text; parse them before using them as numbers, and expect
         * NumberFormatException on a non-numeric value.
         */
        private String width;
        private String height;
        private String validatecoderesp;
        private String image_byte;
        private String image_type;

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getValidatecoderesp() {
            return validatecoderesp;
        }

        public void setValidatecoderesp(String validatecoderesp) {
            this.validatecoderesp = validatecoderesp;
        }

        public String getImage_byte() {
            return image_byte;
        }

        public void setImage_byte(String image_byte) {
            this.image_byte = image_byte;
        }

        public String getImage_type() {
            return image_type;
        }

        public void setImage_type(String image_type) {
            this.image_type = image_type;
        }
    }
}
