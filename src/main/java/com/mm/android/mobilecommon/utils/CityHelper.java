/*
 * Loads time-zone city and zone lists from string-array resources on first use and keeps them in
 * one shared instance for lookups by city id. getCityList parses each city_list entry into a City,
 * and getZoneList wraps each zone_list entry as a Zone numbered by its position. getCityByIndex
 * and getListIndex both search the cached city list by id. Because the lists are filled once and
 * then reused, the first Context passed decides which resources are read.
 */
package com.mm.android.mobilecommon.utils;


import com.mm.android.mobilecommon.R;
import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提取时区信息
 */
public class CityHelper implements Serializable {
    private static final CityHelper helper = new CityHelper();
    private List<City> cityList = new ArrayList<>();
    private List<Zone> zoneList = new ArrayList<>();

    private CityHelper() {
        //nothing to do
    }

    public static final CityHelper getHelper() {
        return helper;
    }

    /**
     * Ids outside 0..size-1 are not searched. Those ids and any unmatched id yield a placeholder
     * City with that id and an empty name and time zone, so callers never get null.
     */
    public City getCityByIndex(Context context,int index){
        List<City> cities = getCityList(context);
        int count = cities.size();
        if(index<0|| index>=count){
            return new City(index,"","");
        }
        for(int i=0;i<count;i++){
            if(index == cities.get(i).getId()){
                return cities.get(i);
            }
        }
        return new City(index,"","");
    }

    public List<City> getCityList(Context mContext){

        // The list is parsed only while it is empty, so an empty resource array is read again on
        // every call.
        if (cityList.size() == 0) {
            String[] cityListArray = mContext.getResources().getStringArray(R.array.city_list);
            for (int i = 0; i < cityListArray.length; i++) {
                // Entries are "timeZone::name::id"; for example "A::B::3" becomes City(3, "B",
                // "A"). An entry with fewer than three parts throws
                // ArrayIndexOutOfBoundsException, and a non-numeric id throws
                // NumberFormatException.
                String [] temp = cityListArray[i].split("::");
                City aCity = new City(Integer.parseInt(temp[2]), temp[1], temp[0]);
                cityList.add(aCity);
            }
        }
        return cityList;
    }

    public int getListIndex(Context context,int index){
        List<City> cities = getCityList(context);
        int count = cities.size();
        // An out-of-range id maps to position 0; a match returns its position in the list.
        if(index<0|| index>=count){
            return 0;
        }

        for(int i=0;i<count;i++){
            if(index == cities.get(i).getId()){
                return i;
            }
        }

        // not found: the given index is returned unchanged
        return index;
    }

    public List<Zone> getZoneList(Context mContext){
        if (zoneList.size() == 0) {
            String[] zoneListArray = mContext.getResources().getStringArray(R.array.zone_list);
            for (int i = 0; i < zoneListArray.length; i++) {
                Zone one = new Zone(i, zoneListArray[i]);
                zoneList.add(one);
            }
        }
        return zoneList;
    }

    /**
     * timezone区的处理
     */
    public class Zone implements Serializable{
        public int id;
        public String name;

        public Zone(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * timezone城市的处理
     */
    public class City implements Serializable{
        public int id;
        public String name;
        public String timeZone;

        public City(int id, String name, String timeZone) {
            this.id = id;
            this.name = name;
            this.timeZone = timeZone;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTimeZone() {
            return timeZone;
        }

        @Override
        public String toString() {
            return "City{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", timeZone='" + timeZone + '\'' +
                    '}';
        }
    }

}
