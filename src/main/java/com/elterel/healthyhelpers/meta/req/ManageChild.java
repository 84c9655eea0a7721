/*
 * Carries one child-management request: the consulter, an action, the child's id and the profile
 * fields. The profile fields are name, sex, birth, breeding status, expected date, head picture,
 * address and location. Every setter only stores a string, so values go out as the caller formats
 * them and unset fields stay null.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 宝宝信息管理
 */
public class ManageChild extends BaseRequestSimplify {
    private String consulterid;
    private String action;
    private String id;
    private String childname;
    private String childsex;
    private String childbirth;
    private String breedingstatus;
    private String expecteddate;
    private String headpic;
    private String address;
    /**
     * Stored as one string, unlike QryNearMum and QryMerchant, which take longitude and latitude
     * separately.
     */
    private String location;

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChildname(String childname) {
        this.childname = childname;
    }

    public void setChildsex(String childsex) {
        this.childsex = childsex;
    }

    public void setChildbirth(String childbirth) {
        this.childbirth = childbirth;
    }

    public void setBreedingstatus(String breedingstatus) {
        this.breedingstatus = breedingstatus;
    }

    public void setExpecteddate(String expecteddate) {
        this.expecteddate = expecteddate;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
