/*
 * Exposes a single string label.
 */
package com.lorreno.videoview;

public interface LabelProvider {
	String getLabel();
}
