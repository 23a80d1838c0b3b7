/*
 * PlayBackPlayer subclass taking a ParamBundle; its dispatchEvent override passes events straight
 * to the superclass.
 */
package com.lorreno.videoview;

public class TaggedEventHandlerV extends PlayBackPlayer {

    private final String tag = this.getClass().getSimpleName();

    public TaggedEventHandlerV(ParamBundle bundle) {
        super(bundle);
    }

    @Override
    public boolean dispatchEvent(Event2 event) {
        return super.dispatchEvent(event);
    }
}
