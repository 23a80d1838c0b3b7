package com.mm.android.oemconfigmodule.base;

/**
 * Base type of the parsed config objects.
 */
public class ConfigData {
}
