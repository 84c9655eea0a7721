package com.elterel.healthyhelpers.activity.cityselect;

import com.elterel.healthyhelpers.meta.resp.QueryAreaResp.Response_Body.Specailarealist;

/**
 * One row of the city picker (see ContentAdapter): model type 0 is the located city, 1 the hot-city
 * grid, 4 a city. pinyi is the city's phonetic, or for the special rows the section code.
 */
public class CityModel {
    private String name;
    private String pinyi;
    private int modelType;
    private Specailarealist specailarealist;

    public CityModel(String name, String pinyi, int modelType, Specailarealist specailarealist) {
        this.name = name;
        this.pinyi = pinyi;
        this.modelType = modelType;
        this.specailarealist = specailarealist;
    }

    public String getName() {
        return name;
    }

    public String getPinyi() {
        return pinyi;
    }

    public int getModelType() {
        return modelType;
    }

    public Specailarealist getSpecailarealist() {
        return specailarealist;
    }
}
