/*
 * Subclasses supply initialize and performAction. actionPerformed runs initialize on the first
 * event only and then always delegates to performAction.
 */
package de.melvelor.framework.core.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that looks up what it needs only when it is first used, not when the menu builds
 * it: initialize() runs once, before the first performAction.
 */
public abstract class LazyMenuActionListener implements ActionListener {

	private boolean initialized = false;

	public abstract void initialize();

	public abstract void performAction(ActionEvent actionEvent);

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		if (!initialized) {
			initialize();
			// Set only after initialize returns, so if initialize throws, the next event tries it
			// again. There is no synchronization, so two threads that fire at the same time could
			// both initialize.
			initialized = true;
		}
		performAction(actionEvent);
	}
}
