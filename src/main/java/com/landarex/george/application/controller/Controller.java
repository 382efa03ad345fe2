/*
 * Sits between the user interface and a Player. It keeps the selected cartridge, tune number and
 * gap, and builds a TuneRunner for the chosen tune when playback starts. It then passes player
 * events on to that runner. At most one runner is held at a time, in an atomic slot, and starting
 * again stops and clears the held runner first. A cartridge must be selected before any start,
 * because building a runner reads it.
 */
package com.landarex.george.application.controller;

import com.landarex.george.application.cartridge.Cartridge;
import com.landarex.george.application.cartridge.CartridgeProperties;
import com.landarex.george.application.midi.Player;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class Controller implements Player.PlayerEventsListener, TuneRunner.TuneRunnerEventsListener {
    private final Player player;
    /**
     * Volatile, so a value written by one thread is seen by the thread that next builds a runner;
     * a runner already built keeps its tune.
     */
    private volatile int chosenTune = 1;
    private Cartridge cartridge;
    private AtomicReference<TuneRunner> currentTuneRunner = new AtomicReference<>();
    private volatile int gapValue = 0;
    private Map<String, CartridgeProperties> cartridges;

    public Controller(Map<String, CartridgeProperties> cartridgeProperties) {
        this.cartridges = cartridgeProperties;

        try {
            player = new Player(this);
            // Chooses whichever entry the map iterates first. An empty map makes next() throw, and
            // that exception is wrapped in a RuntimeException like any Player failure. A subclass
            // override of notifyCartridgeSelected runs here instead of this class's method.
            this.notifyCartridgeSelected(cartridgeProperties.values().iterator().next().getCartridgeName());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void notifyCartridgeSelected(String selectedItem) {
        CartridgeProperties selectedCartridge = this.cartridges.get(selectedItem);
        this.cartridge = new Cartridge(selectedCartridge);

        player.updateSpeedAdjustment(cartridge.getSpeedAdjustment());
    }

    public void notifyStart() {
        try {
            boolean success = currentTuneRunner.compareAndSet(null, getTuneRunner());
            if (success) {
                currentTuneRunner.get().startTuneWithoutIntroduction();
            } else {
                currentTuneRunner.get().stop();
                currentTuneRunner.set(null);
                notifyStart();
            }

        } catch (Exception e) {
           notifyException(e);
        }
    }

    public void notifyStop() {
        // Only the player is stopped; the runner stays in the slot and is stopped and replaced by
        // the next Start or Introduction.
        player.stop();
    }

    public void notifyIntroduction() {
        try {
            boolean success = currentTuneRunner.compareAndSet(null, getTuneRunner());
            if (success) {
                currentTuneRunner.get().startTuneWithIntroduction();
            } else {
                currentTuneRunner.get().stop();
                currentTuneRunner.set(null);
                notifyIntroduction();
            }

        } catch (Exception e) {
            notifyException(e);
        }
    }

    private TuneRunner getTuneRunner() throws Exception {
        InputStream coda;
        // The coda is optional: any failure fetching it yields a plain TuneRunner. Failures for
        // the introduction or full tune propagate to the caller, which reports them through
        // notifyException.
        try {
            coda = cartridge.getCoda(chosenTune);
        } catch (Exception e) {
            coda = null;
        }

        InputStream introduction = cartridge.getIntroduction(chosenTune);
        InputStream fullTune = cartridge.getFullTune(chosenTune);

        if (coda != null) {
            System.out.println("Preparing tune with coda");
            return new TuneRunnerWithCoda(player, gapValue, this, introduction, fullTune, coda);
        } else {
            System.out.println("Preparing tune");
            return new TuneRunner(player, gapValue, this, introduction, fullTune);
        }
    }

    public void notifyEnding() {
        // Before any Start or Introduction there is no runner to end.
        TuneRunner tuneRunner = currentTuneRunner.get();

        if (tuneRunner != null) {
            tuneRunner.endNextTimeRound();
        }
    }

    public void updateChosenTune(int value) {
        // Only stored; the new tune takes effect at the next Start or Introduction.
        this.chosenTune = value;
    }

    public void updateSpeed(int value) {
        player.updateSpeed(value);
    }

    public void updatePitch(int value) {
        player.updatePitch(value);
    }

    public void updateGap(int value) {
        // Stored for future runners and also passed to the runner currently held, if there is one.
        gapValue = value;
        System.out.println("Using raw gap: " + gapValue);

        TuneRunner tuneRunner = currentTuneRunner.get();

        if (tuneRunner != null) {
            tuneRunner.updateGap(value);
        }
    }

    @Override
    public void notifyFinishedPlaying() {
        // With no runner in the slot, get() returns null and this throws a NullPointerException.
        currentTuneRunner.get().notifyFinishedPlaying();
    }

    @Override
    public void notifyPlayingIntroduction() {
        System.out.println("Playing introduction to tune");
    }

    @Override
    public void notifyPlayingMainTune() {
        System.out.println("Playing main tune");
    }

    @Override
    public void notifyFinished() {
        System.out.println("Completed playing tune");
    }

    @Override
    public void notifyException(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void notifyPlayingCoda() {
        System.out.println("Playing coda");
    }
}
