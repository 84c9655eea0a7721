/*
 * Describes temperature records grouped two levels deep: Response_Body holds a list of Datas, each
 * tagged with a month and holding its own list of Data entries for single days. A caller walks
 * getResponsebody, then getDatas, then each month's getData.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

import java.util.List;

/**
 * 体温记录
 */
public class QryDatasResp extends ResponseData {
    /**
     * Unset until populated from outside; getResponsebody returns null before then.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public static class Response_Body {
        private List<Datas> datas;

        public List<Datas> getDatas() {
            return datas;
        }

        public static class Datas {
            private String month;
            private List<Data> data;

            public String getMonth() {
                return month;
            }

            public List<Data> getData() {
                return data;
            }

            /**
             * One daily reading; temperature and isalert are strings, so comparing or testing them
             * needs parsing by the caller.
             */
            public static class Data {
                private String date;
                private String weekday;
                private String temperature;
                private String isalert;

                public String getDate() {
                    return date;
                }

                public String getWeekday() {
                    return weekday;
                }

                public String getTemperature() {
                    return temperature;
                }

                public String getIsalert() {
                    return isalert;
                }
            }
        }
    }
}
