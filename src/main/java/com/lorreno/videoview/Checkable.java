/*
 * Declares a single query for whether an implementer is enabled.
 */
package com.lorreno.videoview;

public interface Checkable {

    boolean isEnabled();
}
