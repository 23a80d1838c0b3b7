package com.lorreno.videoview;

import java.io.Serializable;
import java.util.ArrayList;

// Player接口,主要用于实现业务逻辑中对player控制的接口
public interface Player extends LabelListener, EventDispatcher {
    // 自定义属性接口

    static final int INVALID_ID = -1;

    void putString3(String propertyKey, String propertyValue);

    void putStringArrayList2(String propertyKey, ArrayList<String> propertyValue);

    ArrayList<String> getStringArrayList2(String propertyKey);

    void putInt3(String propertyKey, int propertyValue);

    void putSerializable3(String propertyKey, Serializable propertyValue);

    void putFloat3(String string, float scale_ratio);

    void putBoolean3(String propertyKey, boolean propertyValue);

    String getString3(String propertyKey);

    int getInt3(String propertyKey);

    Serializable getSerializable3(String propertyKey);

    boolean getBoolean3(String propertyKey);

    float getFloat3(String propertyKey);

    /**
     * A collection may give a player a new id through increasePlayerId, so an id kept from before
     * adding can go stale.
     */
    int getPlayerId();

    PlayerSource getPlaySource();

    /**
     * Decides whether two players show the same content.
     */
    boolean isSame(Player otherPlayer);

    void increasePlayerId();


}
