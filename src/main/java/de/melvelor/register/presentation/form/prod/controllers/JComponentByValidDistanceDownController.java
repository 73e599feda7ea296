/*
 * Allows a move down by the typed distance only if the result stays at or above the range minimum.
 */
package de.melvelor.register.presentation.form.prod.controllers;

import javax.swing.JComponent;

public class JComponentByValidDistanceDownController extends JComponentByValidDistanceController {

    public JComponentByValidDistanceDownController(JComponent component) {
        super(component);
    }

    @Override
    protected boolean isDistanceValid(double distance) {
        // Example: position 10, distance 3 and minimum 5 give 7, valid; distance 6 gives 4,
        // invalid.
        return currentPosition - distance >= rangeMin;
    }

}
