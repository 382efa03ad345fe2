package com.landarex.george.application.midi;

import java.io.InputStream;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

/**
 * Wraps one sequencer and derives its tempo factor from the user speed plus the cartridge's speed
 * adjustment.
 */
public class Player {
    private final Sequencer sequencer;
    private volatile int speed;
    private volatile double speedAdjustment;

    public Player(PlayerEventsListener eventsListener) throws Exception {
        this.sequencer = MidiSystemHelper.setupMidi(eventsListener);
        this.speedAdjustment = 0;
        // Sets the initial tempo factor, so a fresh player plays at 1 + (0 + 3) / 10 = 1.3.
        updateSpeed(0);
    }

    public void start(InputStream inputStream) throws Exception {
        Sequence sequence = MidiSystem.getSequence(inputStream);
        sequencer.setSequence(sequence);
        sequencer.start();
    }

    /**
     * Stop and shutdown only print errors, so callers never see a failure from them.
     */
    public void stop() {
        try {
            sequencer.stop();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    public void shutdown() {
        try {
            sequencer.close();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    public void updateSpeed(int value) {
        this.speed = value;
        updateTempoFactor();
    }

    public void updateSpeedAdjustment(double value) {
        this.speedAdjustment = value;
        updateTempoFactor();
    }

    private void updateTempoFactor() {
        try {
            System.out.println("Speed is set to: " + this.speed + ", and Speed Adjustment is set to: " + this.speedAdjustment);
            // Speed and adjustment are summed before converting, so either setter recomputes the
            // factor from both current values.
            float tempoFactor = convertToTempoFactor(this.speed + this.speedAdjustment);
            System.out.println("Using tempo factor: " + tempoFactor);
            sequencer.setTempoFactor(tempoFactor);
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    private float convertToTempoFactor(double value) {
        // Each unit moves the factor by 0.1: slider -5 gives 0.8, 0 gives 1.3, 5 gives 1.8.
        return (float) (1 + (value + 3) / 10);
    }

    public interface PlayerEventsListener {
        void notifyFinishedPlaying();
    }
}
