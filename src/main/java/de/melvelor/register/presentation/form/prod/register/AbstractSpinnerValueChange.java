/*
 * Reports a spinner change made by one press and release. The press stores the current value, and
 * the release passes that value and the value then shown to updateModel. Subclasses must set
 * spinner before the first press.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.touch.ESpinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class AbstractSpinnerValueChange extends MouseAdapter {

    protected Number  currentSpinnerValue;
    protected ESpinner          spinner;
    protected boolean           mousePressed;

    @Override
    public void mousePressed(MouseEvent mouseEvent) {

        mousePressed = true;
        currentSpinnerValue = (Number)spinner.getValue();
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent) {

        mousePressed = false;

        updateModel(currentSpinnerValue.doubleValue(), ((Number)spinner.getValue()).doubleValue());

    }

    /**
     * Receives both values as doubles, taken at press and at release.
     */
    protected abstract void updateModel(double previousValue, double newValue);
}
