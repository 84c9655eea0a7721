/*
 * Request bean with two String fields, servnum and isdryrun, each stored unchecked by a plain
 * setter. isdryrun is text, not a boolean, so the caller chooses its encoding.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class SmsValidateCode extends BaseRequestSimplify {
    private String servnum;
    private String isdryrun;

    public String getServnum() {
        return servnum;
    }

    public void setServnum(String servnum) {
        this.servnum = servnum;
    }

    public String getIsdryrun() {
        return isdryrun;
    }

    public void setIsdryrun(String isdryrun) {
        this.isdryrun = isdryrun;
    }
}
