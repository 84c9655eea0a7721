/*
 * Holds only the name of one map point for the popup, with a plain getter and setter.
 */
package com.elterel.healthyhelpers.bean;

/**
 * A point shown in the map popup.
 */
public class MapPointModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
