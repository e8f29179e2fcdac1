/*
 * Holds one health record with height, temperature and weight, each kept as a String; the class is
 * Serializable and read-only through getters.
 */
package com.cyvinor.parent.home.health.entity;

import java.io.Serializable;

public class HealthObjEntity implements Serializable {

    private String height;
    private String temperature;
    private String weight;

    public String getHeight() {
        return height;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeight() {
        return weight;
    }
}
