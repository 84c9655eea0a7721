/*
 * Models the server's reply listing a user's children: the response wraps one Response_Body whose
 * child list holds Child records. Callers go through getResponsebody, then getChild, then each
 * Child's accessors. Unlike most reply bodies, Child has setters for nearly every field, so a
 * record read from the reply can be edited locally and reused.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * 宝宝信息
 */
public class ManageChildResp extends ResponseData {
    /**
     * Never assigned in this class; getResponsebody returns null until the field is filled from
     * outside.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public static class Response_Body {
        private List<Child> child;

        /**
         * Returns the stored list reference itself, so edits to the list or its elements change
         * this body; null if no list was set.
         */
        public List<Child> getChild() {
            return child;
        }

        /**
         * Implements Serializable and holds only String fields, so an instance can be written with
         * Java serialization; no serialVersionUID is declared, so the default one derived from the
         * class shape changes whenever fields are added or removed, and copies serialized earlier
         * then fail to load.
         */
        public static class Child implements Serializable {
            private String id;
            private String consulterid;
            private String childname;
            private String childsex;
            private String childbirth;
            private String childinfo;
            private String breedingstatus;
            private String expecteddate;
            private String headpic;
            private String headurl;
            private String location;
            private String locatname;
            private String address;
            /**
             * height, weight and milk are kept as text; any arithmetic needs them parsed first,
             * and null or non-numeric values pass through untouched.
             */
            private String height;
            private String weight;
            private String milk;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getConsulterid() {
                return consulterid;
            }

            public void setConsulterid(String consulterid) {
                this.consulterid = consulterid;
            }

            public String getChildname() {
                return childname;
            }

            public void setChildname(String childname) {
                this.childname = childname;
            }

            public String getChildsex() {
                return childsex;
            }

            public void setChildsex(String childsex) {
                this.childsex = childsex;
            }

            /**
             * Dates such as childbirth and expecteddate are plain strings with no format enforced
             * here.
             */
            public String getChildbirth() {
                return childbirth;
            }

            public void setChildbirth(String childbirth) {
                this.childbirth = childbirth;
            }

            public String getChildinfo() {
                return childinfo;
            }

            public void setChildinfo(String childinfo) {
                this.childinfo = childinfo;
            }

            public String getBreedingstatus() {
                return breedingstatus;
            }

            public void setBreedingstatus(String breedingstatus) {
                this.breedingstatus = breedingstatus;
            }

            public String getExpecteddate() {
                return expecteddate;
            }

            public void setExpecteddate(String expecteddate) {
                this.expecteddate = expecteddate;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            /**
             * No setter exists for headurl or locatname, so these two values can only come from
             * the reply itself.
             */
            public String getHeadurl() {
                return headurl;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getLocatname() {
                return locatname;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getMilk() {
                return milk;
            }

            public void setMilk(String milk) {
                this.milk = milk;
            }
        }
    }
}
