/*
 * Holds one page of a child's vaccine schedule, as a ResponseData subclass. The parsed body sits
 * in response_body. getPageTotal forwards the body's total and getList forwards its vaccines list,
 * so generic paging code can consume it through PageTotalParams. Each Vaccine entry only stores
 * strings and pins its serialVersionUID.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * 查询宝宝的疫苗计划返回对象
 */
public class QryMyVaccResp extends ResponseData implements PageTotalParams<QryMyVaccResp.Response_Body.Vaccine>
{
    /**
     * Nothing in this class assigns this field and it has no setter. If it is still null,
     * getPageTotal and getList throw NullPointerException.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody(){
        return response_body;
    }
    /*
    获取页码数量
     */
    @Override public String getPageTotal(){
        // Passes total through unparsed, so "20" stays "20" and a missing total gives null.
        return response_body.getTotal();
    }
    /*
    获取列表集合
     */
    @Override public List<QryMyVaccResp.Response_Body.Vaccine> getList(){
        // Returns the body's own list in the order it was set, not a copy, or null when none was
        // set.
        return response_body.getVaccines();
    }
    /**
     * Static nested class. total and pagenum are public, while vaccines is private and reached
     * only through its accessors.
     */
    public static class Response_Body
    {
        public String total;
        public String pagenum;
        public String getTotal()
        {
            return total;
        }
        public void setTotal(String total)
        {
            this.total = total;
        }
        public String getPagenum()
        {
            return pagenum;
        }

        public void setPagenum(String pagenum)
        {
            this.pagenum = pagenum;
        }
        private List<Vaccine> vaccines;
        public List<Vaccine> getVaccines()
        {
            return vaccines;
        }

        public void setVaccines(List<Vaccine> vaccines)
        {
            this.vaccines = vaccines;
        }
        /**
         * A non-static inner class, so building one outside Response_Body needs an existing body,
         * as body.new Vaccine(). It implements Serializable with a fixed serialVersionUID.
         */
        public class Vaccine implements Serializable
        {
            /**
             * Serialized Vaccine data stays readable only while this value is unchanged. Changing
             * it makes data written earlier fail with InvalidClassException.
             */
            private static final long		serialVersionUID	= 6940125848272787506L;
            private String vaccinstid;
            private String vaccineid;
            private String vaccage;
            private String vaccname;
            private String vaccnum;
            /**
             * plantime, delaytime and acttime are independent strings, and nothing here checks
             * their format or how they relate to each other.
             */
            private String plantime;
            private String delaytime;
            private String acttime;
            private String vaccsource;
            private String location;
            private String locatname;
            /**
             * orderby is a string and nothing here sorts by it. Sorting by it as text would put
             * "10" before "2", so parse it first.
             */
            private String orderby;
            /**
             * Every accessor returns or overwrites its field with no validation, so null passes
             * through.
             */
            public String getVaccinstid()
            {
                return vaccinstid;
            }
            public void setVaccinstid(String vaccinstid)
            {
                this.vaccinstid = vaccinstid;
            }
            public String getVaccineid()
            {
                return vaccineid;
            }
            public void setVaccineid(String vaccineid)
            {
                this.vaccineid = vaccineid;
            }
            public String getVaccage()
            {
                return vaccage;
            }
            public void setVaccage(String vaccage)
            {
                this.vaccage = vaccage;
            }
            public String getVaccname()
            {
                return vaccname;
            }
            public void setVaccname(String vaccname)
            {
                this.vaccname = vaccname;
            }
            public String getVaccnum()
            {
                return vaccnum;
            }
            public void setVaccnum(String vaccnum)
            {
                this.vaccnum = vaccnum;
            }
            public String getPlantime()
            {
                return plantime;
            }
            public void setPlantime(String plantime)
            {
                this.plantime = plantime;
            }
            public String getDelaytime()
            {
                return delaytime;
            }
            public void setDelaytime(String delaytime)
            {
                this.delaytime = delaytime;
            }
            public String getActtime()
            {
                return acttime;
            }
            public void setActtime(String acttime)
            {
                this.acttime = acttime;
            }
            public String getVaccsource()
            {
                return vaccsource;
            }
            public void setVaccsource(String vaccsource)
            {
                this.vaccsource = vaccsource;
            }
            public String getLocation()
            {
                return location;
            }
            public void setLocation(String location)
            {
                this.location = location;
            }
            public String getLocatname()
            {
                return locatname;
            }
            public void setLocatname(String locatname)
            {
                this.locatname = locatname;
            }
            public String getOrderby()
            {
                return orderby;
            }
            public void setOrderby(String orderby)
            {
                this.orderby = orderby;
            }

        }

    }


}
