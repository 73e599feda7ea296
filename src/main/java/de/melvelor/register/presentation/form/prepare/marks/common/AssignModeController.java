package de.melvelor.register.presentation.form.prepare.marks.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.form.prepare.marks.mode.AssignModeChanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * Controller um den aktuellen Zuordnungsmodus von Marken zu Druckwerken zu steuern und darzustellen.
 */
public class AssignModeController implements ActionListener, Listenable.InitialStateInterestedListener<String> {
    private static final Logger logger = Logger.getLogger(AssignModeController.class);

    private final String assignMode;
    private final AssignModeChanger assignModeChanger;

    private String currentAssignMode;

    public AssignModeController(String assignMode, AssignModeChanger assignModeChanger) {
        this.assignMode = assignMode;
        this.assignModeChanger = assignModeChanger;
    }

    /**
     * There is one controller per mode button. Pressing the button of the mode that is already
     * active requests null, meaning no mode. Otherwise this button's mode is requested.
     */
    public synchronized void actionPerformed(ActionEvent actionEvent) {
        String changeToAssignMode = assignMode;
        if (currentAssignMode != null && currentAssignMode.equals(assignMode)) {
            // Der aktiv Button wurde ein zweites mal gedrückt, daher wird er nun auf null gesetzt.
            changeToAssignMode = null;
        }
        logger.debug("actionPerformed, setting assignMode to " + changeToAssignMode);
        assignModeChanger.change(changeToAssignMode);
    }

    // Der aktuelle Zuordnungsmodus hat sich geändert
    public synchronized void changed(String newAssignMode) {
        // The current mode is learned only from this notification, never set in actionPerformed,
        // so it always matches what AssignModeChanger applied.
        currentAssignMode = newAssignMode;
        logger.debug("assignMode changed to " + currentAssignMode);
    }

    /**
     * With no known state, no mode counts as active, so the next press selects this controller's
     * mode.
     */
    public synchronized void initialState() {
        currentAssignMode = null;
    }
}
