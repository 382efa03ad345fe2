/*
 * Builds the table of tune cartridges the player can use, as a map from display name to a
 * CartridgeProperties object. Four cartridges are defined as anonymous classes that return fixed
 * values. All four share "A", "B" and "C" for the three section suffixes and ".MID" for the file
 * type. They differ in pad amount, tune prefix and suffix, speed adjustment and location. The
 * controller looks cartridges up by these same name strings, so each map key and its
 * getCartridgeName result must stay equal.
 */
package com.landarex.george.application;

import com.landarex.george.application.cartridge.CartridgeProperties;

import java.util.HashMap;
import java.util.Map;

public class Configuration {
    /**
     * Creates a fresh map and fresh anonymous instances on every call, so a caller may change the
     * returned map without affecting later calls.
     */
    public static Map<String, CartridgeProperties> getCartridges() {
        // A HashMap gives no iteration order, so code that takes the first value, as the
        // controller's constructor does, gets whichever cartridge hashing puts first rather than
        // Psalms and Hymns.
        Map<String, CartridgeProperties> properties = new HashMap<>();

        /*
            Psalms and Hymns
         */
        CartridgeProperties psalmsAndHymns = new CartridgeProperties() {
            @Override
            public String getCartridgeName() {
                return "Psalms and Hymns";
            }

            @Override
            public String getIntroductionSuffix() {
                return "A";
            }

            @Override
            public String getMainTuneSuffix() {
                return "B";
            }

            @Override
            public String getCodaSuffix() {
                return "C";
            }

            @Override
            public int getPadAmount() {
                return 3;
            }

            public String getCartridgeTunePrefix() {
                return "";
            }

            public String getCartridgeTuneSuffix() {
                // Psalms and Hymns is the only cartridge here with a non-empty tune suffix.
                return "-4";
            }

            // Returning the name makes any string conversion of this object show the same text
            // that is used as its map key.
            public String toString() {
                return this.getCartridgeName();
            }

            public double getSpeedAdjustment() {
                return 0.0d;
            }

            @Override
            public String getCartridgeTuneFileType() {
                return ".MID";
            }

            @Override
            public String getCartridgeLocation() {
                return "psalms-and-hymns";
            }
        };
        // Keying by getCartridgeName keeps the map key and the reported name from drifting apart;
        // a later put with an equal name would replace the earlier entry.
        properties.put(psalmsAndHymns.getCartridgeName(), psalmsAndHymns);

        /*
            Sunday School
         */
        CartridgeProperties sundaySchool = new CartridgeProperties() {
            @Override
            public String getCartridgeName() {
                return "Sunday School";
            }

            @Override
            public String getIntroductionSuffix() {
                return "A";
            }

            @Override
            public String getMainTuneSuffix() {
                return "B";
            }

            @Override
            public String getCodaSuffix() {
                return "C";
            }

            @Override
            public int getPadAmount() {
                return 3;
            }

            public String getCartridgeTunePrefix() {
                return "";
            }

            public String getCartridgeTuneSuffix() {
                return "";
            }

            public String toString() {
                return this.getCartridgeName();
            }

            public double getSpeedAdjustment() {
                // Sunday School alone has a non-zero adjustment; on each selection the controller
                // passes the selected Cartridge's adjustment to the player.
                return -1.5d;
            }

            @Override
            public String getCartridgeTuneFileType() {
                return ".MID";
            }

            @Override
            public String getCartridgeLocation() {
                return "sunday-school";
            }
        };
        properties.put(sundaySchool.getCartridgeName(), sundaySchool);

        /*
            Supplement
         */
        CartridgeProperties supplement = new CartridgeProperties() {
            @Override
            public String getCartridgeName() {
                return "Supplement";
            }

            @Override
            public String getIntroductionSuffix() {
                return "A";
            }

            @Override
            public String getMainTuneSuffix() {
                return "B";
            }

            @Override
            public String getCodaSuffix() {
                return "C";
            }

            // Supplement and Tamil use a pad amount of 2, while the other two cartridges use 3.
            public int getPadAmount() {
                return 2;
            }

            public String getCartridgeTunePrefix() {
                // Supplement and Tamil are the two cartridges with a non-empty tune prefix, "S"
                // and "T" respectively.
                return "S";
            }

            public String getCartridgeTuneSuffix() {
                return "";
            }

            public String toString() {
                return this.getCartridgeName();
            }

            public double getSpeedAdjustment() {
                return 0.0d;
            }

            @Override
            public String getCartridgeTuneFileType() {
                return ".MID";
            }

            @Override
            public String getCartridgeLocation() {
                return "supplement";
            }
        };
        properties.put(supplement.getCartridgeName(), supplement);

        /*
            Tamil
         */
        CartridgeProperties tamil = new CartridgeProperties() {
            @Override
            public String getCartridgeName() {
                return "Tamil";
            }

            @Override
            public String getIntroductionSuffix() {
                return "A";
            }

            @Override
            public String getMainTuneSuffix() {
                return "B";
            }

            @Override
            public String getCodaSuffix() {
                return "C";
            }

            public int getPadAmount() {
                return 2;
            }

            public String getCartridgeTunePrefix() {
                return "T";
            }

            public String getCartridgeTuneSuffix() {
                return "";
            }

            public String toString() {
                return this.getCartridgeName();
            }

            public double getSpeedAdjustment() {
                return 0.0d;
            }

            @Override
            public String getCartridgeTuneFileType() {
                return ".MID";
            }

            @Override
            public String getCartridgeLocation() {
                return "tamil";
            }
        };
        properties.put(tamil.getCartridgeName(), tamil);

        // Holds all four entries; the caller owns the map from here on.
        return properties;
    }
}
