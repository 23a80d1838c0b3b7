/*
 * A PlayBackPlayer built from a ParamBundle, whose dispatchEvent simply defers to the superclass.
 */
package com.lorreno.videoview;

public class TaggedEventHandlerP extends PlayBackPlayer {
    private final String tag = this.getClass().getSimpleName();

    public TaggedEventHandlerP(ParamBundle bundle) {
        super(bundle);
    }

    @Override
    public boolean dispatchEvent(Event2 event) {
        return super.dispatchEvent(event);
    }
}
