package de.melvelor.register.presentation.form.prod.positions;

import de.melvelor.commons.task.Task;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.RelativeMotion;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 * Provides relative motion control.
 *  <p/>
 *  The motion controller has two input parameters:
 *  <ul>
 *  <li> The relative motion command defined by the interface RelativeMotion.
 *  <li> The relative motion text field that provides the relative distance.
 *  <p/>
 *  Three user inputs are handled by this motion controller class:
 *  <ul>
 *  <li> Button pressed for the up-direction of the relative motion command. 
 *  <li> Button pressed for the down-direction of the relative motion command. 
 *  <li> Relative distance used for relative motion in the selected direction.
 *  </ul>
 *  @see RelativeMotion 
 *  @see ETextFieldDouble 
 */
public class RelativeMotionController implements ActionListener {

    /**
     * UP moves by the entered distance, DOWN by its negation.
     */
    public enum Direction {UP,DOWN};

    private final static Logger log     = Logger.getLogger(RelativeMotionController.class);

    private final   int         directionFactor;
    private final   IUnitManager unitManager = UnitManager.getInstance();

    private RelativeMotion      command;
    private ETextFieldDouble    relativePositionTextField;

    /** Used to set the up/down direction of the relative motion.*/
    public RelativeMotionController(Direction direction) {

        // Anything other than DOWN, including null, counts as UP.
        directionFactor = Direction.DOWN.equals(direction) ? -1 : 1;

    }

    /** Used to set the relative motion model and view. */
    public void setModelAndView(RelativeMotion model, ETextFieldDouble view) {

        // Must be set before the first button event, because actionPerformed reads the field and
        // the task uses the command.
        this.command = model;
        relativePositionTextField = view;
    }

    /**
     * Down- or Up-Button pressed for relative motion in the selected direction. Runs the relative motion.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        try {
            if (e.getSource() instanceof AbstractButton) {
                // Read and converted on the event thread at the press, so later edits do not
                // change the scheduled move. The int cast truncates before the sign is applied, so
                // both directions move the same distance: a converted 2.9 gives 2 for UP and -2
                // for DOWN.
                final int relativePositionMm = directionFactor
                        * (int) unitManager.getMksValue(relativePositionTextField.getValue(), UnitType.LENGTH);

                HourGlassExecutor.scheduleTask(new Task() {

                    @Override
                    public void exec() {
                        try {
                            command.triggerMoveRelative(relativePositionMm);
                        }
                        catch (MachineException ex) {
                            log.error("Caught exception", ex);
                        }
                    }
                });

            }
        }
        catch (Exception ex) {
            // Failures while reading or converting the field are logged and no move is scheduled.
            log.error("Caught exception", ex);
        }

    }

}
