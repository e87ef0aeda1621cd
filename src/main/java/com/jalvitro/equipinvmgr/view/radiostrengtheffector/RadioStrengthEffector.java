/*
 * Drives a five-bar signal-strength display from distance samples that callers pass to
 * addTotalDist. After startup, a Timer fires every second and posts effect to the main-thread
 * Handler. effect averages and clears the samples, picks the highest level whose threshold the
 * average reaches, plays that level's sound and colours the bars. The constructor writes each
 * level's thresholds and colours onto the shared RADIO_STRENGTH_LEVEL constants, and shutdown
 * clears the samples, queues a bar reset and cancels the Timer.
 */
package com.jalvitro.equipinvmgr.view.radiostrengtheffector;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.view.radiostrengtheffector.RadioStrengthLevel.RADIO_STRENGTH_LEVEL;

import java.util.Timer;
import java.util.TimerTask;

public class RadioStrengthEffector {

    public static final short    DEFAULT_MAX_POWER  = 100;
    public static final short    DEFAULT_MIN_POWER  = 1;
    public static final int    HIGHEST_COLOR       = Color.rgb(0.0f, 1.0f, 0.0f);
    public static final int    LOWEST_COLOR       = Color.rgb(0.0f, 0.5f, 0.0f);
    public static final int    DEFAULT_COLOR      = Color.WHITE;



    /**
     * isCorrectView accepts the view only if every one of these ids resolves inside it; effect
     * colours the children of ll_radio_strength by position, not by these ids.
     */
    private static final int[]               correctResources
                                                            = { R.id.tv_radio_strength_title,
                                                                R.id.ll_radio_strength,
                                                                R.id.v_l1,
                                                                R.id.v_l2,
                                                                R.id.v_l3,
                                                                R.id.v_l4,
                                                                R.id.v_l5,
                                                                };

    private final LinearLayout                    llRadioStrength;
    /**
     * Running sum and count of samples since the last tick or shutdown, changed only under this
     * object's lock.
     */
    private int totalDist = 0;
    private int  distCount = 0;
    private final RadioStrengthEffectProcessor effectProcessor;
    /**
     * Bound to the main looper so effect and clearEffect, which change view backgrounds, run on
     * the UI thread rather than the Timer thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final short minPower;
    private final short maxPower;

    /**
     * 電波強度表示クラスコンストラクタ
     *
     * @param vRadioStrength 電波強度表示ビュー
     * @param min            電波強度MIN値
     * @param max            電波強度MAX値
     */
    public RadioStrengthEffector(View vRadioStrength, short min, short max) {
        // A failed check only shows a dialog; construction still carries on afterwards.
        if (!isCorrectView(vRadioStrength)) {
            DialogCreator.createErrorDialog("電波強度表示ビュー取得失敗", "電波強度の表示ビュー取得に失敗しました。").show();
        }
        // Timer ticks only post effect to the main thread and never touch views themselves.
        this.effectProcessor = new RadioStrengthEffectProcessor(() -> handler.post(this::effect));
        this.llRadioStrength = vRadioStrength.findViewById(R.id.ll_radio_strength);

        // The given bounds are kept only when min is below max. Otherwise the defaults 1..100 are
        // used and the given values appear in the dialog.
        if (min < max) {
            this.minPower = min;
            this.maxPower = max;
        }
        else {
            this.minPower = DEFAULT_MIN_POWER;
            this.maxPower = DEFAULT_MAX_POWER;
            DialogCreator.createErrorDialog(
                    "電波強度範囲エラー",
                    new StringBuilder()
                            .append("電波強度の最大値には最小値より大きい値を指定してください。")
                            .append("\n\n")
                            .append("MAX指定値:")
                            .append(max)
                            .append("\n")
                            .append("MIN指定値")
                            .append(min)
                            .toString())
                    .show();
        }
        initializeRadioStrengths(this.minPower, this.maxPower);
    }

    /**
     * 電波強度表示クラスコンストラクタ
     *
     * @param vRadioStrength 電波強度表示ビュー
     */
    public RadioStrengthEffector(View vRadioStrength) {
        if (!isCorrectView(vRadioStrength)) {
            DialogCreator.createErrorDialog("電波強度表示ビュー取得失敗", "電波強度の表示ビュー取得に失敗しました。").show();
        }
        this.effectProcessor = new RadioStrengthEffectProcessor(() -> handler.post(this::effect));
        this.llRadioStrength = vRadioStrength.findViewById(R.id.ll_radio_strength);
        this.minPower = DEFAULT_MIN_POWER;
        this.maxPower = DEFAULT_MAX_POWER;

        initializeRadioStrengths(DEFAULT_MIN_POWER, DEFAULT_MAX_POWER);
    }

    /**
     * 距離総計値に追加する距離を加えます
     * @param dist 距離総計値に加える距離
     */
    public synchronized void addTotalDist(int dist) {
        totalDist += dist;
        distCount ++;
    }

    /**
     * 距離総計値を0に戻す
     */
    private synchronized void clearTotalDist() {
        totalDist = 0;
        distCount = 0;
    }

    /**
     * Integer mean, truncated: samples 10, 15 and 20 give 45/3 = 15. A zero or negative sum gives
     * 0.
     */
    private int getDistAvg() {
        if (totalDist > 0 && distCount > 0) {
            return totalDist / distCount;
        }
        else {
            return 0;
        }
    }

    /**
     * 電波強度エフェクト開始
     */
    public void startup() {
        this.effectProcessor.start();
    }

    /**
     * 電波強度エフェクト終了
     */
    public void shutdown() {
        // Samples are dropped first, then a bar reset is queued on the main thread, then the Timer
        // is stopped.
        clearTotalDist();
        handler.post(this::clearEffect);
        this.effectProcessor.cancel();
    }

    private boolean isCorrectView(View vRadioStrength) {
        for (int resource : correctResources) {
            if (vRadioStrength.findViewById(resource) == null) return false;
        }
        return true;
    }

    /**
     * Enum constants are singletons, so these thresholds and colours are shared by every effector,
     * and the last one constructed wins. Colours step linearly from LOWEST_COLOR by a fifth of the
     * gap, so green goes 0.5, 0.6, 0.7, 0.8 and 0.9 for L1 to L5.
     */
    private void initializeRadioStrengths(short min, short max) {
        final Color highCol = Color.valueOf(HIGHEST_COLOR);
        final Color lowCol  = Color.valueOf(LOWEST_COLOR);

        final float redRatio   = (highCol.red() - lowCol.red())     / RadioStrengthLevel.SPLIT_COUNT_OF_LEVEL;
        final float greenRatio = (highCol.green() - lowCol.green()) / RadioStrengthLevel.SPLIT_COUNT_OF_LEVEL;
        final float blueRatio  = (highCol.blue() - lowCol.blue())   / RadioStrengthLevel.SPLIT_COUNT_OF_LEVEL;

        Color nextCol = Color.valueOf(LOWEST_COLOR);

        final int range = max - min;
        // With the defaults, range is 99 and step is 99/5 = 19, giving thresholds 1, 20, 39, 58
        // and 77. A range under 5 gives a step of 0, which puts every threshold at min.
        final int step  = range / RadioStrengthLevel.SPLIT_COUNT_OF_LEVEL;
        int next = 0;

        for (int itr = 0; itr < RadioStrengthLevel.SPLIT_COUNT_OF_LEVEL; itr++) {
            final int currentRange = min + next <= max ? min + next : max;
            // Levels are assigned in declaration order, so each index is also the index of the
            // last bar lit at that level.
            RADIO_STRENGTH_LEVEL l = RADIO_STRENGTH_LEVEL.values()[itr];
            l.setLevel(itr);
            l.setDist(currentRange);
            l.setColor(nextCol.toArgb());
            next += step;
            nextCol = Color.valueOf(nextCol.red()   + redRatio,
                                    nextCol.green() + greenRatio,
                                    nextCol.blue()  + blueRatio);
        }
    }

    /**
     * 平均距離に応じた電波強度レベルを表示し、効果音を鳴らす
     */
    public synchronized void effect() {
        // Reads and resets under the same lock as addTotalDist, so each sample counts toward
        // exactly one tick.
        final int    distAvg   = getDistAvg();
        clearTotalDist();

        RADIO_STRENGTH_LEVEL prevL = null;
        // Thresholds rise with the index, so prevL ends as the highest level reached. With the
        // defaults, an average of 45 stops at L4 (58) and keeps L3 (39).
        for (RADIO_STRENGTH_LEVEL l : RADIO_STRENGTH_LEVEL.values()) {
            if (l.getDist() > distAvg) {
                break;
            }
            prevL = l;
        }

        // The average is below L1's threshold, as with no samples and min 1, so all bars go white
        // and no sound plays.
        if (prevL == null) {
            clearEffect();
            return;
        }

        prevL.playSound();

        final int targetLevel = prevL.getLevel();
        // Children up to and including targetLevel take the chosen level's colour, and the rest
        // turn white.
        for (int itr = 0; itr < llRadioStrength.getChildCount(); itr++) {
            if (itr <= targetLevel) {
                llRadioStrength.getChildAt(itr).setBackgroundColor(prevL.getColor());
            }
            else {
                llRadioStrength.getChildAt(itr).setBackgroundColor(DEFAULT_COLOR);
            }
        }
    }

    /**
     * Changes views, so it must run on the main thread; shutdown posts it through handler.
     */
    public void clearEffect() {
        for (int itr = 0; itr < llRadioStrength.getChildCount(); itr++) {
            llRadioStrength.getChildAt(itr).setBackgroundColor(DEFAULT_COLOR);
        }
    }

    private static class RadioStrengthEffectProcessor {

        private static final int SOUND_EFFECT_PERIOD_MILLIS = 1000;
        private final Runnable rEffect;
        private Timer   timer;
        public RadioStrengthEffectProcessor (final Runnable rEffect) {
            this.timer = new Timer();
            this.rEffect = rEffect;
        }

        public void start() {
            // A cancelled Timer cannot schedule again, so each start needs a fresh one. The first
            // run is immediate, then once every second. The earlier Timer is cancelled first.
            this.timer.cancel();
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(new TaskSoundEffect(), 0L, SOUND_EFFECT_PERIOD_MILLIS);
        }

        public void cancel() {
            this.timer.cancel();
        }

        private class TaskSoundEffect extends TimerTask {

            @Override
            public void run() {
                if (rEffect != null) {
                    rEffect.run();
                }
            }
        }
    }
}
