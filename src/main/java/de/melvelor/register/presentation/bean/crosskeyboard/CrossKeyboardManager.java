/*
 * Turns cross keyboard key events into register control commands for the print unit shown on a
 * CrossKeyboardPanel. On every press or release it reads the panel's machine state and print unit,
 * and returns at once if the state is not RegisterControllable or no print unit is set. It then
 * takes the RegisterControl for that unit's index, picks out the length and side channel commands,
 * and hands a Task to HourGlassExecutor that switches on the key code. Presses act only on codes 0
 * to 7, the arrow keys. Releases act on those codes too, and also on 9, 10, 11 and 15, which run
 * toggle commands.
 */
package de.melvelor.register.presentation.bean.crosskeyboard;

import de.melvelor.commons.task.Task;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.touch.utils.HourGlassExecutor;

import org.apache.log4j.Logger;

/**
 * 
 * Forwards cross keyboard key events to the register control commands of the current print unit. 
 *
 */
public class CrossKeyboardManager implements ICrossKeyboardListener {
    
    private static final Logger log = Logger.getLogger(CrossKeyboardManager.class);

    /**
     * Source of the current machine state and print unit, read again on every key event.
     */
    private final CrossKeyboardPanel crossKeyboard;

    public CrossKeyboardManager(final CrossKeyboardPanel crossKeyboard) {
        this.crossKeyboard = crossKeyboard;
    }

    @Override
    public void keyPressed(CrossKeyboardEvent e) {
        if (getRegisterControllable() == null) {
            return;
        }
        if (getCurrrentPrintUnit() == null) {
            return;
        }
        // The register control and both channel command sets are looked up before scheduling, so
        // the task acts on the print unit that was current when the key event arrived.
        final RegisterControl registerControl = getRegisterControllable().getRegisterControl(getCurrrentPrintUnit().getIndex());
        final ChannelCommands lengthCommands = registerControl.getControlChannelLength().getCommands();
        final ChannelCommands sideCommands = registerControl.getControlChannelSide().getCommands();
        HourGlassExecutor.scheduleTask(new Task() {

            @Override
            public void exec() {
                // Only MachineException is caught and logged; any other exception leaves exec.
                try {
                    // cross keyboard key codes
                    switch (e.getKey()) {
                    // Pairs 0/1 and 4/5 drive the length channel in positive and negative
                    // direction, and codes 2, 3, 6 and 7 drive the side channel. Any other code,
                    // including the toggle codes, does nothing on a press.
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
                } catch (MachineException me) {
                    log.error("Caught exception", me);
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
        final RegisterControl registerControl = getRegisterControllable().getRegisterControl(getCurrrentPrintUnit().getIndex());
        final ChannelCommands lengthCommands = registerControl.getControlChannelLength().getCommands();
        final ChannelCommands sideCommands = registerControl.getControlChannelSide().getCommands();
        HourGlassExecutor.scheduleTask(new Task() {
            
            @Override
            public void exec() {
                try {
                    // cross keyboard key codes
                    switch (e.getKey()) {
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
                    // Toggle commands run only on release, so each toggle is triggered once per
                    // press and release, not twice.
                    case 9:
                        sideCommands.getToggleControllerMode().execute();
                        break;
                    case 10:
                        lengthCommands.getToggleControllerMode().execute();
                        break;
                        
                    case 11:
                        // Codes 11 and 15 act on the control unit commands, not on one channel.
                        registerControl.getControlUnitCommands().toggleArrowKeysModeMotorCommand();
                        break;
                    case 15:
                        registerControl.getControlUnitCommands().toggleArrowKeysModeInsetterLevelCommand();
                        break;
                    default:
                        break;
                    }
                } catch (MachineException me) {
                    log.error("Caught exception", me);
                }
            }
        });
    }

    private IPrintUnitFacade getCurrrentPrintUnit() {
        return this.crossKeyboard.getPrintUnit();
    }

    /**
     * Returns null unless the panel's machine state is a RegisterControllable, including when the
     * state is null.
     */
    private RegisterControllable getRegisterControllable() {
        final MachineState machineState = crossKeyboard.getMachineState();
        RegisterControllable registerControllable = null;
        if (machineState instanceof RegisterControllable) {
            registerControllable = (RegisterControllable) machineState;
        }
        return registerControllable;
    }
}
