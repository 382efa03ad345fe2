/*
 * STAND-IN, not part of the program: the external MIDI instrument is a device that can't be
 * attached here. This provider offers one MIDI output device whose receiver prints each message
 * it gets, with the milliseconds since the device opened, as "MIDI out 1234 ms: 90 3C 64".
 * It is on the test class path only.
 */
package standin;

import java.util.Collections;
import java.util.List;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.spi.MidiDeviceProvider;

public class MidiInstrumentStandIn extends MidiDeviceProvider {
    private static final MidiDevice.Info INFO =
            new MidiDevice.Info("MIDI instrument stand-in", "stubs", "Prints the MIDI messages it gets", "1.0") {
            };
    private static final Device DEVICE = new Device();

    @Override
    public MidiDevice.Info[] getDeviceInfo() {
        return new MidiDevice.Info[] {INFO};
    }

    @Override
    public MidiDevice getDevice(MidiDevice.Info info) {
        if (info != INFO) {
            throw new IllegalArgumentException("Not this provider's device: " + info);
        }
        return DEVICE;
    }

    private static class Device implements MidiDevice, Receiver {
        private volatile long openedAt = -1;

        /**
         * The Receiver contract throws IllegalStateException once a receiver is closed, but this
         * stub ignores timeStamp and keeps printing after close, showing 0 ms because -1 / 1000 is
         * 0.
         */
        public void send(MidiMessage message, long timeStamp) {
            StringBuilder line = new StringBuilder("MIDI out " + getMicrosecondPosition() / 1000 + " ms:");
            byte[] bytes = message.getMessage();
            for (int i = 0; i < message.getLength(); i++) {
                line.append(String.format(" %02X", bytes[i] & 0xFF));
            }
            System.out.println(line);
        }

        public MidiDevice.Info getDeviceInfo() {
            return INFO;
        }

        public void open() {
            if (openedAt < 0) {
                openedAt = System.nanoTime();
            }
        }

        public void close() {
            openedAt = -1;
        }

        public boolean isOpen() {
            return openedAt >= 0;
        }

        public long getMicrosecondPosition() {
            return isOpen() ? (System.nanoTime() - openedAt) / 1000 : -1;
        }

        public int getMaxReceivers() {
            return -1;
        }

        public int getMaxTransmitters() {
            return 0;
        }

        public Receiver getReceiver() {
            return this;
        }

        public List<Receiver> getReceivers() {
            return Collections.<Receiver>singletonList(this);
        }

        public Transmitter getTransmitter() throws MidiUnavailableException {
            throw new MidiUnavailableException("The instrument stand-in has no MIDI input");
        }

        public List<Transmitter> getTransmitters() {
            return Collections.emptyList();
        }
    }
}
