/*
 * Holds a place as country, province, city and district text together with a LocationType. Only
 * the type can be set through this class; the four place fields are read-only here and stay null
 * unless filled by other means.
 */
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
    private LocationType locationType;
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

    public LocationType getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }
}
