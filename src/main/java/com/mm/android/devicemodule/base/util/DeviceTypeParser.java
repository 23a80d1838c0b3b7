/*
 * Maps a device model string to a DeviceType by testing substrings, prefixes, suffixes and exact
 * names in a fixed order, and the first test that matches wins. Models containing IPC are sorted
 * among camera subtypes first. Other models are checked for TC3, TK3 and three suffixes before the
 * remaining name table. Null, empty and unmatched strings all yield UNKNOWN.
 */
package com.mm.android.devicemodule.base.util;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.UniDeviceInfo.DeviceType;

public class DeviceTypeParser {

    public DeviceTypeParser() {
    }

    DeviceType parseDeviceType(String deviceModel) {
        DeviceType type = DeviceType.UNKNOWN;
        if ((deviceModel != null) && !TextUtils.isEmpty(deviceModel)) {
            if (deviceModel.contains("IPC")) {
                // C15-T is tested before TC15, so "IPC-TC15-T" becomes IPC_TK3 while "IPC-TC15"
                // becomes IPC_TC3. HFW and HDW are tested before TC3 and TK3, so a model
                // containing both HFW and TC3 becomes IPC_HFW.
                if (deviceModel.contains("C15-T")) {
                    type = DeviceType.IPC_TK3;
                } else if (deviceModel.contains("TC15")) {
                    type = DeviceType.IPC_TC3;
                } else if (deviceModel.contains("KW12")) {
                    type = DeviceType.IPC_KW12W;
                } else if (deviceModel.contains("HFW")) {
                    type = DeviceType.IPC_HFW;
                } else if (deviceModel.contains("HDW")) {
                    type = DeviceType.IPC_HDW;
                } else if (deviceModel.contains("TC3")) {
                    type = DeviceType.IPC_TC3;
                } else if (deviceModel.contains("TK3")) {
                    type = DeviceType.IPC_TK3;
                } else {
                    // Any other IPC model falls back to plain IPC, never UNKNOWN.
                    type = DeviceType.IPC;
                }
            } else if (deviceModel.contains("TC3")) {
                type = DeviceType.IPC_TC3;
            } else if (deviceModel.contains("TK3")) {
                type = DeviceType.IPC_TK3;
            } else if (deviceModel.endsWith("CK1")) {
                type = DeviceType.IPC_KW12W;
            } else if (deviceModel.endsWith("CQ1")) {
                type = DeviceType.IPC_HFW;
            } else if (deviceModel.endsWith("CH1")) {
                type = DeviceType.IPC_HDW;
            } else {
                // DVR and NVR are substring tests that return at once, so any model containing
                // either is classified before the name table below is reached. "HCVR" contains
                // neither and goes on to the HCVR test.
                if (deviceModel.contains("DVR")) {
                    return DeviceType.DVR;
                }
                if (deviceModel.contains("NVR")) {
                    return DeviceType.NVR;
                }
                if (deviceModel.equals("G1")) {
                    return DeviceType.G1;
                }
                // G10 maps to BOX by exact match, and so does any model containing IHG further
                // down.
                if (deviceModel.equals("G10")) {
                    return DeviceType.BOX;
                }
                // From here most tests are exact, case-sensitive matches, so "wp2" or "WP2-X"
                // stays UNKNOWN. The exceptions are the CE-C prefix, the TP1 suffix and the IHG
                // and HCVR substrings.
                if (deviceModel.equals("CE-A-TK1")) {
                    type = DeviceType.IPC_TK1;
                } else if (deviceModel.startsWith("CE-C")) {
                    type = DeviceType.IPC_TC1;
                } else if (deviceModel.endsWith("TP1")) {
                    type = DeviceType.IPDOME;
                } else if (deviceModel.contains("IHG")) {
                    type = DeviceType.BOX;
                } else if (deviceModel.equals("PIR")) {
                    type = DeviceType.INFRARED_SENSOR;
                } else if (deviceModel.equals("IS")) {
                    type = DeviceType.JACK;
                } else if (deviceModel.equals("MV")) {
                    type = DeviceType.MOVE_SENSOR;
                } else if (deviceModel.equals(DeviceType.CameraAlarm.name())) {
                    type = DeviceType.CameraAlarm;
                } else if (deviceModel.equals(DeviceType.NVR.name())) {
                    type = DeviceType.NVR;
                } else if (deviceModel.equals(DeviceType.DVR.name())) {
                    type = DeviceType.DVR;
                } else if (deviceModel.contains(DeviceType.HCVR.name())) {
                    type = DeviceType.HCVR;
                } else if ("WP2".equals(deviceModel)) {
                    type = DeviceType.WP2;
                } else if ("WP3".equals(deviceModel)) {//门铃
                    type = DeviceType.WP3;
                } else if ("WM1".equals(deviceModel)) {//烟感
                    type = DeviceType.WM1;
                } else if ("WD1".equals(deviceModel)) {//声光报警器
                    type = DeviceType.WD1;
                } else if ("WR1".equals(deviceModel)) {//门磁
                    type = DeviceType.WR1;
                } else if ("WE1".equals(deviceModel)) {//窗磁
                    type = DeviceType.WE1;
                } else if (TextUtils.equals("CE-TC5S", deviceModel)) {
                    type = DeviceType.CE_TC5S;
                } else if (TextUtils.equals("K4S", deviceModel) || TextUtils.equals("K1", deviceModel) || TextUtils.equals("K6", deviceModel)) {//门锁
                    type = DeviceType.LOCK;
                } else if (TextUtils.equals("WL1", deviceModel)) {//漏水
                    type = DeviceType.WL1;
                } else if (TextUtils.equals("WS1", deviceModel)) {//烟感
                    type = DeviceType.WS1;
                } else if (TextUtils.equals("K5", deviceModel)) {//智能门锁
                    type = DeviceType.K5;
                } else if (TextUtils.equals("WT1", deviceModel)) {//紧急按钮
                    type = DeviceType.WT1;
                } else if (TextUtils.equals("HY-SAM-1000-E1", deviceModel)) {
                    type = DeviceType.SAM1000;
                } else if (TextUtils.equals("HY-SA-K923-E1", deviceModel)) {//PM2.5传感器
                    type = DeviceType.SAK923;
                } else if (TextUtils.equals("DH-HY-GAS-K9A-E1", deviceModel)) {//气体传感器
                    type = DeviceType.GASK9A;
                } else if (TextUtils.equals("TP7", deviceModel)) {//全景操作球
                    type = DeviceType.TP7;
                } else if ("WM2".equals(deviceModel)) {//一氧化碳
                    type = DeviceType.WM2;
                } else if (TextUtils.equals("LC-AD2", deviceModel)) {
                    // A model that matches none of these tests keeps the UNKNOWN set at the start.
                    type = DeviceType.AD2;
                }
            }
        } else {
            type = DeviceType.UNKNOWN;
        }
        return type;
    }
}
