/*
 * Sends the brightness picked on a spinner to the machine in two steps. stateChanged caches the
 * spinner value, but only while the inherited mousePressed flag is set, and updateModel later
 * sends that cached value through SetBrightness inside a HourGlassExecutor task. The two steps
 * share the brightness field, so the value sent is the one the last pressed-mouse change stored,
 * not either double passed to updateModel.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetBrightness;
import de.melvelor.register.presentation.form.prod.register.AbstractSpinnerValueChange;
import de.melvelor.touch.ESpinner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BrightnessSpinnerValueListener extends AbstractSpinnerValueChange implements ChangeListener {
    private final SetBrightness setBrightness;
    private int brightness;

    public BrightnessSpinnerValueListener(final ESpinner spinner, final SetBrightness setBrightness) {
        this.setBrightness = setBrightness;
        this.spinner = spinner;
    }

    /**
     * Locks on this so the check of mousePressed and the write of brightness happen as one step;
     * changes made while mousePressed is false leave brightness as it was.
     */
    public void stateChanged(ChangeEvent changeEvent) {
        synchronized (this) {
            if (mousePressed) {
                brightness = (Integer) spinner.getValue();
                Flash.flashLogger.debug("Brightness changed to " + brightness);
            }
        }
    }

    /**
     * Equal before and after values send nothing. Example: 40.0 and 40.0 return at once, while
     * 40.0 and 45.0 schedule a send of the cached brightness.
     */
    protected void updateModel(double valueBefore, double valueAfter) {
        if (valueBefore == valueAfter) {
            return;
        }
        HourGlassExecutor.scheduleTask(new Task() {
            public void exec() {
                try {
                    Flash.flashLogger.debug("Setting brightness to " + brightness);
                    setBrightness.setBrightness(brightness);
                } catch (MachineException exception) {
                    Flash.flashLogger.error("Couldnot set brightness.", exception);
                }
            }
        });
    }
}
