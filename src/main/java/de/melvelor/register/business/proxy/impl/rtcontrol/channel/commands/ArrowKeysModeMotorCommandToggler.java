package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.FeedbackListener;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;

/**
 * <pre>
 * Umschalten auf den Motortreiber:
 * x-ter pos beides gedrückt halten
 * x+1-ter single pos drücken
 * x-ter pos beides gedrückt lassen
 * 
 * Abschalten immer:
 * Abschalten x-ter pos beides (1x drücken)
 * 
 * Ziel:
 * Auf den Motortreiber umschalten und danach immer Abschalten.
 * 
 * </pre>
 */
class ArrowKeysModeMotorCommandToggler {

    private final CommandWriter toggleArrowKeysModeMotorCommandWriter;
    private final Listenable<ArrowKeysMode> arrowKeysModeListenable;
    private boolean toggled;

    ArrowKeysModeMotorCommandToggler(CommandWriter toggleArrowKeysModeMotorCommandWriter, Listenable<ArrowKeysMode> arrowKeysModeListenable) {
        this.toggleArrowKeysModeMotorCommandWriter = toggleArrowKeysModeMotorCommandWriter;
        this.arrowKeysModeListenable = arrowKeysModeListenable;
        this.toggled = false;
    }

    /**
     * Toggles arrow keys mode into motor mode, if not already in motor mode.
     * Use together with {@link ArrowKeysModeMotorCommandToggler#onProgressEnd()} !
     * 
     * @throws CommandException
     */
    synchronized void onProgressStart() throws CommandException {
        // The toggle command is written only when the mode is not yet MOTOR. If it already is,
        // toggled stays false, so onProgressEnd writes nothing and leaves the mode as it found it.
        if (!ArrowKeysMode.MOTOR.equals(arrowKeysModeListenable.readAdmitNullValue())) {
            toggleArrowKeysModeMotorCommandWriter.writeCommand();

            // Blocks until the listenable reports MOTOR. toggled is set only after that, so a
            // failed write leaves toggled false.
            FeedbackListener<ArrowKeysMode> waiter = new FeedbackListener<ArrowKeysMode>(arrowKeysModeListenable);
            waiter.block(ArrowKeysMode.MOTOR);
            toggled = true;
        }
    }

    /**
     * Toggles arrow keys mode back, if it was toggled into motor mode by
     * {@link ArrowKeysModeMotorCommandToggler#onProgressStart()} and is still in motor mode.
     * 
     * Use together with {@link ArrowKeysModeMotorCommandToggler#onProgressStart()} !
     * 
     * @throws CommandException
     */
    synchronized void onProgressEnd() throws CommandException {

        // Returns without writing when onProgressStart found MOTOR already, or has not run since
        // the last onProgressEnd.
        if (!toggled) {
            return;
        }

        // Only toggle back if still in motor mode.
        if (arrowKeysModeListenable.readAdmitNullValue().equals(ArrowKeysMode.MOTOR)) {
            // Writing the same toggle command again switches back out of motor mode. If the mode
            // has already left MOTOR, nothing is written. The finally clears toggled even when the
            // write throws.
            try {
                toggleArrowKeysModeMotorCommandWriter.writeCommand();
            } finally {
                toggled = false;
            }
        }
        toggled = false;
    }

}
