/*
 * Carries the same Dictitem dictionary list as QueryDictionaryDataResp, but as a field directly on
 * the response rather than in a nested body.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.Dictitem;
import com.elterel.base.net.response.ResponseData;

import java.util.List;

//查询常用数据表码表Response-Body
public class Response_A extends ResponseData{

    private List<Dictitem> dictionarylist;

    public List<Dictitem> getDictionarylist() {
        return dictionarylist;
    }

    public void setDictionarylist(List<Dictitem> dictionarylist) {
        this.dictionarylist = dictionarylist;
    }
}
