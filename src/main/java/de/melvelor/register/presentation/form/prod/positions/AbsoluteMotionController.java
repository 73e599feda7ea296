package de.melvelor.register.presentation.form.prod.positions;

import de.melvelor.commons.task.Task;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 * Provides absolute motion control.
 *  <p/>
 *  The motion controller has two input parameters:
 *  <ul>
 *  <li> The absolute motion command defined by the interface AbsoluteMotion.
 *  <li> The absolute motion text field that provides the destination motor position.
 *  <p/>
 *  Two user inputs are handled by this motion controller class:
 *  <ul>
 *  <li> Button pressed for absolute motion command. 
 *  <li> Absolute position used after button press.
 *  </ul>
 *  @see AbsoluteMotion 
 *  @see ETextFieldDouble 
 */
public class AbsoluteMotionController
    implements ActionListener {

    private static final Logger log     = Logger.getLogger(AbsoluteMotionController.class);

    private IUnitManager        unitManager = UnitManager.getInstance();
    private AbsoluteMotion      command;
    private ETextFieldDouble    absolutePositionTextField;

    /** Used to set the absolute motion model and view. */
    public void setModelAndView(AbsoluteMotion model, ETextFieldDouble view) {

        // Both must be set before the first button event: the field is read on the press and the
        // command is used by the scheduled task.
        this.command = model;
        this.absolutePositionTextField = view;
    }

    /**
     * Absolute motion button pressed. Runs the absolute motion.
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        try {
            if (event.getSource() instanceof AbstractButton) {
                // The field is read and converted here, on the event thread, so the task moves to
                // the value shown at the press even if the field is edited afterwards. The short
                // cast drops any fraction, e.g. 12.7 becomes 12.
                final short absolutePositionMm = (short) unitManager
                        .getMksValue(absolutePositionTextField.getValue(), UnitType.LENGTH);

                HourGlassExecutor.scheduleTask(new Task() {

                    @Override
                    public void exec() {
                        try {
                            command.triggerMoveAbsolute(absolutePositionMm);
                        }
                        catch (MachineException e) {
                            log.error("Caught exception", e);
                        }
                    }
                });
            }
        }
        catch (Exception ex) {
            log.error("Caught exception", ex);
        }
    }

}
