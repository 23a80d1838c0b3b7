/*
 * Describes a local file to play: path, type and start time. applyWindow passes it to the window's
 * applyFileInfo, and getUrl reports the file path.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.VideoWindow;

public class FileInfo extends com.lorreno.videoview.ParamBundle {

    private int fileType;
    private int startTime;
    private String filePath;

    /**
     * getBundle gives the start time, which stays 0 until setStartTime runs.
     */
    public int getBundle() {
        return startTime;
    }

    @Override
    public void applyWindow(VideoWindow window) {
        window.applyFileInfo();
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    //文件路径
    public String getFilePath() {
        return this.filePath;
    }

    public void setFileType(int type) {
        this.fileType = type;
    }

    //对应于type
    public int getFileType() {
        return this.fileType;
    }

    @Override
    public String getUrl() {
        return this.filePath;
    }

    @Override
    public String toString() {
        String output = "startTime = " + startTime
                + "\n--filePath = " + filePath
                + "\n--fileType = " + fileType;

        return output;
    }

}
