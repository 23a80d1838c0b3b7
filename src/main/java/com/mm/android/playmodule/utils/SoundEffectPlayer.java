/*
 * Wraps a SoundPool: load maps a caller key to a pool sound id, play looks that id up and starts
 * it at full volume, and pause and stop act on the stream from the last play. stop and release
 * free the whole pool, so a new instance is needed before loading or playing again.
 */
package com.mm.android.playmodule.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundEffectPlayer {

    private final Context context;

    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    /**
     * Holds only the last loaded id, so release unloads that one sound before releasing the pool.
     */
    private int loadedSoundId = -1;
    private int streamId;
    private boolean playing = false;

    public SoundEffectPlayer(Context context) {
        this.context = context;
        initSoundPool(context);
    }

    private void initSoundPool(Context context) {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        soundIds = new HashMap<>();
    }

    public void release() {
        if (soundPool != null) {
            if (loadedSoundId != -1) {
                soundPool.unload(loadedSoundId);
            }
            soundPool.release();
            soundPool = null;
            soundIds.clear();
            soundIds = null;
        }
    }

    public void pause(int key) {
        // Pauses the stream started by the most recent play(); the key itself is not consulted.
        soundPool.pause(streamId);
    }

    public void load(int key, int resId) {
        loadedSoundId = soundPool.load(context, resId, 1);
        soundIds.put(key, loadedSoundId);
    }

    public void stop(int id) {
        if (playing) {
            soundPool.stop(streamId);
            release();
            playing = false;
        }
    }

    public void play(int key, int loop) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Max over max is 1.0, so both channels play at full volume.
        float leftVolume = streamVolumeMax / streamVolumeMax;
        float rightVolume = streamVolumeMax / streamVolumeMax;
        // The key must have been loaded, or unboxing the missing id throws NullPointerException.
        streamId = soundPool.play(soundIds.get(key), leftVolume, rightVolume, 1, loop, 1);
        playing = true;
    }
}
