/*
 * Holds an ON or OFF state for each of the four switch directions, indexed by Switch.getIndex;
 * entries never set stay null.
 */
package de.melvelor.register.presentation.diagnostics.application.inout;

public class ManualSwitchModel {

	State[] states;

	public ManualSwitchModel() {
		states = new State[4];
	}

	void setState(Switch sw, State state) {
		states[sw.getIndex()] = state;
	}

	State getState(Switch sw) {
		return states[sw.getIndex()];
	}

}
