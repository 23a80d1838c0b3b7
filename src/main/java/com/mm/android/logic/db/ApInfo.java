/*
 * Serializable description of one AP accessory: serial number, name, model, firmware, type, parent
 * SN, IO type, status and enable state. Its capability set is held in two forms, the comma-joined
 * string apCapStr and the list apCapacity. Some setters update both forms while others update only
 * one, so which form is current depends on the setter that ran last.
 */
package com.mm.android.logic.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApInfo implements Serializable{
    /**
     * Fixed serial version, so serialized instances stay compatible only while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Type strings for the kinds of AP; none of the shown methods use them.
     */
    public static final String ALARM_BELL = "alarmbell";        //报警器
    
    public static final String DEFENCE = "defence";                 //防区
    public static final String MAGNETOMER = "magnetomer";           //门磁
    public static final String CURTAIN_SENSOR = "curtainsensor";    //幕帘
    
    private String apSn;        //ap的sn
    private String apName;        //ap的名称
    private String apModel;      //ap的型号
    private String apVersion;   //ap的固件
    private String apType;      //ap的类型
    private String apCapStr;    //ap的能力集
    private List<String> apCapacity;    //ap的能力集
    private String apEnable;    //ap的启用状态
    private String parentSn;    //ap的父边sn
    private int ioType;         //ap的输入输出类型
    private int apStatus;         //ap的状态
    
    private boolean addApTag;         //添加防区标示
    
    public String getApCapStr() {
        return apCapStr;
    }

    public List<String> getApCapacity() {
        return apCapacity;
    }

    /**
     * Joins the list with commas and drops the trailing comma, so ["a","b"] gives "a,b". A null or
     * empty list gives "". apCapStr is not consulted, so the result can differ from it.
     */
    public String getApCapacityString() {
        String str = "";
        if(apCapacity == null || apCapacity.size() == 0){
            return str;
        }
        
        StringBuilder builder = new StringBuilder(str);
        for (String temp : apCapacity) {
            builder.append(temp).append(",");
        }
        if(builder.length() != 0){
            builder.deleteCharAt(builder.length() - 1);
        }
        str = builder.toString();
        
        return str;
    }

    public String getApEnable() {
        return apEnable;
    }

    public String getApModel() {
        return apModel;
    }

    public String getApName() {
        return apName;
    }

    public String getApSn() {
        return apSn;
    }

    public int getApStatus() {
        return apStatus;
    }

    public String getApType() {
        return apType;
    }

    public String getApVersion() {
        return apVersion;
    }

    public int getIoType() {
        return ioType;
    }

    public String getParentSn() {
        return parentSn;
    }

    public boolean isAddApTag() {
        return addApTag;
    }

    public void setAddApTag(boolean addApTag) {
        this.addApTag = addApTag;
    }

    /**
     * Stores the string even when it is null or empty, but then leaves the list unchanged.
     * Otherwise it splits on commas, and String.split drops trailing empty pieces, so "a,b," gives
     * ["a","b"] while ",a" gives ["","a"]. The existing list object is cleared and refilled in
     * place, so a list passed earlier to setApCapacity is changed too.
     */
    public void setApCapStr(String apCapStr) {
        this.apCapStr = apCapStr;
        if(apCapStr == null || apCapStr.length() == 0){
            return;
        }
        String[] caps = apCapStr.split(",");

        if(apCapacity == null){
            apCapacity = new ArrayList<String>();
        }
        apCapacity.clear();
        for (String str : caps) {
            apCapacity.add(str);
        }
    }

    /**
     * Replaces the list reference only; apCapStr keeps its old value.
     */
    public void setApCapacity(List<String> apCapacity) {
        this.apCapacity = apCapacity;
    }

    /**
     * Same split and in-place refill as setApCapStr, but null or empty input is ignored
     * completely, so apCapStr is not overwritten either. The string is stored only after the list
     * has been rebuilt.
     */
    public void setApCapacityString(String apCapacity) {
        if(apCapacity == null || apCapacity.length() == 0){
            return;
        }

        String[] caps = apCapacity.split(",");
        
        if(this.apCapacity == null){
            this.apCapacity = new ArrayList<String>();
        }
        this.apCapacity.clear();
        for (String str : caps) {
            this.apCapacity.add(str);
        }
        this.apCapStr = apCapacity;
    }

    public void setApEnable(String apEnable) {
        this.apEnable = apEnable;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApSn(String apSn) {
        this.apSn = apSn;
    }

    public void setApStatus(int apStatus) {
        this.apStatus = apStatus;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public void setIoType(int ioType) {
        this.ioType = ioType;
    }

    public void setParentSn(String parentSn) {
        this.parentSn = parentSn;
    }
    
    
}
