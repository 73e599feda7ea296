/*
 * Switches the arrow-keys mode to MOTOR for the length of a progress and switches it back
 * afterwards, but only if this object made the switch. onProgressStart writes the toggle command
 * when the mode read from the listenable is not MOTOR, waits on that listenable's feedback for
 * MOTOR, and then records the switch in toggled. onProgressEnd reads that flag and the current
 * mode to decide whether to write the toggle command again. Both methods are synchronized, so a
 * start and an end cannot run over the shared flag at once.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.FeedbackListener;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;

class ArrowKeysModeMotorCommandToggler {

    private final CommandWriter toggleArrowKeysModeMotorCommandWriter;

    private final Listenable<ArrowKeysMode> arrowKeysModeListenable;

    /**
     * True only from a start that wrote the toggle command and saw MOTOR, until the next end.
     */
    private boolean toggled;

    ArrowKeysModeMotorCommandToggler(final CommandWriter toggleArrowKeysModeMotorCommandWriter,
                                     final Listenable<ArrowKeysMode> arrowKeysModeListenable) {
        this.toggleArrowKeysModeMotorCommandWriter = toggleArrowKeysModeMotorCommandWriter;
        this.arrowKeysModeListenable = arrowKeysModeListenable;
        this.toggled = false;
    }

    /**
     * Ensure we can move the motor by pressing the arrow keys
     */
    synchronized void onProgressStart() throws CommandException {
        // When the mode is already MOTOR, no command is written and toggled stays false, so the
        // matching end leaves the mode alone.
        if (!arrowKeysModeListenable.readAdmitNullValue().equals(ArrowKeysMode.MOTOR)) {
            this.toggleArrowKeysModeMotorCommandWriter.writeCommand();
            final FeedbackListener<ArrowKeysMode> waiter = new FeedbackListener<>(
                    this.arrowKeysModeListenable);
            waiter.block(ArrowKeysMode.MOTOR);
            // Set only after block returns, so if writeCommand or block throws, a later end writes
            // nothing.
            this.toggled = true;
        }
    }

    /**
     * Disable the ability to move the motor by pressing the arrow keys
     */
    synchronized void onProgressEnd() throws CommandException {
        if (toggled) {
            // If the mode has already left MOTOR, no toggle command is written; the flag is still
            // cleared.
            if (this.arrowKeysModeListenable.readAdmitNullValue().equals(ArrowKeysMode.MOTOR)) {
                try {
                    this.toggleArrowKeysModeMotorCommandWriter.writeCommand();
                } finally {
                    // Clears the flag even when writeCommand throws, so the next end does not
                    // retry the toggle.
                    this.toggled = false;
                }
            }
            this.toggled = false;
        }
    }

}
