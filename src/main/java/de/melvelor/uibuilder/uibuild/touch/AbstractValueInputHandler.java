package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.uibuilder.uibuild.controller.InputHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>An abstract class for the different InputHandler implementations. It has
 * knowledge about the internals of a {@link PropertyManager}, so that
 * implementing classes only have to take care about the correct transformation
 * between {@link JComponent} and plain Java datatypes.
 * </p>
 *
 * @param <S> the type of the data point to handle
 */
abstract class AbstractValueInputHandler<S> implements InputHandler<S>,
		ActionListener {
	protected final DefaultPropertyManager<S> dpm;

	AbstractValueInputHandler() {
		// The manager is named after this base class, so every subclass instance carries the same
		// name.
		dpm = new DefaultPropertyManager<>(AbstractValueInputHandler.class.getSimpleName());
	}

	@Override
	public Listenable<S> getInputEventListenable() {
		return dpm.getListenable();
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		S value = getValueFromJComponent();
		// A null from the subclass means undefined or unparsable input, and no change event is
		// fired for it.
		if (value != null) {
			dpm.getChangeable().change(value);
		}
	}

	/**
	 * Gets the current value from the JComponent.
	 * @return the value from the JComponent or null, if the value is undefined
	 *         or cannot be correctly parsed from the JComponent at the moment
	 */
	protected abstract S getValueFromJComponent();
}
