/*
 * Entry point: loads the cartridge table, builds a TamilController from it and a new TuneMap, and
 * gives that controller to an ApplicationFrame along with "Tamil Hymns" twice.
 */
package com.landarex.george.application;

import com.landarex.george.application.cartridge.CartridgeProperties;
import com.landarex.george.application.ui.ApplicationFrame;
import com.landarex.george.tamil.TuneMap;

import java.util.Collections;
import java.util.Map;

public class Main {
    public static void main(String args[]) throws Exception {
        Map<String, CartridgeProperties> cartridges = Configuration.getCartridges();
        new ApplicationFrame(new TamilController(cartridges, new TuneMap()), Collections.singleton("Tamil Hymns"), "Tamil Hymns");
    }
}
