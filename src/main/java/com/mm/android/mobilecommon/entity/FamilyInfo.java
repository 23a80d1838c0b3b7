/*
 * Holds a set of family elements, each with a face picture URL, an id and a name, plus a limit on
 * their number as text. Its only methods are setters, so this code only writes the values.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;
public class FamilyInfo extends DataInfo {
    /**
     * Serializable so that the outer bean, a Serializable DataInfo, can write these entries when
     * it is serialized.
     */
    public static class FamilyElement implements java.io.Serializable {
            private String faceUrl;
        private String fid;
        private String name;

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setName(String name) {
            this.name = name;
        }
}
    /**
     * Null until setElement is called. The list reference is kept as given.
     */
    private List<FamilyElement> element;

    public void setElement(List<FamilyElement> element) {
        this.element = element;
    }
    /**
     * The limit is kept as text. Nothing here compares it with the size of the element list.
     */
    private String limitNum;

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }
}
