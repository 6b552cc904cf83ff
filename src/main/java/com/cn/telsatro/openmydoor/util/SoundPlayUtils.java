/*
 * Holds one static SoundPool, loads a single raw sound into it on init, and plays sounds by pool
 * id at full volume, once, at normal rate.
 */
package com.cn.telsatro.openmydoor.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cn.telsatro.openmydoor.R;

/**
 * 音效处理
 *
 */
public class SoundPlayUtils {
    public static SoundPool mSoundPlayer = new SoundPool(10,
            AudioManager.STREAM_SYSTEM, 5);
    static Context mContext;
    public static SoundPlayUtils soundPlayUtils;

    public static SoundPlayUtils init(Context context) {
        if (soundPlayUtils==null){
            soundPlayUtils = new SoundPlayUtils();
        }
        mContext = context;
        // load returns the pool id that play needs; it is not kept here, and each init call loads
        // the resource again.
        mSoundPlayer.load(mContext, R.raw.aladdin_shake, 1);
        return soundPlayUtils;
    }

    public static void play(int soundID) {
        mSoundPlayer.play(soundID, 1, 1, 0, 0, 1);
    }
}
