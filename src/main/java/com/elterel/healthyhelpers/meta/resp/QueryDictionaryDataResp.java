/*
 * Carries a dictionary-table reply whose Dictitem list sits inside a nested body reached through
 * getResponsebody.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.Dictitem;
import com.elterel.base.net.response.ResponseData;

import java.util.List;

/**
 *
 * <查询常用数据表码表>
 */
public class QueryDictionaryDataResp extends ResponseData {

    private Response_Body response_body;


    public Response_Body getResponsebody() {
        return response_body;
    }

    /**
     * Not static, so an instance can only be created with an enclosing QueryDictionaryDataResp.
     */
    public class Response_Body {

        private List<Dictitem> dictionarylist;

        public List<Dictitem> getDictionarylist() {
            return dictionarylist;
        }

        public void setDictionarylist(List<Dictitem> dictionarylist) {
            this.dictionarylist = dictionarylist;
        }
    }
}
