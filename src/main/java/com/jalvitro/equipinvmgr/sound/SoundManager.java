/*
 * Lazily created singleton that owns one SoundPool, loads every SOUNDS entry when it is
 * constructed, and plays sounds by enum constant. Loading stores each returned pool id in its enum
 * constant and appends a default Sound to the static resources list. play matches the enum's pool
 * id against that list and passes the stored volume, priority, loop and speed to the pool.
 */
package com.jalvitro.equipinvmgr.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.jalvitro.equipinvmgr.R;

import java.util.ArrayList;
import java.util.List;

public class SoundManager
{
    private static SoundManager instance;
    public static final List<Sound> resources = new ArrayList<>();
    private final SoundPool player;

    private static void initializeInstance(Context con)
    {
        instance = new SoundManager(con);
    }

    public static SoundManager getInstance(Context con)
    {
        // Only the context passed on the first call is used for loading; contexts passed later are
        // ignored.
        if(instance == null)
        {
            initializeInstance(con);
        }
        return instance;
    }

    private SoundManager(Context con)
    {
        // Builds a pool that plays at most five streams at once.
        player = new SoundPool.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setMaxStreams(5)
                .build();
        loadResources(con);
    }

    /** 効果音を定数で定義 **/
    public enum SOUNDS
    {
        BEEP(R.raw.beep),
        SEARCH_L1(R.raw.l1),
        SEARCH_L2(R.raw.l2),
        SEARCH_L3(R.raw.l3),
        SEARCH_L4(R.raw.l4),
        SEARCH_L5(R.raw.l5);

        private SOUNDS(int soundId)
        {
            this.soundId = soundId;
        }

        /**
         * Written by loadResources with the pool's id. It is mutable state on the enum constant
         * and is shared by every caller.
         */
        public int playId;
        public final int soundId;
    }

    private void loadResources(Context con)
    {
        if (player == null) return;
        for (SOUNDS res: SOUNDS.values())
        {
            // Loading is asynchronous, so a play issued before it completes may produce no sound;
            // 1 is the priority passed to load.
            res.playId = player.load(con, res.soundId, 1);
            resources.add(Sound.of(res.playId));
        }
    }

    public void play(SOUNDS soundId)
    {
        if(player == null) return;
        // Linear scan in which the first Sound with a matching pool id wins; an id with no match
        // plays nothing.
        for(Sound sound: resources)
        {
            if(sound.playId == soundId.playId)
            {
                player.play(
                        sound.playId,
                        sound.volL,
                        sound.volR,
                        sound.priority,
                        sound.loop,
                        sound.speed
                );
                break;
            }
        }
    }
}
