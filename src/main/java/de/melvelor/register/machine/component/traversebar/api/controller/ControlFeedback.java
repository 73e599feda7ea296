/*
 * Exposes the current control mode, MANUAL or AUTO, through a Listenable of the ControlState enum
 * declared here.
 */
package de.melvelor.register.machine.component.traversebar.api.controller;

import de.melvelor.loosecoupling.property.Listenable;

public interface ControlFeedback {
	public enum ControlState {
		/**
		 * Machine controlled manually.
		 */
		MANUAL,
		/**
		 * Machine controlled automatically.
		 */
		AUTO
	}

	Listenable<ControlState> getControlStateListenable();
}
