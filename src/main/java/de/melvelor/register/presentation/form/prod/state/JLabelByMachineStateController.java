/*
 * Turns machine state changes into a translated status message on a label. An internal state
 * tracks the print run: Controlling moves it to PRINTING. While it is PRINTING, Finished turns it
 * into PRINTING_OK and Configured turns it into PRINTING_FAIL. NotConfigured returns it to
 * INITIAL. Each change recomputes the i18n key, hides the label when the key is empty and sets the
 * label's text. updateI18NResources fetches the text for the current key again from a given
 * resource set.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import javax.swing.JLabel;

/**
 * Listens for machine state changed and updates label.
 * 
 * 
 */
@SuppressWarnings("serial")
class JLabelByMachineStateController implements MachineStateListener {
	/**
	 * INITIAL maps to an empty key, which hides the label; each of the other values maps to one
	 * message key.
	 */
	private enum InternalState {
		INITIAL, PRINTING, PRINTING_OK, PRINTING_FAIL
	}

	/** The label to be controlled */
	private final JLabel label;

	/** the current i18n key */
	private String statusI18NKey;

	/** Internal state representation */
	private InternalState internalState = InternalState.INITIAL;

	/**
	 * Constructor.
	 * 
	 * @param aLabel
	 *            the label to be controlled.
	 */
	JLabelByMachineStateController(JLabel aLabel) {
		this.label = aLabel;
	}

	@Override
	public void changeMachineState(MachineState oldMachineState, MachineState newState) {
		updateStateI18NKey(newState);

		// The label is always left disabled here; whether it shows depends only on whether a key
		// is set.
		label.setEnabled(false);
		label.setVisible(!("".equals(statusI18NKey)));
		// The text is looked up even for an empty key, while the label is hidden.
		label.setText(I18N.getInstance().getString(statusI18NKey));
	}

	/**
	 * Uses the key from the most recent state change; before the first change the key is still
	 * null.
	 */
	void updateI18NResources(II18N i18n) {
		label.setText(i18n.getString(statusI18NKey));
	}

	private void setInternalState(InternalState newState) {
		internalState = newState;

		statusI18NKey = "";
		if (internalState == InternalState.INITIAL) {
			// statusI18NKey stays empty
		} else if (internalState == InternalState.PRINTING) {
			statusI18NKey = "melvelor.register.production.status.message.printing";
		} else if (internalState == InternalState.PRINTING_OK) {
			statusI18NKey = "melvelor.register.production.status.message.printing.ok";
		} else if (internalState == InternalState.PRINTING_FAIL) {
			statusI18NKey = "melvelor.register.production.status.message.printing.fail";
		}
	}

	private void updateStateI18NKey(MachineState newState) {
		// The key is cleared first, so a state that leaves the internal state unchanged hides the
		// label instead of keeping the previous message. For example, Finished arriving after
		// INITIAL or after PRINTING_OK leaves the key empty.
		statusI18NKey = "";

		if (newState instanceof Controlling) {
			setInternalState(InternalState.PRINTING);
		} else if (newState instanceof Finished) {
			if (internalState == InternalState.PRINTING) {
				setInternalState(InternalState.PRINTING_OK);
			}
		} else if (newState instanceof Configured) {
			if (internalState == InternalState.PRINTING) {
				setInternalState(InternalState.PRINTING_FAIL);
			}
		} else if (newState instanceof NotConfigured) {
			setInternalState(InternalState.INITIAL);
		}
	}
}
