/*
 * Chooses a reader for the given ConfigType and has it parse the raw resource with the given id
 * into ConfigData, which each caller casts to the config class it expects.
 */
package com.mm.android.oemconfigmodule;

import android.content.Context;

import com.mm.android.oemconfigmodule.base.ConfigData;
import com.mm.android.oemconfigmodule.base.ConfigReader;

/**
 *
 * @class 解析配置.xml
 */

public class ConfigParser {

	public enum ConfigType {
		FUNCTION, SERVER, APP,
	}

	public ConfigData loadConfig(Context context, ConfigType type, int id) {
		ConfigData data = null;

		ConfigReader reader = null;
		if (type == ConfigType.FUNCTION) {
			reader = new com.mm.android.oemconfigmodule.function.FunctionConfigReader();
		} else if (type == ConfigType.SERVER) {
			reader = new com.mm.android.oemconfigmodule.server.ServerConfigReader();
		} else if (type == ConfigType.APP) {
			reader = new com.mm.android.oemconfigmodule.app.AppConfigReader();
		}

		// A null type matches no branch and leaves reader null, so the method returns null instead
		// of throwing.
		if (reader != null) {
			data = reader.parse(context, id);
		}

		return data;
	}
}
