package com.landarex.george.application.ui;

import com.landarex.george.application.controller.Controller;

import java.awt.Dimension;
import java.util.Set;

import javax.swing.JFrame;

public class ApplicationFrame extends JFrame {
    private final GeorgeUI georgeUI;

    public ApplicationFrame(Controller controller, Set<String> cartridgeProperties, String applicationName) {
        super(applicationName);

        georgeUI = new GeorgeUI(controller, cartridgeProperties);

        // The form's panel asks for 560x360, but the frame is fixed at 220x260 and cannot be
        // resized, so the layout shrinks to fit.
        setContentPane(georgeUI.mainPanel);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(220, 260);

        Dimension dimension = new Dimension(220, 260);
        setPreferredSize(dimension);
        setMaximumSize(dimension);
        setMinimumSize(dimension);
        setResizable(false);

        // pack() runs after the preferred size is set, so the window opens at 220x260.
        pack();
        setVisible(true);
    }
}
