package com.landarex.george.application.cartridge;

/**
 * Describes one cartridge: its name, how its tune files are named and where they lie, and its
 * speed adjustment.
 */
public interface CartridgeProperties {
    String getCartridgeName();

    String getIntroductionSuffix();

    String getMainTuneSuffix();

    String getCodaSuffix();

    /**
     * This is the minimum digit count of the tune number in file names. With 3, tune 12 becomes
     * "012".
     */
    int getPadAmount();

    String getCartridgeTunePrefix();

    String getCartridgeTuneSuffix();

    double getSpeedAdjustment();

    String getCartridgeTuneFileType();

    String getCartridgeLocation();
}
