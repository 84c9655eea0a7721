/*
 * Request bean for editing one vaccination entry for a child. It holds the child id, two vaccine
 * ids, a planned and an actual time, a source and a location. All seven are Strings with plain
 * accessors and no validation. Date formats, and which ids must be present, are left to the
 * caller.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class EditVaccines extends BaseRequestSimplify {
    private String childid;
    private String vaccinstid;
    private String vaccineid;
    private String plantime;
    /**
     * Independent of plantime. Nothing here orders the two times or requires either of them.
     */
    private String acttime;
    private String vaccsource;
    private String location;

    public String getChildid() {
        return childid;
    }

    public void setChildid(String childid) {
        this.childid = childid;
    }

    public String getVaccinstid() {
        return vaccinstid;
    }

    public void setVaccinstid(String vaccinstid) {
        this.vaccinstid = vaccinstid;
    }

    public String getVaccineid() {
        return vaccineid;
    }

    public void setVaccineid(String vaccineid) {
        this.vaccineid = vaccineid;
    }

    public String getPlantime() {
        return plantime;
    }

    public void setPlantime(String plantime) {
        this.plantime = plantime;
    }

    public String getActtime() {
        return acttime;
    }

    public void setActtime(String acttime) {
        this.acttime = acttime;
    }

    public String getVaccsource() {
        return vaccsource;
    }

    public void setVaccsource(String vaccsource) {
        this.vaccsource = vaccsource;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
