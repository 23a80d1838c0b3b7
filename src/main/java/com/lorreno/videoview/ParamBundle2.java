/*
 * Contract for an index-keyed value container: raw or class-typed object access, typed getters for
 * strings, primitives, Parcelable and Serializable, plus put, remove and size.
 */
package com.lorreno.videoview;

import android.os.Parcelable;

import java.io.Serializable;

public interface ParamBundle2 {

	int size();

	Object getObject(int index);

	<T> T getTypedObject(int index, Class<T> cls);

	void putObject(int index, Object value);

	String getString(int index);

	int getInt(int index);

	boolean getBoolean(int index);

	long getLong(int index);

	double getDouble(int index);

	float getFloat(int index);

	Parcelable getParcelable(int index);

	Serializable getSerializable(int index);

	void remove(int index);
}
