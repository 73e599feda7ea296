/*
 * Translates cross keyboard button events into register control commands for the print unit the
 * panel currently shows. Each handler reads the machine state and print unit from the panel and
 * ignores the event if either is unavailable. Otherwise it resolves the length and side channel
 * commands and hands the actual calls to HourGlassExecutor as a Task. Vertical buttons drive the
 * length channel and horizontal buttons drive the side channel. Presses only touch arrow keys,
 * while releases also carry the mode toggles.
 */
package de.melvelor.register.presentation.bean.crosskeyboard;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machinestate.statecontrol.MachineState;

import org.apache.log4j.Logger;

public class CrossKeyboardManager implements ICrossKeyboardListener {

	private static final Logger log = Logger.getLogger(CrossKeyboardManager.class);
	
	/**
	 * Source of both the print unit and the machine state. It is queried on every event rather
	 * than cached, so commands follow whatever the panel currently holds.
	 */
	private final CrossKeyboardPanel crossKeyboard;


	public CrossKeyboardManager(CrossKeyboardPanel crossKeyboard) {
		this.crossKeyboard = crossKeyboard;
	}


	@Override
	public void keyPressed(final CrossKeyboardEvent e) {
		// The event is dropped silently if the machine state is not register-controllable or no
		// print unit is selected.
		if (getRegisterControllable() == null) {
			return;
		}
		if (getCurrrentPrintUnit() == null) {
			return;
		}

		// The commands are resolved here, before scheduling, so the task acts on the print unit
		// selected when the event arrived, even if the panel changes before the task runs.
		RegisterControl registerControl = getRegisterControllable().getRegisterControl(getCurrrentPrintUnit().getIndex());
		final ChannelCommands lengthCommands = registerControl.getControlChannelLength().getCommands();
		final ChannelCommands sideCommands = registerControl.getControlChannelSide().getCommands();

		
		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				try {
					// for key pressed events all directional register controls are used
					switch (e.getKey()) {
						// CENTER_BUTTON triggers nothing. Buttons without a case, such as the mode
						// toggles, are likewise ignored on press.
						case CrossKeyboardButton.CENTER_BUTTON:
							break;
						// Top is the positive length direction and down the negative one. On the
						// side channel right is positive and left is negative. Double-arrow
						// buttons use the doubleArrow keys.
						case CrossKeyboardButton.DOUBLE_ARROW_TOP_BUTTON:
							lengthCommands.doubleArrowPosKey().keyPressed();
							break;
						case CrossKeyboardButton.TOP_BUTTON:
							lengthCommands.singleArrowPosKey().keyPressed();
							break;
						case CrossKeyboardButton.DOUBLE_ARROW_DOWN_BUTTON:
							lengthCommands.doubleArrowNegKey().keyPressed();
							break;
						case CrossKeyboardButton.DOWN_BUTTON:
							lengthCommands.singleArrowNegKey().keyPressed();
							break;
						case CrossKeyboardButton.DOUBLE_ARROW_LEFT_BUTTON:
							sideCommands.doubleArrowNegKey().keyPressed();
							break;
						case CrossKeyboardButton.LEFT_BUTTON:
							sideCommands.singleArrowNegKey().keyPressed();
							break;
						case CrossKeyboardButton.DOUBLE_ARROW_RIGHT_BUTTON:
							sideCommands.doubleArrowPosKey().keyPressed();
							break;
						case CrossKeyboardButton.RIGHT_BUTTON:
							sideCommands.singleArrowPosKey().keyPressed();
							break;
					}
				}
				catch (MachineException ex) {
					// MachineException is logged and swallowed; unchecked exceptions still leave
					// exec.
					log.error("Caught exception", ex);
				}
			}
		});
	}
	
	
	@Override
	public void keyReleased(final CrossKeyboardEvent e) {
		if (getRegisterControllable() == null) {
			return;
		}
		if (getCurrrentPrintUnit() == null) {
			return;
		}

		RegisterControl registerControl = getRegisterControllable().getRegisterControl(getCurrrentPrintUnit().getIndex());
		final ChannelCommands lengthCommands = registerControl.getControlChannelLength().getCommands();
		final ChannelCommands sideCommands = registerControl.getControlChannelSide().getCommands();

		
		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				try {
					// for key released events the directional register controls
					// and the mode toggle buttons are used
					switch (e.getKey()) {
						case CrossKeyboardButton.CENTER_BUTTON:
							break;
						case CrossKeyboardButton.DOUBLE_ARROW_TOP_BUTTON:
							lengthCommands.doubleArrowPosKey().keyReleased();
							break;
						case CrossKeyboardButton.TOP_BUTTON:
							lengthCommands.singleArrowPosKey().keyReleased();
							break;
						case CrossKeyboardButton.DOUBLE_ARROW_DOWN_BUTTON:
							lengthCommands.doubleArrowNegKey().keyReleased();
							break;
						case CrossKeyboardButton.DOWN_BUTTON:
							lengthCommands.singleArrowNegKey().keyReleased();
							break;
						case CrossKeyboardButton.DOUBLE_ARROW_LEFT_BUTTON:
							sideCommands.doubleArrowNegKey().keyReleased();
							break;
						case CrossKeyboardButton.LEFT_BUTTON:
							sideCommands.singleArrowNegKey().keyReleased();
							break;
						case CrossKeyboardButton.DOUBLE_ARROW_RIGHT_BUTTON:
							sideCommands.doubleArrowPosKey().keyReleased();
							break;
						case CrossKeyboardButton.RIGHT_BUTTON:
							sideCommands.singleArrowPosKey().keyReleased();
							break;
						// Mode toggles fire only on release, so one press-and-release toggles
						// once. AUTO_HORIZONTAL switches the side channel and AUTO_VERTICAL
						// switches the length channel.
						case CrossKeyboardButton.AUTO_HORIZONTAL_BUTTON:
							sideCommands.getToggleControllerMode().execute();
							break;
						case CrossKeyboardButton.AUTO_VERTICAL_BUTTON:
							lengthCommands.getToggleControllerMode().execute();
							break;
						case CrossKeyboardButton.M_BUTTON:
							registerControl.getControlUnitCommands().toggleArrowKeysModeMotorCommand();
							break;
						case CrossKeyboardButton.I_BUTTON:
							registerControl.getControlUnitCommands().toggleArrowKeysModeInsetterLevelCommand();
							break;
					}
				}
				catch (MachineException ex) {
					log.error("Caught exception", ex);
				}
			}
		});
	}

	
	private IPrintUnitFacade getCurrrentPrintUnit() {
		return crossKeyboard.getPrintUnit();
	}

	
	/**
	 * Returns null when the machine state is not a RegisterControllable, including a null machine
	 * state, since instanceof is false for null.
	 */
	private RegisterControllable getRegisterControllable() {
		MachineState machineState = crossKeyboard.getMachineState();
		RegisterControllable registerControllable = null;
		if (machineState instanceof RegisterControllable) {
			registerControllable = (RegisterControllable) machineState;
		}
		return registerControllable;
	}

}
