/*
 * Transposes a MIDI sequence. adjustPitch copies every track into a new sequence with the same
 * division type and resolution. Each three-byte note-on or note-off event is replaced with one
 * whose key number is shifted by skew, and all other events are kept as they are.
 */
package com.landarex.george.application.midi;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

public class PitchProcessor {

	public static final int NOTE_ON = 0x90;
	public static final int NOTE_OFF = 0x80;

	public Sequence adjustPitch(int skew, Sequence s) throws Exception {

		System.out.println("Adjusting sequence by: " + skew + " skew");

		Sequence skewedSequence = new Sequence(s.getDivisionType(), s.getResolution());
		for (Track track : s.getTracks()) {
			Track skewedTrack = skewedSequence.createTrack();
			for (int i = 0; i < track.size(); i++) {
				MidiEvent event = track.get(i);
				MidiMessage message = event.getMessage();
				MidiEvent result = event;
				// Note on and note off events are changed on every channel.
				int command = message.getStatus() & 0xF0;
				if (command == NOTE_ON || command == NOTE_OFF) {
					byte[] data = message.getMessage();
					if (data.length == 3) {
						ShortMessage mm = new ShortMessage();
						// A shifted key outside 0..127 makes setMessage throw
						// InvalidMidiDataException, which propagates to the caller.
						mm.setMessage(message.getStatus(), data[1] + skew, data[2]);
						result = new MidiEvent(mm, event.getTick());
					}
				}
				skewedTrack.add(result);
			}
		}

		return skewedSequence;
	}
}
