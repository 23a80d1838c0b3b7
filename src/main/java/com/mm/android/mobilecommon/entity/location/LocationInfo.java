package com.mm.android.mobilecommon.entity.location;

import com.mm.android.mobilecommon.entity.DataInfo;

public class LocationInfo extends DataInfo {
    public enum LocationType {
        TypeCriteriaException,
        TypeGpsLocation,
        TypeNetWorkException,
        TypeNetWorkLocation,
        TypeOffLineLocation,
        TypeServerError;
    }
    private String city;
    private String country;
    private String district;
    private String locationType;
    private String province;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }
}
