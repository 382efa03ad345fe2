/*
 * Creates and shows the application's main window. Its content is the main panel of a GeorgeUI
 * built from the controller and cartridge names, it is fixed at 220 by 280 pixels, and the program
 * exits when it is closed.
 */
package com.landarex.george.application.ui;

import com.landarex.george.application.controller.Controller;

import java.awt.Dimension;
import java.util.Set;

import javax.swing.JFrame;

public class ApplicationFrame extends JFrame {

	private final GeorgeUI georgeUI;

	public ApplicationFrame(Controller controller, Set<String> cartridgeNames, String applicationName) {
		super(applicationName);

		georgeUI = new GeorgeUI(controller, cartridgeNames);
		setContentPane(georgeUI.mainPanel);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		setSize(220, 280);
		// Using one size as the preferred, minimum and maximum size, together with
		// setResizable(false), keeps pack from changing the window size.
		final Dimension size = new Dimension(220, 280);
		setPreferredSize(size);
		setMaximumSize(size);
		setMinimumSize(size);
		setResizable(false);
		pack();
		setVisible(true);
	}
}
