package de.melvelor.register.presentation.form.prod;

import de.melvelor.touch.ESpinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class AbstractSpinnerValueChange extends MouseAdapter {

	protected Number currentSpinnerValue;
	protected ESpinner spinner;
	protected boolean mousePressed;

	@Override
	public void mousePressed(MouseEvent e) {
		mousePressed = true;
		// The value at press time becomes oldValue on release. The subclass must assign spinner
		// before the first press.
		currentSpinnerValue = (Number) spinner.getValue();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		mousePressed = false;

		// The model is written once per press and release, not on every intermediate spinner
		// change.
		updateModel(currentSpinnerValue.doubleValue(), ((Number) spinner.getValue()).doubleValue());
	}

	/**
	 * The subclass must do his self the following: <li>writing the new value to the model</li> <li>loading back the
	 * value from the model</li> <li>update other values in the model</li>
	 * 
	 * @param oldValue
	 * @param newValue
	 */
	protected abstract void updateModel(double oldValue, double newValue);

}
