/*
 * Holds a member name and a repository type as text, with getters only, so both stay null unless
 * filled from outside.
 */
package com.mm.android.mobilecommon.entity;

public class FamilyMemberRequest extends DataInfo {
    private String name;
    private String repositoryType;

    public String getName() {
        return name;
    }

    public String getRepositoryType() {
        return repositoryType;
    }
}
