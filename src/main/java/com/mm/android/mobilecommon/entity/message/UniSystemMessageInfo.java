package com.mm.android.mobilecommon.entity.message;


/**
 * A system message with a title, content, image URL and link URL on top of the common message
 * fields. It also has a type whose only value is System.
 */
public class UniSystemMessageInfo extends UniMessageInfo {
    /**
     * Has a single constant; type has a setter but no getter in this class.
     */
    public enum Type {
        System;
    }
    private String content;
    private String imgURL;
    private String title;
    private String uRL;

    public String getContent() {
        return content;
    }

    public String getImgURL() {
        return imgURL;
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return uRL;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }
    private Type type;

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
