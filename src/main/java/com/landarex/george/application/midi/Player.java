/*
 * Wraps the sequencer built by MidiSystemHelper. start reads a MIDI stream, transposes it by the
 * current pitch and plays it. Speed and speed adjustment are summed into the sequencer's tempo
 * factor whenever either changes, while pitch only takes effect on the next start.
 */
package com.landarex.george.application.midi;

import java.io.InputStream;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

public class Player {

	private final Sequencer sequencer;

	/**
	 * These fields are volatile so that values set from another thread are seen by start and
	 * updateTempoFactor.
	 */
	private volatile double speedAdjustment;
    private volatile int speed;
    private volatile int pitch;

	private final PitchProcessor pitchProcessor = new PitchProcessor();

	public Player(PlayerEventsListener eventsListener) throws Exception {
		sequencer = MidiSystemHelper.setupMidi(eventsListener);

		speedAdjustment = 0;
		// This applies the initial tempo factor: speed 0 plus adjustment 0 gives 1.0 + 3/10 = 1.3.
		updateSpeed(0);
	}

	public void start(InputStream is) throws Exception {
		Sequence s = MidiSystem.getSequence(is);

		Sequence skewedSequence = pitchProcessor.adjustPitch(pitch, s);

		sequencer.setSequence(skewedSequence);
		sequencer.start();
	}

	public void stop() {
		try {
			sequencer.stop();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public void shutdown() {
		try {
			sequencer.close();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public void updateSpeed(int speed) {
		this.speed = speed;
		updateTempoFactor();
	}

    public void updatePitch(int pitch) {
        this.pitch = pitch;
    }

    public void updateSpeedAdjustment(double adjustment) {
        speedAdjustment = adjustment;
        updateTempoFactor();
    }

    private void updateTempoFactor() {
        try {
            // Failures here, including from setTempoFactor, are printed and swallowed, so the
            // previous tempo stays in effect.
            System.out.println("Speed is set to: " + speed + ", and Speed Adjustment is set to: " + speedAdjustment);
            float tempoFactor = convertToTempoFactor(speed + speedAdjustment);
            System.out.println("Using tempo factor: " + tempoFactor);
            sequencer.setTempoFactor(tempoFactor);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

	private float convertToTempoFactor(double control) {
		// Each control unit is a tenth of normal tempo, offset by 3. For example, control -3 gives
		// 1.0, control 0 gives 1.3, and control 2 gives 1.5.
		return (float) (1.0 + (control + 3) / 10);
	}

	public static interface PlayerEventsListener {

		public void notifyFinishedPlaying();
	}
}
