/*
 * Loads each sound once into a one-stream SoundPool and plays it by a small id that maps to the
 * pool's sample id.
 */
package com.quadarex.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.quadarex.abchindi.R;

/** Plays the game's short sounds; sound 1 is the countdown's tick. */
public class SoundManager {

	private final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	private final SparseIntArray sounds = new SparseIntArray();

	public SoundManager(Context context) {
		sounds.put(1, soundPool.load(context, R.raw.tick, 1));
	}

	public void playSound(int sound) {
		// An unmapped id gives sample 0, which plays nothing; otherwise the sound plays at full
		// volume, once, at normal rate.
		soundPool.play(sounds.get(sound), 1f, 1f, 1, 0, 1f);
	}
}
