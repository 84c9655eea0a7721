/*
 * Request bean for a dictionary lookup, holding a query flag and a dictionary code as public
 * Strings with accessors. Neither value is checked here, and neither is defaulted.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class QueryDictionaryData extends BaseRequestSimplify{
    // 查询标志0-查询下标1-列表
    public String queryflag;
    // 字典代码
    public String dictcode;


    public String getQueryflag() {
        return queryflag;
    }

    public void setQueryflag(String queryflag) {
        this.queryflag = queryflag;
    }

    public String getDictcode() {
        return dictcode;
    }

    public void setDictcode(String dictcode) {
        this.dictcode = dictcode;
    }
}
