/*
 * Opens one part of a numbered tune as a class-path resource whose name joins the cartridge's
 * location, prefix, zero-padded number, suffix, part suffix and file type. The introduction, full
 * tune and coda differ only in the part suffix, and the caller owns the returned stream.
 */
package com.landarex.george.application.cartridge;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens the parts of a cartridge's tunes from the class path, named
 * location/prefix + zero-padded tune number + suffix + part suffix + file type.
 */
public class Cartridge {
    private final CartridgeProperties properties;

    public Cartridge(CartridgeProperties properties) {
        this.properties = properties;
    }

    public double getSpeedAdjustment() {
        return properties.getSpeedAdjustment();
    }

    public InputStream getIntroduction(int tune) throws FileNotFoundException {
        return getPart(tune, properties.getIntroductionSuffix());
    }

    public InputStream getFullTune(int tune) throws FileNotFoundException {
        return getPart(tune, properties.getMainTuneSuffix());
    }

    public InputStream getCoda(int tune) throws FileNotFoundException {
        return getPart(tune, properties.getCodaSuffix());
    }

    private InputStream getPart(int tune, String partSuffix) throws FileNotFoundException {
        // The pad amount is the width of the number: with 3, "%03d" turns tune 12 into "012".
        String name = properties.getCartridgeLocation() + "/" + properties.getCartridgeTunePrefix()
                + String.format("%0" + properties.getPadAmount() + "d", tune)
                + properties.getCartridgeTuneSuffix() + partSuffix + properties.getCartridgeTuneFileType();
        InputStream stream = Cartridge.class.getClassLoader().getResourceAsStream(name);
        // The class loader gives null rather than throwing when no resource has this name, and
        // this check turns that into the declared exception.
        if (stream == null) {
            throw new FileNotFoundException("No tune file: " + name);
        }
        return stream;
    }
}
