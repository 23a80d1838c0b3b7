package com.mm.android.mobilecommon.entity;

public class WebUrlInfo extends DataInfo {
}
