/*
 * Builds a ready-to-use MIDI sequencer for the player. It opens a sequencer that is not tied to
 * the default synthesizer and wires its transmitter to an external receiver when one is found. It
 * then plays a short controller sequence and installs a listener that stops playback and notifies
 * the caller at end of track. detectReceiver prints every device, then picks the first
 * output-capable device that is not a sequencer, a synthesizer or one of two named system devices,
 * and otherwise falls back to the system default receiver.
 */
package com.landarex.george.application.midi;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;
import javax.sound.midi.Transmitter;

public class MidiSystemHelper {

	public static Sequencer setupMidi(Player.PlayerEventsListener eventsListener)
			throws MidiUnavailableException {

		System.out.println("Setting up MIDI player");
		// Create a sequencer for the sequence
		Sequencer sequencer = MidiSystem.getSequencer(false);
		sequencer.open();

		System.out.println("Set up sequencer");

		// Connect the sequencer to the detected receiver
		Transmitter midiTransmitter = sequencer.getTransmitter();
		Receiver receiver;
		// If no receiver can be obtained, the already opened sequencer is closed before the
		// exception is rethrown, so a failed setup does not leave it open.
		try {
			receiver = detectReceiver();
		} catch (MidiUnavailableException e) {
			sequencer.close();
			throw e;
		}
		midiTransmitter.setReceiver(receiver);

		// This sets and starts its own sequence on the sequencer, so any sequence the caller sets
		// later replaces it.
		sendOmniOn(sequencer);

		addEndOfSequenceListener(sequencer, eventsListener);

		return sequencer;
	}

	private static Receiver detectReceiver() throws MidiUnavailableException {

		System.out.println("Detecting MIDI Receiver");

		MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();
		System.out.println("Found MIDI Receivers:");
		outputMidiInformation(infos);

		Receiver receiver;

		for (MidiDevice.Info info : infos) {
			MidiDevice midiDevice = MidiSystem.getMidiDevice(info);

			// Sequencers and synthesizers are skipped, so only other device types can be chosen in
			// this loop.
			if (midiDevice instanceof Sequencer) {
				continue;
			}

			if (midiDevice instanceof Synthesizer) {
				continue;
			}

			// These two devices are excluded by exact name match only.
			if (info.getName().equals("Microsoft MIDI Mapper")) {
				continue;
			}
			if (info.getName().equals("Microsoft GS Wavetable Synth")) {
				continue;
			}

			// The API reports -1 for an unlimited number of receivers, so any nonzero value counts
			// as able to receive.
			if (midiDevice.getMaxReceivers() != 0) {
				receiver = midiDevice.getReceiver();
				midiDevice.open();
				System.out.println("Using this receiver: ");
				System.out.println(getDeviceRender(info, midiDevice));
				return receiver;
			}
		}

		// This is reached only when no device in the list qualified.
		receiver = MidiSystem.getReceiver();
		System.out.println("Using this receiver: " + receiver);
		return receiver;
	}

	private static void outputMidiInformation(MidiDevice.Info[] infos) {
		for (MidiDevice.Info info : infos) {
			try {
				System.out.println(getDeviceRender(info, MidiSystem.getMidiDevice(info)));
			} catch (MidiUnavailableException ignored) {
			}
		}

		if (infos.length == 0) {
			System.out.println("[No devices available]");
		}
	}

	/**
	 * Produces a line such as "IN OUT name, vendor, version, description", with blanks of equal
	 * width in place of a missing IN or OUT so the columns stay aligned. A count of -1 (unlimited)
	 * also counts as allowed.
	 */
	private static String getDeviceRender(MidiDevice.Info info, MidiDevice midiDevice) {
		boolean allowsInput = midiDevice.getMaxTransmitters() != 0;
		boolean allowsOutput = midiDevice.getMaxReceivers() != 0;

		return "" +
				(allowsInput ? "IN " : "   ") +
				(allowsOutput ? "OUT " : "    ") +
				info.getName() + ", "
				+ info.getVendor() + ", "
				+ info.getVersion() + ", "
				+ info.getDescription();
	}

	private static void addEndOfSequenceListener(final Sequencer sequencer,
	                                             final Player.PlayerEventsListener eventsListener) {
		sequencer.addMetaEventListener(new MetaEventListener() {
			@Override
			public void meta(MetaMessage event) {
				if (event.getType() == 47) { // 47 is end of track
					// Stop sequencer
					try {
						sequencer.stop();
					} catch (Throwable th) {
						th.printStackTrace();
					}

					// The listener is notified even when stopping threw, because that failure is
					// only printed.
					eventsListener.notifyFinishedPlaying();
				}
			}
		});
	}

	/**
	 * Plays a short sequence sending controller messages 125 and 127 on channel 0.
	 */
	private static void sendOmniOn(Sequencer sequencer) {
		try {
			// The sequence uses PPQ timing at 24 ticks per quarter note, and both controller
			// events sit at tick 0 on one track.
			Sequence s = new Sequence(Sequence.PPQ, 24);
			Track t = s.createTrack();

			ShortMessage mm = new ShortMessage();
			mm.setMessage(ShortMessage.CONTROL_CHANGE, 0x7D, 0x00);
			MidiEvent me = new MidiEvent(mm, 0);
			t.add(me);

			mm = new ShortMessage();
			mm.setMessage(ShortMessage.CONTROL_CHANGE, 0x7F, 0x00);
			me = new MidiEvent(mm, 0);
			t.add(me);

			sequencer.setSequence(s);
			sequencer.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
