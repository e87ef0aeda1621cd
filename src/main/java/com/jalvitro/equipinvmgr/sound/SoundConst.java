/*
 * Shared defaults that Sound applies for playback rate and for both channel volumes.
 */
package com.jalvitro.equipinvmgr.sound;

public class SoundConst
{
    /** デフォルトの再生速度 **/
    public  static final float
            DEFAULT_SPEED = 1.0f,
            /** デフォルトのボリューム **/
            DEFAULT_VOLUME = 1.0f;
}
