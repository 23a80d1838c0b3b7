/*
 * Declares no members of its own. It carries only DataInfo's uuid and extra attributes.
 */
package com.mm.android.mobilecommon.entity;

public class FamilyUploadInfo extends DataInfo {
}
