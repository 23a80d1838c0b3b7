/*
 * Holds day weather, night weather and temperature as text, with getters only, so all are null
 * unless filled from outside.
 */
package com.mm.android.mobilecommon.entity;

public class WeatherInfo extends DataInfo {
    private String dayWeather;
    private String nightWeather;
    private String temperature;

    public String getDayWeather() {
        return dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public String getTemperature() {
        return temperature;
    }
}
