/*
 * Keeps the child list for an owning dispatcher and carries out its tree logic. sendEvent climbs
 * parent links from the owner to the root, and the root then dispatches downward, visiting
 * children in insertion order until one reports the event handled.
 */
package com.lorreno.videoview;

import java.util.ArrayList;
import java.util.List;

public class ChildEventDispatcher implements EventDispatcher {
	private EventDispatcher parentDispatcher;
	private List<EventDispatcher> childDispatchers;
	private EventDispatcher owner;
	private static final int DEFAULT_LEVEL = 1;
	private final String tag = this.getClass().getSimpleName();

	public ChildEventDispatcher(EventDispatcher owner) {
		this.owner = owner;
		this.childDispatchers = new ArrayList<>();
	}

	@Override
	public void sendEvent(Event2 event) {
		getRootDispatcher(this.owner).dispatchEvent(event);
	}

	@Override
	public void addChildDispatcher(EventDispatcher eventDispatcher) {
		if (!this.childDispatchers.contains(eventDispatcher)) {
			this.childDispatchers.add(eventDispatcher);
			// The child's parent is set to the owner, not to this helper; a child already in the
			// list is skipped.
			eventDispatcher.setParentDispatcher(this.owner);
		}
	}

	@Override
	public void removeChildDispatcher(EventDispatcher eventDispatcher) {
		this.childDispatchers.remove(eventDispatcher);
	}

	@Override
	public boolean dispatchEvent(Event2 event) {
		if (AttributeUtils.isNull(this.childDispatchers)) {
			Logger2.debug(this.tag, "dispatchEvent returned: mChildDispatchers == null");
			return false;
		}
		if (AttributeUtils.isNull(event)) {
			Logger2.debug(this.tag, "dispatchEvent returned: event == null");
			return false;
		}
		for (EventDispatcher childDispatcher : this.childDispatchers) {
			// A true result ends the loop, so later children never see the event.
			if (childDispatcher.dispatchEvent(event)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parent links must not form a cycle, or this lookup recurses without end.
	 */
	EventDispatcher getRootDispatcher(EventDispatcher dispatcher) {
		return dispatcher.getParentDispatcher() != null
				? getRootDispatcher(dispatcher.getParentDispatcher())
				: dispatcher;
	}

	@Override
	public List<EventDispatcher> getChildDispatchers() {
		// Returns the live list, so changes made by callers alter dispatch order.
		return this.childDispatchers;
	}

	@Override
	public EventDispatcher getParentDispatcher() {
		return parentDispatcher;
	}

	@Override
	public void setParentDispatcher(EventDispatcher parentDispatcher) {
		this.parentDispatcher = parentDispatcher;
	}
}
