/*
 * Describes one photo by its path and its source. The compression fields start empty (compressPath
 * null, compressed false) and are filled through the setters once a compressed copy exists.
 */
package com.mm.android.mobilecommon.takephoto.model;

import java.io.Serializable;

/**
 * A taken photo: the file it was saved to and, when compressed, the compressed file.
 */
public class TImage implements Serializable {
    public enum FromType {
        CAMERA, OTHER
    }

    private String originalPath;
    private String compressPath;
    private boolean compressed;
    private FromType fromType;

    /**
     * Private so that instances come only from of(), which takes the path and source up front;
     * fromType has no setter and keeps the value given here.
     */
    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public FromType getFromType() {
        return fromType;
    }
}
