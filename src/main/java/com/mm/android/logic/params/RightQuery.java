package com.mm.android.logic.params;

/**
 * Which right to look up for which device user: the right's name (or an alternative name) in a
 * module of the device's rights list.
 */
public class RightQuery {
    public String userName;
    public String moduleName;
    public String rightName;
    public String altRightName;
}
