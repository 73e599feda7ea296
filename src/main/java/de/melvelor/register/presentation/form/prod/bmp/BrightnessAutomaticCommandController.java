/*
 * Toggles the brightness automatic from a button or other action source: each action reads the
 * last known BrightnessAutomaticState and runs either the start or the stop command. The read and
 * the command both happen inside a Task handed to HourGlassExecutor, so the choice uses the state
 * as read when the task runs, not when the event fired. A MachineException from either command is
 * logged and not rethrown.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class BrightnessAutomaticCommandController implements ActionListener {
    private static final Logger logger = Logger.getLogger(BrightnessAutomaticCommandController.class);

    /**
     * Read once per action to pick start or stop; this class registers no listener on it.
     */
    private final Listenable<BrightnessAutomaticState> brightnessAutomaticStateListenable;
    private final NoParameterCommand brightnessAutomaticStart;
    private final NoParameterCommand brightnessAutomaticStop;

    public BrightnessAutomaticCommandController(final Listenable<BrightnessAutomaticState> brightnessAutomaticStateListenable, final NoParameterCommand brightnessAutomaticStart,
                                                final NoParameterCommand brightnessAutomaticStop) {
        this.brightnessAutomaticStateListenable = brightnessAutomaticStateListenable;
        this.brightnessAutomaticStart = brightnessAutomaticStart;
        this.brightnessAutomaticStop = brightnessAutomaticStop;
    }

    /**
     * The event itself is ignored. Example: a state of INACTIVE runs the start command; ACTIVE or
     * a null state runs the stop command.
     */
    public void actionPerformed(final ActionEvent e) {
        HourGlassExecutor.scheduleTask(new Task() {
            public void exec() {
                try {
                    // Anything but INACTIVE, including ACTIVE or no state yet, leads to a stop.
                    if (BrightnessAutomaticState.INACTIVE.equals(brightnessAutomaticStateListenable.readAdmitNullValue())) {
                        brightnessAutomaticStart.execute();
                    } else {
                        brightnessAutomaticStop.execute();
                    }
                } catch (final MachineException exception) {
                    logger.error("Couldnot execute brightnessAutomatic[Start|Stop].", exception);
                }
            }
        });
    }
}
