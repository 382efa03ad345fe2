/*
 * Reads the coda into memory with the other parts, then replaces finish. The first call schedules
 * the coda at once, and the call that follows the coda's end reports finished.
 */
package com.landarex.george.application.controller;

import com.landarex.george.application.midi.Player;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * A TuneRunner that plays the coda after the last verse, with no gap, before it finishes.
 */
public class TuneRunnerWithCoda extends TuneRunner {
    private final byte[] coda;
    private volatile boolean playingCoda;

    public TuneRunnerWithCoda(Player player, int gap, TuneRunnerEventsListener listener, InputStream introduction, InputStream fullTune, InputStream coda) throws IOException {
        super(player, gap, listener, introduction, fullTune);
        this.coda = IOUtils.toByteArray(coda);
        coda.close();
    }

    @Override
    protected void finish() {
        // After the coda ends, playingVerse and ending are still true, so the base class calls
        // finish again and lands here.
        if (playingCoda) {
            super.finish();
            return;
        }
        playingCoda = true;
        // Going through later takes the coda off the calling thread and skips it once stop has
        // run.
        later(0, new Runnable() {
            @Override
            public void run() {
                listener.notifyPlayingCoda();
                play(coda);
            }
        });
    }
}
