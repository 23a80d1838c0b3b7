package com.lorreno.videoview;

import java.util.List;

/**
 * Base of the adapters that give each cell window its cover view. It joins the video view's
 * event tree as a child dispatcher, holding its own children in a ChildEventDispatcher.
 */
public abstract class AbstractCoverViewAdapter implements ItemViewProvider, EventDispatcher {

    private final ChildEventDispatcher dispatcher = new ChildEventDispatcher(this);

    @Override
    public void sendEvent(Event2 event) {
        dispatcher.sendEvent(event);
    }

    @Override
    public void addChildDispatcher(EventDispatcher eventDispatcher) {
        dispatcher.addChildDispatcher(eventDispatcher);
    }

    @Override
    public void removeChildDispatcher(EventDispatcher eventDispatcher) {
        dispatcher.removeChildDispatcher(eventDispatcher);
    }

    @Override
    public boolean dispatchEvent(Event2 event) {
        return dispatcher.dispatchEvent(event);
    }

    @Override
    public List<EventDispatcher> getChildDispatchers() {
        return dispatcher.getChildDispatchers();
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        return dispatcher.getParentDispatcher();
    }

    @Override
    public void setParentDispatcher(EventDispatcher eventDispatcher) {
        dispatcher.setParentDispatcher(eventDispatcher);
    }
}
