/*
 * Turns cross-keyboard key presses and releases into register-control commands for the selected
 * print unit, and copies that unit's state into the keyboard panel. The register controllable
 * comes from machine state changes and the print unit from setPrintUnit. Both are shared across
 * threads and are read and written only under one monitor. Key handlers look up the channel
 * commands on the calling thread, then run the command through HourGlassExecutor.scheduleTask. Key
 * events need setPrintUnit to have been called first, because they dereference the current print
 * unit whenever a register controllable is present.
 */
package de.melvelor.register.presentation.bean.crosskeyboard;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;

import org.apache.log4j.Logger;

public class CrossKeyboardManager implements ICrossKeyboardListener, MachineStateListener {
	private static final Logger log = Logger.getLogger( CrossKeyboardManager.class);

	private final CrossKeyboardPanel crossKeyboard;

	private final MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;
	/**
	 * Null until the first setPrintUnit call; read through getCurrrentPrintUnit so every access
	 * goes through the monitor.
	 */
	private IPrintUnitFacade currentPrintUnit;

	/**
	 * Replaced on each machine state change and null whenever the new state does not implement
	 * RegisterControllable; a null value makes both key handlers return at once.
	 */
	private RegisterControllable registerControllable;

	/**
	 * Guards currentPrintUnit and registerControllable, which are written by setPrintUnit and
	 * changeMachineState and read by the key handlers.
	 */
	private final Object monitor;

	public CrossKeyboardManager( CrossKeyboardPanel crossKeyboard,
			MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper) {
		this.crossKeyboard = crossKeyboard;
		this.machineUnitToPrintUnitMapper = machineUnitToPrintUnitMapper;

		this.monitor = new Object();
	}

	@Override
	public void keyPressed( final CrossKeyboardEvent e) {

		// no register control available in the current machine state
		if( getRegisterControllable() == null) {
			return;
		}
		// The command objects are resolved here, before scheduling, so the task acts on the print
		// unit that was selected when the key was pressed, even if setPrintUnit runs before the
		// task does.
		final RegisterControl registerControl = getRegisterControllable().getRegisterControl(
				getCurrrentPrintUnit().getIndex());

		final ChannelCommands lengthCommands = registerControl.getControlChannelLength().getCommands();
		final ChannelCommands sideCommands = registerControl.getControlChannelSide().getCommands();

		HourGlassExecutor.scheduleTask( new Task() {

			@Override
			public void exec() {
				try {
					// Keys 0 and 1 send a single or double positive length step, 4 and 5 a
					// negative one, 2 and 3 a single or double negative side step, and 7 and 6 a
					// positive one. Any other key does nothing on press.
					switch( e.getKey()) {
					case 0:
						lengthCommands.singleArrowPosKey().keyPressed();
						break;

					case 1:
						lengthCommands.doubleArrowPosKey().keyPressed();
						break;

					case 2:
						sideCommands.singleArrowNegKey().keyPressed();
						break;

					case 3:
						sideCommands.doubleArrowNegKey().keyPressed();
						break;

					case 4:
						lengthCommands.singleArrowNegKey().keyPressed();
						break;

					case 5:
						lengthCommands.doubleArrowNegKey().keyPressed();
						break;

					case 6:
						sideCommands.doubleArrowPosKey().keyPressed();
						break;

					case 7:
						sideCommands.singleArrowPosKey().keyPressed();
						break;

					default:
						break;
					}
				} catch( MachineException ex) {
					log.error( "Caught exception", ex);
				}
			}
		});

	}

	@Override
	public void keyReleased( final CrossKeyboardEvent e) {
		if( getRegisterControllable() == null) {
			return;
		}
		final RegisterControl registerControl = getRegisterControllable().getRegisterControl(
				getCurrrentPrintUnit().getIndex());
		
		final ChannelCommands lengthCommands = registerControl.getControlChannelLength().getCommands();
		final ChannelCommands sideCommands = registerControl.getControlChannelSide().getCommands();

		HourGlassExecutor.scheduleTask( new Task() {

			@Override
			public void exec() {
				try {
					// The eight arrow keys release the command their press started. Keys 9, 10, 11
					// and 15 act only on release, toggling the side and length controller modes
					// and the motor and insetter-level arrow-key modes; key 8 and all others are
					// ignored.
					switch( e.getKey()) {
					case 0:
						lengthCommands.singleArrowPosKey().keyReleased();
						break;

					case 1:
						lengthCommands.doubleArrowPosKey().keyReleased();
						break;

					case 2:
						sideCommands.singleArrowNegKey().keyReleased();
						break;

					case 3:
						sideCommands.doubleArrowNegKey().keyReleased();
						break;

					case 4:
						lengthCommands.singleArrowNegKey().keyReleased();
						break;

					case 5:
						lengthCommands.doubleArrowNegKey().keyReleased();
						break;

					case 6:
						sideCommands.doubleArrowPosKey().keyReleased();
						break;

					case 7:
						sideCommands.singleArrowPosKey().keyReleased();
						break;

					case 9:
						sideCommands.getToggleControllerMode().execute();
						break;

					case 10:
						lengthCommands.getToggleControllerMode().execute();
						break;

					case 11:
						registerControl.getControlUnitCommands().toggleArrowKeysModeMotorCommand();
						break;

					case 15:
						registerControl.getControlUnitCommands().toggleArrowKeysModeInsetterLevelCommand();
						break;

					default:
						break;
					}
				} catch( MachineException ex) {
					log.error( "Caught exception", ex);
				}
			}
		});

	}

	/**
	 * Does nothing until a print unit has been set. Any Throwable is caught and logged, so a
	 * failing panel update never reaches the setPrintUnit caller.
	 */
	public void updateCrossKeyboard() {
		try {
			if( getCurrrentPrintUnit() != null) {

				this.crossKeyboard.setUnitActiveAndControlled( getCurrrentPrintUnit().isActiveAndControlled());
				this.crossKeyboard.setLengthRegisterActivated( getCurrrentPrintUnit().getConfigurationLength()
						.getRegisterControlConfiguration().isActive());
				this.crossKeyboard.setSideRegisterActivated( getCurrrentPrintUnit().getConfigurationSide()
						.getRegisterControlConfiguration().isActive());
				this.crossKeyboard.setControlAlgorithm( getCurrrentPrintUnit().getControlAlgorithmID());

				MachineUnit machineUnit = this.machineUnitToPrintUnitMapper.getMachineUnit( getCurrrentPrintUnit());
				this.crossKeyboard.setMachineUnit( machineUnit);

				// The arrow-key mode button is enabled only when the unit passes the
				// ACTIVE_CONTROLLED filter; otherwise it is disabled.
				if( IPrintUnitContainerFacade.ACTIVE_CONTROLLED.accepts( getCurrrentPrintUnit())) {
					this.crossKeyboard.setArrowKeyModeButtonEnabled( true);
				} else {
					this.crossKeyboard.setArrowKeyModeButtonEnabled( false);
				}
				// The button states are initialised first and then updated from the values set
				// above.
				this.crossKeyboard.initButtonStates();
				this.crossKeyboard.updateButtonStates();
			}
		} catch( Throwable t) {
			log.error( "error updating crosskeyboard", t);
		}
	}

	public void initButtons() {
		this.crossKeyboard.initButtonStates();
	}

	/**
	 * Copies the field under the monitor so the caller gets one consistent reference without
	 * holding the lock.
	 */
	private IPrintUnitFacade getCurrrentPrintUnit() {
		IPrintUnitFacade currentPrintUnit;
		synchronized( this.monitor) {
			currentPrintUnit = this.currentPrintUnit;
		}
		return currentPrintUnit;
	}

	/**
	 * Rejects null with IllegalArgumentException. The panel refresh runs after the lock is
	 * released.
	 */
	public void setPrintUnit( IPrintUnitFacade printUnit) {
		if( printUnit == null) {
			throw new IllegalArgumentException( "print unit facade is null");
		}
		synchronized( this.monitor) {
			this.currentPrintUnit = printUnit;
		}

		updateCrossKeyboard();
	}

	private RegisterControllable getRegisterControllable() {
		RegisterControllable registerControllable;
		synchronized( this.monitor) {
			registerControllable = this.registerControllable;
		}
		return registerControllable;
	}

	@Override
	public void changeMachineState( MachineState oldMachineState, MachineState newState) {
		synchronized( this.monitor) {
			if( newState instanceof RegisterControllable) {
				this.registerControllable = (RegisterControllable) newState;
			} else {
				this.registerControllable = null;
			}

		}
	}
}
