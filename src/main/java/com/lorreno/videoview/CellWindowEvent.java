package com.lorreno.videoview;

/**
 * An event of one cell window, with an optional payload (a Bundle or a String).
 */
public class CellWindowEvent extends BaseEvent {

    private int winId;
    private Object object;

    public CellWindowEvent(EventID eventId, int winId) {
        super(eventId);
        this.winId = winId;
    }

    public CellWindowEvent(EventID eventId, int winId, Object object) {
        this(eventId, winId);
        this.object = object;
    }

    public int getWinId() {
        return winId;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return super.toString() + " winId = " + winId + " object = " + object;
    }
}
