package com.landarex.george.application.controller;

import com.landarex.george.application.midi.Player;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one tune: the introduction if asked for, then the main tune verse after verse, with the
 * verse gap before each verse that follows another part, until endNextTimeRound or stop.
 */
public class TuneRunner {
    // Shared by all runners, so the pauses never hold up the MIDI event thread.
    private static final Timer TIMER = new Timer("Tune runner", true);

    private final Player player;
    protected final TuneRunnerEventsListener listener;
    private final byte[] introduction;
    private final byte[] fullTune;
    /**
     * These fields are written from the controller's callers and read on the timer and MIDI
     * threads, so they are volatile.
     */
    private volatile int gap;
    private volatile boolean playingVerse;
    private volatile boolean ending;
    private volatile boolean stopped;

    public TuneRunner(Player player, int gap, TuneRunnerEventsListener listener, InputStream introduction, InputStream fullTune) throws IOException {
        this.player = player;
        this.gap = gap;
        this.listener = listener;
        // The streams can be read only once, but the main tune is played many times.
        this.introduction = IOUtils.toByteArray(introduction);
        this.fullTune = IOUtils.toByteArray(fullTune);
        // The runner takes ownership of both streams and closes them once their bytes are copied.
        introduction.close();
        fullTune.close();
    }

    public void startTuneWithIntroduction() {
        listener.notifyPlayingIntroduction();
        play(introduction);
    }

    public void startTuneWithoutIntroduction() {
        playVerse();
    }

    public void notifyFinishedPlaying() {
        // playingVerse stays false while the introduction plays, so asking to end during the
        // introduction still plays one verse before finishing.
        if (playingVerse && ending) {
            finish();
        } else {
            // The raw gap of -5 to 5 gives a pause of 0 to 2 seconds.
            later(1000 + 200 * gap, new Runnable() {
                @Override
                public void run() {
                    playVerse();
                }
            });
        }
    }

    public void endNextTimeRound() {
        ending = true;
    }

    public void updateGap(int gap) {
        this.gap = gap;
    }

    /**
     * stop and the timer tasks share this object's lock, so a scheduled part either finishes
     * before stop or never runs after it.
     */
    public synchronized void stop() {
        stopped = true;
        player.stop();
    }

    protected void finish() {
        listener.notifyFinished();
    }

    protected void later(long delay, final Runnable part) {
        TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (TuneRunner.this) {
                    if (!stopped) {
                        part.run();
                    }
                }
            }
        }, delay);
    }

    /**
     * Failures are reported to the listener and not thrown. An exception escaping a TimerTask
     * would cancel the shared TIMER for every runner.
     */
    protected void play(byte[] part) {
        try {
            player.start(new ByteArrayInputStream(part));
        } catch (Exception e) {
            listener.notifyException(e);
        }
    }

    private void playVerse() {
        playingVerse = true;
        listener.notifyPlayingMainTune();
        play(fullTune);
    }

    public interface TuneRunnerEventsListener {
        void notifyPlayingIntroduction();

        void notifyPlayingMainTune();

        void notifyPlayingCoda();

        void notifyFinished();

        void notifyException(Exception e);
    }
}
