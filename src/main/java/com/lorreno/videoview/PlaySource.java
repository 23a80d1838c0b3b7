/*
 * Play item that carries a URL string, returned by getUrl, plus a boolean flag and an optional
 * SnapCallback.
 */
package com.lorreno.videoview;

import com.lorreno.videoview.playcontrol.AbstractPlayItem;
import com.lorreno.videoview.playcontrol.SnapPicCommand.SnapCallback;

public class PlaySource extends AbstractPlayItem {

    private String source;
    private boolean flag;
    private SnapCallback sourceType;
    /**
     * The one-argument form sets flag to true, and the two-argument form takes it as given.
     * sourceType stays null unless the three-argument constructor is used.
     */
    public PlaySource(String basePlayUrl) {
    	this.source = basePlayUrl;
    	this.flag =true;
	}
    
    

	public PlaySource(String basePlayUrl, boolean flag) {
        this.source = basePlayUrl;
        this.flag = flag;
    }

    public PlaySource(String basePlayUrl, boolean flag, SnapCallback sourceType) {
        this(basePlayUrl, flag);
        this.sourceType = sourceType;
    }

    public SnapCallback getSourceType() {
        return sourceType;
    }

    public boolean isFlagSet() {
        return flag;
    }

    @Override
    public String getUrl() {
        return source;
    }

}
