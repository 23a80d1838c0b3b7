package com.mm.android.logic.db;

import java.io.Serializable;

/**
 * Root of the locally stored message rows.
 */
@Deprecated
public class BaseMessage implements Serializable {
}
