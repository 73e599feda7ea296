/*
 * Bundles everything that belongs to one flash: its spinner model, its SetBrightness command, the
 * controller that enables the brightness setter, the listenable that reports its brightness, and
 * the listener that reacts to spinner edits. FlashSelector reads these through the package-private
 * getters to attach one flash's parts to the shared spinner and detach the other's. The same
 * BrightnessSpinnerValueListener object is handed out both as ChangeListener and as MouseListener,
 * so the mouse state it tracks and the values it caches come from the same spinner.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.commands.SetBrightness;

import java.awt.event.MouseListener;

import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class Flash {
    /**
     * Public and static so BrightnessSpinnerValueListener logs through it as well.
     */
    public static final Logger flashLogger = Logger.getLogger(Flash.class);

    private final BrightnessSpinnerValueListener brightnessSpinnerValueListener;
    private final SpinnerModel spinnerModel;
    private final Listenable<Integer> brightnessListenable;
    private final SetBrightness setBrightness;
    private final SetBrightnessEnabledSupportedController setBrightnessEnabledSupportedController;

    public Flash(final BrightnessSpinnerValueListener brightnessSpinnerValueListener, final SpinnerModel spinnerModel, final SetBrightness setBrightness,
            SetBrightnessEnabledSupportedController setBrightnessEnabledSupportedController, Listenable<Integer> brightnessListenable) {
        this.brightnessSpinnerValueListener = brightnessSpinnerValueListener;
        this.spinnerModel = spinnerModel;
        this.setBrightness = setBrightness;
        this.setBrightnessEnabledSupportedController = setBrightnessEnabledSupportedController;
        this.brightnessListenable = brightnessListenable;
    }

    SpinnerModel getSpinnerModel() {
        return spinnerModel;
    }

    SetBrightness getSetBrightness() {
        return setBrightness;
    }

    SetBrightnessEnabledSupportedController getSetBrightnessEnabledSupportedController() {
        return setBrightnessEnabledSupportedController;
    }

    Listenable<Integer> getBrightnessListenable() {
        return brightnessListenable;
    }

    ChangeListener getBrightnessChangeListener() {
        return brightnessSpinnerValueListener;
    }

    MouseListener getMouseListener() {
        return brightnessSpinnerValueListener;
    }
}
