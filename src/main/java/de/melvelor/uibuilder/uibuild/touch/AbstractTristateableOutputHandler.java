package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.Tristateable;
import de.melvelor.uibuilder.uibuild.controller.OutputHandler;

/**
 * A base class for every OutputHandler that handles tristateable input.
 *
 * @param <T> the type of the value handled by implementing classes
 */
abstract class AbstractTristateableOutputHandler<T> implements OutputHandler<T> {
	protected final Tristateable tristateable;

	AbstractTristateableOutputHandler(final Tristateable tristateable) {
		this.tristateable = tristateable;
	}

	/**
	 * Undefined and ambiguous values look the same: both put the component into its tristate.
	 */
	@Override
	public void outputUndefinedValue() {
		tristateable.setTristate(true);
	}

	@Override
	public void outputAmbiguousValue() {
		tristateable.setTristate(true);
	}

	@Override
	public void outputValue(final T value) {
		// Tristate is cleared before the subclass writes the value, so a subclass that receives
		// null can switch it back on.
		tristateable.setTristate(false);
		setValueToJComponent(value);
	}

	/**
	 * Sets the value of the given object to the tristateable component.
	 *
	 * @param value the value that should be passed to the component
	 */
	protected abstract void setValueToJComponent(final T value);
}
