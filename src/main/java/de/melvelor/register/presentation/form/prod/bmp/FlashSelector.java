/*
 * Switches one shared brightness spinner between two flashes. select first detaches everything of
 * the flash currently attached, then attaches the chosen Flash: its spinner model, its change
 * listener, its mouse listener on each button child of the spinner, its enable controller on the
 * automatic state and on the SetBrightness enabled-supported listenable, and the shared feedback
 * listener on its brightness listenable. currentFlash is the only state linking the calls, so a
 * later removal undoes what the previous select added. dispose detaches without attaching
 * anything.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.touch.ESpinner;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

public class FlashSelector {
    private final Logger logger = Logger.getLogger(FlashSelector.class);

    private final Flash flashOne;
    private final Flash flashTwo;
    private Flash currentFlash;

    private final ESpinner brightnessSpinner;
    /**
     * Model with value, bounds and step all 0, set on the spinner while no flash is attached so
     * the spinner no longer shows the detached flash's model.
     */
    private final SpinnerNumberModel nullSpinnerNumberModel = new SpinnerNumberModel(0, 0, 0, 0);
    private final Listenable.Listener<Integer> brightnessFeedbackListener;

    private final Listenable<BrightnessAutomaticState> brightnessAutomaticStateListenable;

    public FlashSelector(final ESpinner brightnessSpinner, final Listenable.Listener<Integer> brightnessFeedbackListener,
            final Listenable<BrightnessAutomaticState> brightnessAutomaticStateListenable, final Flash flashOne, final Flash flashTwo) {
        this.brightnessSpinner = brightnessSpinner;
        this.brightnessFeedbackListener = brightnessFeedbackListener;
        this.brightnessAutomaticStateListenable = brightnessAutomaticStateListenable;

        this.flashOne = flashOne;
        this.flashTwo = flashTwo;

    }

    private void removeListeners() {
        logger.debug("removing listeners from " + currentFlash);
        // Before the first select nothing has been attached, so there is nothing to undo.
        if (currentFlash == null) {
            return;
        }

        brightnessSpinner.setModel(nullSpinnerNumberModel);
        brightnessSpinner.removeChangeListener(currentFlash.getBrightnessChangeListener());

        // Walks the spinner's direct children and removes the mouse listener from each
        // AbstractButton, mirroring the loop in select that added it.
        for (int i = 0; i < brightnessSpinner.getComponentCount(); i++) {
            final Component c = brightnessSpinner.getComponent(i);
            if (c instanceof AbstractButton) {
                c.removeMouseListener(currentFlash.getMouseListener());
            }
        }

        brightnessAutomaticStateListenable.removeListener(currentFlash.getSetBrightnessEnabledSupportedController().getBrightnessAutomaticStateListener());
        currentFlash.getSetBrightness().getEnabledSupportedListenable().removeListener(
                currentFlash.getSetBrightnessEnabledSupportedController().getEnabledSupportedListener());
        currentFlash.getBrightnessListenable().removeListener(brightnessFeedbackListener);
    }

    /**
     * Only 1 and 2 are accepted. Example: 3 throws IllegalArgumentException, but after the current
     * flash was already detached, so the spinner stays on the empty model while currentFlash still
     * names the old flash.
     */
    public void select(int flash) {
        logger.debug("select");
        removeListeners();

        if (flash == 1) {
            currentFlash = flashOne;
        } else if (flash == 2) {
            currentFlash = flashTwo;
        } else {
            throw new IllegalArgumentException("Value " + flash + " for flash not allowed.");
        }

        brightnessSpinner.setModel(currentFlash.getSpinnerModel());
        brightnessSpinner.addChangeListener(currentFlash.getBrightnessChangeListener());

        for (int i = 0; i < brightnessSpinner.getComponentCount(); i++) {
            final Component c = brightnessSpinner.getComponent(i);
            if (c instanceof AbstractButton) {
                c.addMouseListener(currentFlash.getMouseListener());
            }
        }

        // The enable controller hears automatic state changes only while its flash is selected;
        // the other flash's controller stops receiving them until it is selected again.
        brightnessAutomaticStateListenable.addListener(currentFlash.getSetBrightnessEnabledSupportedController().getBrightnessAutomaticStateListener());
        currentFlash.getSetBrightness().getEnabledSupportedListenable().addListener(
                currentFlash.getSetBrightnessEnabledSupportedController().getEnabledSupportedListener());
        currentFlash.getBrightnessListenable().addListener(brightnessFeedbackListener);
    }

    public void dispose() {
        logger.debug("dispose");
        removeListeners();
    }
}
