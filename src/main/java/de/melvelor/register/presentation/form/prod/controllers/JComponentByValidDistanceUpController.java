/*
 * Allows a move up by the typed distance only if the result stays at or below the range maximum.
 */
package de.melvelor.register.presentation.form.prod.controllers;

import javax.swing.JComponent;

public class JComponentByValidDistanceUpController extends JComponentByValidDistanceController {

    public JComponentByValidDistanceUpController(JComponent component) {
        super(component);
    }

    @Override
    protected boolean isDistanceValid(double distance) {
        // Example: position 10, distance 3 and maximum 12 give 13, invalid; distance 2 gives 12,
        // valid.
        return currentPosition + distance <= rangeMax;
    }

}
