/*
 * Bridges button clicks to the property framework. The constructor registers this handler on the
 * button, and every click publishes a change through its own property manager, whose listenable is
 * what getInputEventListenable hands out.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.touch.EButton;
import de.melvelor.uibuilder.uibuild.controller.InputHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the mapping between touch ActionEvents and loosecoupling events.
 */
final class ActionEventInputHandler implements InputHandler<Void>, ActionListener {
	private final DefaultPropertyManager<Void> dpm;
	private final EButton button;

	ActionEventInputHandler(final EButton button) {
		dpm = new DefaultPropertyManager<>(ActionEventInputHandler.class.getSimpleName());
		this.button = button;
		this.button.addActionListener(this);
	}

	@Override
	public Listenable<Void> getInputEventListenable() {
		return dpm.getListenable();
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// A Void property has no payload, so null is the only value there is to publish; listeners
		// react to the event itself.
		dpm.getChangeable().change(null);
	}
}
