package com.solvovio.earthapproachdemo;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads every sample into one SoundPool at construction. The SOUND_* constants index
 * SOUND_RESOURCES and streamIds, so all three must keep the same order.
 */
public final class SoundPlayer {

	/* Sound indexes */
	public static final int SOUND_EARTH_APPROACH = 0;
	public static final int SOUND_BASE_NOISE = 1;
	public static final int SOUND_ENGINE = 2;
	public static final int SOUND_ENGINE_BRAKE = 3;
	public static final int SOUND_BOOSTER = 4;
	public static final int SOUND_EXPLOSION = 5;
	public static final int SOUND_HUMAN = 6;

	/* Maximum number of simultaneous streams. */
	private static final int MAX_STREAMS = 8;

	/* Priority for a sound request */
	private static final int PRIORITY = 1;

	/* Raw resources of our sounds */
	private static final int SOUND_RESOURCES[] = {
			R.raw.earth_approach, R.raw.base_noise, R.raw.engine, R.raw.engine_brake,
			R.raw.booster, R.raw.explosion, R.raw.human
	};

	/*
	 * Current global play back volume
	 */
	private float volume;

	private Activity activity;

	/* Sound Manager objects that facilitate sounds playback for the game */
	private AudioManager audioManager;
	private SoundPool soundPool;

	/* Structural Support Objects and Resources for our sound collection */
	private ArrayList streamIds;
	@SuppressWarnings("unchecked")
	private HashMap playingStreams;

	/* Construct sound player object */
	public SoundPlayer(Activity activity) {
		this.activity = activity;

		/* Create a list to hold references to the loaded sound ids */
		this.streamIds = new ArrayList();

		/*
		 * Create a map of currently active streams so we can manage their states
		 */
		this.playingStreams = new HashMap();

		/* Initialize audio manager for controlling sound playback */
		this.audioManager = (AudioManager) this.activity
				.getSystemService(Context.AUDIO_SERVICE);

		// At most MAX_STREAMS sounds play at once, all on the music stream.
		this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);

		/*
		 * Process all sound samples and create objects for them in our sample
		 * collection
		 */
		for (int i = 0; i < SOUND_RESOURCES.length; i++)
			this.streamIds.add(this.soundPool.load(this.activity,
					SOUND_RESOURCES[i], PRIORITY));

		/* Send all music requests to device media stream */
		this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/* Release resources */
	final void release() {
		this.soundPool.release();
	}

	/* use the STREAM_MUSIC stream type */
	public final int play(int resource, boolean repeat) {
		// The volume is read again from the device music stream on every play, as a 0..1 share
		// of its maximum.
		this.volume = (float) this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		/* use the STREAM_MUSIC stream type */
		int streamId = this.soundPool.play((int) this.streamIds.get(resource),
				this.volume, this.volume, PRIORITY, repeat ? -1 : 0, 1.00f);

		// Maps the stream id to its SOUND_* index so that stopAll can reach it.
		this.playingStreams.put(streamId, resource);

		return streamId;
	}

	@SuppressWarnings({
			"unchecked", "rawtypes"
	})
	public final void stopAll() {
		// Stops every recorded stream, but the entries stay in playingStreams.
		for (Object key : this.playingStreams.keySet()) {
			this.soundPool.stop((int) key);
		}
	}

	public final void stop(int streamId) {
		this.soundPool.stop(streamId);

		this.playingStreams.remove(streamId);
	}
}
