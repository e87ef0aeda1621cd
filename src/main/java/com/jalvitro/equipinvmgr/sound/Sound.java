/*
 * Immutable bundle of the arguments SoundManager passes to SoundPool.play: a loaded pool id, left
 * and right volume, priority, loop count and rate. The shorter factory overloads fill in priority
 * 0 and no looping. They take the speed from SoundConst, and the id-only form also takes both
 * volumes from there.
 */
package com.jalvitro.equipinvmgr.sound;

import static com.jalvitro.equipinvmgr.sound.SoundConst.DEFAULT_SPEED;
import static com.jalvitro.equipinvmgr.sound.SoundConst.DEFAULT_VOLUME;

/**
 * 使用パラメータの統合型
 */
public class Sound
{
    /**
     * playId holds the id returned by SoundPool.load, not a raw resource id; a loop of 0 plays the
     * sound once.
     */
    public final int playId, priority, loop;
    public final float volL, volR, speed;

    public static Sound of(int playId, float volL, float volR, int priority, int loop, float speed)
    {
        return new Sound(playId, volL, volR, priority, loop, speed);
    }

    public static Sound of(int playId, float volL, float volR)
    {
        return new Sound(playId, volL, volR);
    }

    public static Sound of(int playId)
    {
        return new Sound(playId);
    }

    private Sound(int playId, float volL, float volR, int priority, int loop, float speed)
    {
        this.playId = playId;
        this.volL = volL;
        this.volR = volR;
        this.priority = priority;
        this.loop = loop;
        this.speed = speed;
    }

    private Sound(int playId, float volL, float volR) {
        this.playId = playId;
        this.volL = volL;
        this.volR = volR;
        this.priority = 0;
        this.loop = 0;
        this.speed = DEFAULT_SPEED;
    }

    private Sound(int playId)
    {
        this.playId = playId;
        this.volL = DEFAULT_VOLUME;
        this.volR = DEFAULT_VOLUME;
        this.priority = 0;
        this.loop = 0;
        this.speed = DEFAULT_SPEED;
    }
}
