/*
 * Turns a hymn number into a cartridge name and tune number through the TuneMap, then applies both
 * through the base controller.
 */
package com.landarex.george.application;

import com.landarex.george.application.cartridge.CartridgeProperties;
import com.landarex.george.application.controller.Controller;
import com.landarex.george.tamil.TuneMap;

import java.util.Map;

public class TamilController extends Controller {
    private final TuneMap tuneMap;

    public TamilController(Map<String, CartridgeProperties> cartridgeProperties, TuneMap tuneMap) {
        super(cartridgeProperties);

        this.tuneMap = tuneMap;
        updateChosenTune(1);
    }

    /**
     * Left empty, so outside selections and the base constructor's initial selection are ignored;
     * the cartridge changes only through hymn numbers.
     */
    @Override
    public void notifyCartridgeSelected(String selectedItem) {

    }

    @Override
    public void updateChosenTune(int value) {
        String cartridge = tuneMap.getCartridge(value);
        int tune = tuneMap.getTune(value);
        System.out.println("Selected hymn: " + value);
        System.out.println("tune = " + tune);
        System.out.println("cartridge = " + cartridge);

        // Calls super to bypass the empty override, so the cartridge is switched before the tune
        // number is stored.
        super.notifyCartridgeSelected(cartridge);
        super.updateChosenTune(tune);
    }
}
