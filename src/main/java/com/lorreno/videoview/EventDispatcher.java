/*
 * Contract for a dispatcher tree node: send events toward the root, dispatch them to children, and
 * keep parent and child links.
 */
package com.lorreno.videoview;

import java.util.List;

public interface EventDispatcher {
	void sendEvent(Event2 event);

	void addChildDispatcher(EventDispatcher eventDispatcher);

	void removeChildDispatcher(EventDispatcher eventDispatcher);

	boolean dispatchEvent(Event2 event);

	List<EventDispatcher> getChildDispatchers();

	EventDispatcher getParentDispatcher();

	void setParentDispatcher(EventDispatcher eventDispatcher);
}
