/*
 * Defines the shape of question labels: the response's Response_Body declares no fields, only the
 * nested LabelsBean type, which holds a single labelname string.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 问题标签
 */
public class QueryQuestionLabelsResp extends ResponseData {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public static class Response_Body {
        public static class LabelsBean {
            private String labelname;

            public String getLabelname() {
                return labelname;
            }
        }
    }
}
