package com.landarex.george.application.ui;

import com.landarex.george.application.controller.Controller;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GeorgeUI {
    public JPanel mainPanel;
    private JComboBox comboBox1;
    private JSpinner spinner1;
    private JButton introductionButton;
    private JButton startButton;
    private JButton stopButton;
    private JButton endingButton;
    private JSlider speedSlider;
    private JSlider verseGap;
    private ScheduledExecutorService executorService;

    /**
     * Builds the form, fills the combo box with the given names and forwards every control change
     * to the controller.
     */
    public GeorgeUI(final Controller controller, Set<String> cartridgeProperties) {
        $$$setupUI$$$();

        // This single-thread executor is created but not used by any code in this class.
        executorService = new ScheduledThreadPoolExecutor(1);

        // The combo box shows only these names; they need not be cartridge names known to the
        // controller.
        for(String cartridgeProperty : cartridgeProperties) {
            comboBox1.addItem(cartridgeProperty);
        }

        comboBox1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.notifyCartridgeSelected((String)comboBox1.getSelectedItem());
            }
        });

        introductionButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                controller.notifyIntroduction();
            }
        });

        endingButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                controller.notifyEnding();
            }
        });

        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                controller.notifyStart();
            }
        });

        stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                controller.notifyStop();
            }
        });

        // Losing focus also pushes the spinner value, catching a typed number that was not
        // committed as a change.
        spinner1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent focusEvent) {
                controller.updateChosenTune((Integer)spinner1.getValue());
            }
        });
        // The value is set to 1 before the change listener is added, so this initial value reaches
        // no controller.
        spinner1.setValue(1);
        spinner1.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                // Each step sends a new tune number; the cast assumes the spinner keeps its
                // default integer model.
                controller.updateChosenTune((Integer)spinner1.getValue());
            }
        });

        speedSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                // Fires on every slider movement, including while dragging, so the tempo changes
                // as the thumb moves.
                controller.updateSpeed(speedSlider.getValue());
            }
        });

        verseGap.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                // Fires while dragging too; a playing runner gets each new gap at once.
                controller.updateGap(verseGap.getValue());
            }
        });
    }

    private void createUIComponents() {
    }

    /**
     * Builds the component tree and grid layout of the form.
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setMaximumSize(new Dimension(560, 360));
        mainPanel.setMinimumSize(new Dimension(560, 360));
        mainPanel.setPreferredSize(new Dimension(560, 360));
        final Container panel1 = new JPanel();
        panel1.setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        mainPanel.add(panel1, gbc);
        comboBox1 = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(comboBox1, gbc);
        spinner1 = new JSpinner();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(spinner1, gbc);
        introductionButton = new JButton();
        introductionButton.setLabel("Introduction");
        introductionButton.setText("Introduction");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(introductionButton, gbc);
        endingButton = new JButton();
        endingButton.setText("Ending");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(endingButton, gbc);
        startButton = new JButton();
        startButton.setLabel("Start");
        startButton.setText("Start");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(startButton, gbc);
        speedSlider = new JSlider();
        speedSlider.setPaintTicks(false);
        speedSlider.setMajorTickSpacing(1);
        // Minimum is set before the value and maximum, so the value 0 lies inside the range when
        // set. Range -5 to 5 matches the tempo factor 0.8 to 1.8 in Player.
        speedSlider.setMinimum(-5);
        speedSlider.setValue(0);
        speedSlider.setMaximum(5);
        speedSlider.setSnapToTicks(true);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(speedSlider, gbc);
        verseGap = new JSlider();
        verseGap.setPaintTicks(false);
        verseGap.setMajorTickSpacing(1);
        // Same -5 to 5 range as speed; how a negative gap is handled lies with the runner.
        verseGap.setMinimum(-5);
        verseGap.setValue(0);
        verseGap.setMaximum(5);
        verseGap.setSnapToTicks(true);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(verseGap, gbc);
        final JLabel label1 = new JLabel();
        label1.setText("Speed");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        // Labels sit in column 0 with a 10 pixel left inset, sliders in column 1; buttons span
        // both columns.
        gbc.insets = new Insets(0, 10, 0, 0);
        panel1.add(label1, gbc);
        final JLabel label2 = new JLabel();
        label2.setText("Verse Gap");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 10, 0, 0);
        panel1.add(label2, gbc);
        stopButton = new JButton();
        stopButton.setText("Stop");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(stopButton, gbc);
    }

    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
