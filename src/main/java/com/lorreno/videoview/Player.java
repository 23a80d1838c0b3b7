/*
 * Declares a player as a typed property store keyed by strings, with a numeric id, a play source
 * and a sameness test, while also acting as a LabelListener and an EventDispatcher.
 */
package com.lorreno.videoview;

import java.io.Serializable;
import java.util.ArrayList;

// Player接口,主要用于实现业务逻辑中对player控制的接口
public interface Player extends LabelListener, EventDispatcher {
    // 自定义属性接口

    static final int INVALID_ID = -1;

    void putString(String propertyKey, String propertyValue);

    void putStringArrayList(String propertyKey, ArrayList<String> propertyValue);

    ArrayList<String> getStringArrayList(String propertyKey);

    void putInt(String propertyKey, int propertyValue);

    void putSerializable(String propertyKey, Serializable propertyValue);

    void putFloat(String string, float scale_ratio);

    void putBoolean(String propertyKey, boolean propertyValue);

    String getString(String propertyKey);

    int getInt(String propertyKey);

    Serializable getSerializable(String propertyKey);

    boolean getBoolean(String propertyKey);

    float getFloat(String propertyKey);

    int getPlayerId();

    PlayerSource getPlaySource();

    boolean isSame(Player otherPlayer);

    /**
     * Replaces the id with a fresh one. PlayerListImpl.addPlayer relies on this to resolve a clash
     * with an id already stored.
     */
    void increasePlayerId();


}
