/*
 * Runs TamilController with the real cartridge configuration and tune map, with its notify methods
 * overridden so that each one pushes a named event into a queue. System.out is captured, so the
 * log and the MIDI messages that MidiInstrumentStandIn prints can be checked. Tests wait on the
 * queue with a timeout and time verses by the millisecond stamp in their events, so the gap checks
 * rest on wall-clock timing.
 */
package com.landarex.george.application;

import com.landarex.george.application.cartridge.Cartridge;
import com.landarex.george.application.midi.PitchProcessor;
import com.landarex.george.tamil.TuneMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Drives TamilController as Main builds it, on the shipped placeholder tunes and the MIDI
 * instrument stand-in, whose printed messages and the program's log are read from System.out.
 */
public class TamilControllerTest {
    /**
     * Kept so stopController can restore the console after each test.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private TamilController controller;

    @Before
    public void startController() throws Exception {
        // Autoflush makes each println land in out before the assertions read it.
        System.setOut(new PrintStream(out, true));
        controller = new TamilController(Configuration.getCartridges(), new TuneMap()) {
            @Override
            public void notifyPlayingIntroduction() {
                events.add("introduction");
            }

            @Override
            public void notifyPlayingMainTune() {
                // The stamp lets tests measure the time from one verse start to the next.
                events.add("verse " + System.currentTimeMillis());
            }

            @Override
            public void notifyPlayingCoda() {
                events.add("coda");
            }

            @Override
            public void notifyFinished() {
                events.add("finished");
            }

            @Override
            public void notifyException(Exception e) {
                events.add("exception " + e);
            }
        };
        // Lets the start-up control changes end before a tune is started.
        Thread.sleep(500);
    }

    @After
    public void stopController() {
        controller.notifyStop();
        System.setOut(console);
    }

    private String next() throws InterruptedException {
        // Five seconds covers a verse of about 0.8 s plus the longest pause, 1000 + 200 * 5 = 2000
        // ms. On a timeout, the captured log goes into the failure message.
        String event = events.poll(5, TimeUnit.SECONDS);
        if (event == null) {
            fail("No event; log:\n" + out);
        }
        return event;
    }

    private long nextVerse() throws InterruptedException {
        String event = next();
        assertTrue(event, event.startsWith("verse "));
        // Drops the six characters of "verse " to leave the millisecond stamp.
        return Long.parseLong(event.substring(6));
    }

    @Test
    public void startsOnTheStandInWithHymnOne() {
        String log = out.toString();
        assertTrue(log, log.contains("Using this receiver: \n   OUT MIDI instrument stand-in"));
        // (?s) lets .* run across lines, so the two messages need only appear in this order
        // somewhere in the log.
        assertTrue(log, log.matches("(?s).*B0 7D 00.*B0 7F 00.*"));
        assertTrue(log, log.contains("Selected hymn: 1\ntune = 3\ncartridge = Tamil"));
    }

    @Test
    public void hymnNumberChoosesCartridgeTuneAndSpeedAdjustment() throws Exception {
        controller.updateChosenTune(4);
        assertTrue(out.toString().contains("tune = 5\ncartridge = Sunday School"));
        assertTrue(out.toString().endsWith("Using tempo factor: 1.15\n"));
        controller.updateSpeed(2);
        assertTrue(out.toString().endsWith("Using tempo factor: 1.35\n"));
    }

    @Test
    public void startPlaysVersesWithTheGapThatVerseGapSets() throws Exception {
        controller.notifyStart();
        long first = nextVerse();
        long second = nextVerse();
        // A verse lasts about 0.8 s; gap 0 adds a 1 s pause, gap -5 none.
        assertTrue(second - first > 1600);
        controller.updateGap(-5);
        // Gap -5 gives 1000 + 200 * -5 = 0 ms of pause, so the next verse starts about one verse
        // length after the last.
        assertTrue(nextVerse() - second < 1400);
        assertTrue(out.toString().contains("MIDI out") && out.toString().contains(": 90 43 64"));
    }

    @Test
    public void startDuringAPauseStartsAfreshWithoutTheOldPause() throws Exception {
        controller.notifyStart();
        long first = nextVerse();
        // Sleeping 1.2 s after a verse of about 0.8 s puts the second start about 0.4 s into the 1
        // s pause.
        Thread.sleep(1200);
        controller.notifyStart();
        long again = nextVerse();
        // Under 1.4 s shows that the old pause, which would have ended near 1.8 s, was not waited
        // out. The next check shows that the normal gap is back.
        assertTrue(again - first < 1400);
        assertTrue(nextVerse() - again > 1600);
    }

    @Test
    public void introductionPlaysBeforeTheVerses() throws Exception {
        controller.notifyIntroduction();
        assertEquals("introduction", next());
        nextVerse();
        assertTrue(out.toString().contains(": 90 3C 64"));
    }

    @Test
    public void endingPlaysTheCodaWhereTheTuneHasOne() throws Exception {
        // With no pause, the ending comes soon after the first verse.
        controller.updateGap(-5);
        controller.notifyStart();
        nextVerse();
        // Ending is set while the verse plays, so when it ends, playingVerse and ending are both
        // true and the coda follows without a verse gap.
        controller.notifyEnding();
        assertEquals("coda", next());
        assertEquals("finished", next());
        assertTrue(out.toString().contains(": 90 30 64"));
    }

    @Test
    public void endingWithoutCodaFinishesAfterTheVerse() throws Exception {
        controller.updateChosenTune(2);
        controller.updateGap(-5);
        controller.notifyIntroduction();
        // Ending is set before any verse, but playingVerse is still false when the introduction
        // ends, so one verse plays before finished.
        controller.notifyEnding();
        assertEquals("introduction", next());
        nextVerse();
        assertEquals("finished", next());
        // A further 1.5 s without an event shows that no verse restarts after finished.
        assertNull(events.poll(1500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void stopEndsPlayback() throws Exception {
        controller.updateGap(-5);
        controller.notifyStart();
        nextVerse();
        controller.notifyStop();
        // A verse with no gap would start again well within 1.5 s, so silence shows that the
        // pending pause task saw stopped and did nothing.
        assertNull(events.poll(1500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void pitchTransposesTheNextVerse() throws Exception {
        controller.updatePitch(2);
        controller.notifyStart();
        nextVerse();
        // Gives the verse's notes time to be printed before the log is searched for the transposed
        // note.
        Thread.sleep(500);
        assertTrue(out.toString().contains(": 90 49 64"));

        // Notes on the other channels move with those on channel 0.
        Sequence tune = new Sequence(Sequence.PPQ, 480);
        // A note-on on channel 3 for note 60 at velocity 100, at tick 0.
        tune.createTrack().add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 3, 60, 100), 0));
        ShortMessage moved = (ShortMessage) new PitchProcessor().adjustPitch(2, tune).getTracks()[0].get(0).getMessage();
        // Two semitones up turns 60 into 62, and the next check shows that the channel is kept.
        assertEquals(62, moved.getData1());
        assertEquals(3, moved.getChannel());
    }

    @Test
    public void unmappedHymnIsReportedOnStartAndTheProgramGoesOn() throws Exception {
        try {
            controller.updateChosenTune(99);
        } catch (NullPointerException noCartridge) {
            // The map has no cartridge for it, so no speed adjustment either.
        }
        // Starting without a cartridge is reported through notifyException rather than thrown, and
        // after hymn 1 is chosen again a verse plays.
        controller.notifyStart();
        assertTrue(next().startsWith("exception"));
        controller.updateChosenTune(1);
        controller.notifyStart();
        nextVerse();
    }

    @Test
    public void missingTunePartNamesItsFile() {
        try {
            // This cartridge has no coda resource for tune 12, so getPart's null check throws with
            // the full name it built.
            new Cartridge(Configuration.getCartridges().get("Psalms and Hymns")).getCoda(12);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("No tune file: psalms-and-hymns/012-4C.MID", e.getMessage());
        }
    }
}
