/*
 * Holds one string that AppConfigProvider returns as the OEM name.
 */
package com.mm.android.oemconfigmodule.app;

import com.mm.android.oemconfigmodule.base.ConfigData;

public class AppConfig extends ConfigData {

	private String value;

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
