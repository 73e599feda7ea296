package de.melvelor.register.presentation.form.prod;

import javax.swing.JComponent;

public class JComponentByValidDistanceUpController extends JComponentByValidDistanceController {

    public JComponentByValidDistanceUpController(JComponent component) {
        super(component);
    }

    /**
     * Disable button if sledge is moved to the top.
     * 
     * {@inheritDoc}
     */
    @Override
    protected boolean isDistanceValid(double distance) {
        // Inclusive upper bound: position 5 and maximum 10 allow a distance of 5 (result 10); a
        // distance of 6 gives 11 and disables.
        return currentPosition + distance <= rangeMax;
    }

}
