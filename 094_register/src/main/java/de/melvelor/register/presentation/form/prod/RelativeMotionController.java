package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.RelativeMotion;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 * Controller, which forwards the view to the model and triggers the relative
 * motion of the drive.
 * 
 * 
 */
class RelativeMotionController implements ActionListener {
    enum Direction {
        UP, DOWN
    }

    private static final Logger log = Logger.getLogger(RelativeMotionController.class);

    private final int directionFactor;
    private final IUnitManager unitManager = UnitManager.getInstance();

    private RelativeMotion command;
    private ETextFieldDouble relativePositionTextField;

    /**
     * Constructor.
     * 
     * @param direction
     *            The direction of the relative motion.
     */
    RelativeMotionController(Direction direction) {
        // Any direction other than DOWN, including null, moves up with factor +1.
        this.directionFactor = Direction.DOWN.equals(direction) ? -1 : 1;
    }

    /**
     * Sets the references to model and view.
     * 
     * @param model
     *            The model should be a class of type {@link RelativeMotion}.
     * @param view
     *            The view should be the text field used to input the length
     *            of the relative positioning.
     */
    void setModelAndView(RelativeMotion model, ETextFieldDouble view) {
        // Must be called before the first action event, since both references are used there.
        this.command = model;
        this.relativePositionTextField = view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The outer catch logs any failure reading or converting the field, such as a view not yet
        // set. In that case no move is scheduled.
        try {
            if (e.getSource() instanceof AbstractButton) {
                // Read on the calling thread, so the task uses the value as it was at click time.
                // The converted length is truncated toward zero before the sign is applied. For
                // example, 2.7 gives 2, or -2 for DOWN.
                final int relativePositionMm = directionFactor
                        * (int) unitManager.getMksValue(relativePositionTextField.getValue(),
                                UnitType.LENGTH);
                HourGlassExecutor.scheduleTask(new Task() {

                    @Override
                    public void exec() {
                        try {
                            command.triggerMoveRelative(relativePositionMm);
                        } catch (MachineException ex) {
                            log.error("Caught exception", ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            log.error("Caught exception", ex);
        }
    }
}
