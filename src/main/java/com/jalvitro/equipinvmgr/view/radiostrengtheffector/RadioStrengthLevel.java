/*
 * Defines five signal-strength levels, each tied to one search sound and carrying a level index,
 * distance threshold and bar colour that RadioStrengthEffector fills in. playSound hands the
 * level's sound to the SoundManager for the main context.
 */
package com.jalvitro.equipinvmgr.view.radiostrengtheffector;

import com.jalvitro.equipinvmgr.common.ContextListener;
import com.jalvitro.equipinvmgr.sound.SoundManager;
import com.jalvitro.equipinvmgr.sound.SoundManager.SOUNDS;

public class RadioStrengthLevel {

    /**
     * Equals the number of constants, so adding a constant also adds a colour step and a
     * threshold.
     */
    public static final int SPLIT_COUNT_OF_LEVEL = RADIO_STRENGTH_LEVEL.values().length;

    public static enum RADIO_STRENGTH_LEVEL {
        L1            (SOUNDS.SEARCH_L1),
        L2            (SOUNDS.SEARCH_L2),
        L3            (SOUNDS.SEARCH_L3),
        L4            (SOUNDS.SEARCH_L4),
        L5            (SOUNDS.SEARCH_L5)
        ;

        private final SOUNDS sound;
        private int level;
        public void setLevel(int level) {
            this.level = level;
        }
        public int getLevel() {
            return level;
        }

        private int dist;
        public void setDist(int dist) {
            this.dist = dist;
        }
        public int getDist() {
            return dist;
        }

        RADIO_STRENGTH_LEVEL(SOUNDS sound) {
            this.sound = sound;
        }

        /**
         * Stays white until initializeRadioStrengths runs.
         */
        private int color = RadioStrengthEffector.DEFAULT_COLOR;

        public void setColor(int color) {
            this.color = color;
        }
        public int getColor() {
            return color;
        }

        public void playSound() {
            SoundManager.getInstance(ContextListener.getMainContext()).play(this.sound);
        }
    }
}
