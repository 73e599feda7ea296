package de.melvelor.register.presentation.form.prod;

import javax.swing.JComponent;

public class JComponentByValidDistanceDownController extends JComponentByValidDistanceController {

    public JComponentByValidDistanceDownController(JComponent component) {
        super(component);
    }

    /**
     * Disabled button if sledge is moved to the bottom.
     * 
     * {@inheritDoc}
     */
    @Override
    protected boolean isDistanceValid(double distance) {
        // Inclusive lower bound: position 5 and minimum 0 allow a distance of 5 (result 0); a
        // distance of 6 gives -1 and disables.
        return currentPosition - distance >= rangeMin;
    }

}
