/*
 * Nests MembersBean, which pairs a member name with a list of repository types. The outer class
 * adds no fields of its own to DataInfo.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;
public class FamilyMember extends DataInfo {
    /**
     * Serializable so that an instance can be written out inside Serializable DataInfo beans.
     */
    public static class MembersBean implements java.io.Serializable {
            private String name;
        /**
         * Has a setter but no getter here, so this class only stores the list.
         */
        private List<String> repositoryTypeList;

        public String getName() {
            return name;
        }

        public void setRepositoryTypeList(List<String> repositoryTypeList) {
            this.repositoryTypeList = repositoryTypeList;
        }

        public void setName(String name) {
            this.name = name;
        }
}
}
