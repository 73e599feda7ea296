/*
 * Translates cross keyboard key events into register commands for the current print unit, and
 * mirrors that unit's configuration onto the keyboard's buttons. setPrintUnit must run before key
 * events arrive, because both key handlers read the unit's index. changeMachineState supplies the
 * register controllable the handlers need, and while it is null every key is ignored. Each key
 * handler looks up the length and side channel commands on the calling thread. It then hands the
 * press or release to HourGlassExecutor as a task, where machine errors are logged rather than
 * thrown.
 */
package de.melvelor.register.presentation.bean.crosskeyboard;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.RegisterControllable;
import de.melvelor.register.machine.functioncontrol.register.commands.ChannelCommands;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;

import org.apache.log4j.Logger;

/**
 * Acts as both keyboard listener and machine state listener; the two fields are volatile so a
 * value set in one callback is seen by the others, whatever thread they run on.
 */
public class CrossKeyboardManager implements ICrossKeyboardListener, MachineStateListener {

    // ============================================================================================
    // CONSTANTS
    // ============================================================================================

    private static final Logger log = Logger.getLogger(CrossKeyboardManager.class);

    // ============================================================================================
    // ATTRIBUTES
    // ============================================================================================

    private final CrossKeyboard crossKeyboard;

    /**
     * Set only through setPrintUnit and never reset to null; its index selects the RegisterControl
     * in both key handlers.
     */
    private volatile IPrintUnitFacade currentPrintUnit;
    /**
     * Non-null only while the machine state implements RegisterControllable; see
     * changeMachineState.
     */
    private volatile RegisterControllable registerControllable;

    // ============================================================================================
    // CONSTRUCTOR
    // ============================================================================================

    public CrossKeyboardManager(CrossKeyboard cb) {
        crossKeyboard = cb;
    }

    // ============================================================================================
    // PUBLIC METHODS
    // ============================================================================================

    // is called when a key of the CrossKeyboard is pressed, and forwards the according command to the machine
    public void keyPressed(final CrossKeyboardEvent e) {
        if (registerControllable == null)
            return;

        // The register control is fetched at event time for the unit current at that moment, and
        // the task uses only the commands captured here, so a later unit change does not redirect
        // it.
        RegisterControl registerControl = registerControllable.getRegisterControl(currentPrintUnit.getIndex());
        final ChannelCommands lengthCommands = registerControl.getControlChannelLength().getCommands();
        final ChannelCommands sideCommands = registerControl.getControlChannelSide().getCommands();

        HourGlassExecutor.scheduleTask(new Task() {

            @Override
            public void exec() {
                try {
                    // Keys 0/1 are length plus, 4/5 length minus and 2/3 side minus, each pair
                    // single then double arrow. The side plus pair is numbered the other way
                    // round: 6 is the double and 7 the single arrow. Keep this mapping identical
                    // in keyReleased so every press gets its matching release.
                    switch (e.getKey()) {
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
                            // no command mapped for this key, ignore key
                            break;
                    }
                } catch (MachineException ex) {
                    // Logged and swallowed, so a failing command does not propagate out of the
                    // task.
                    log.error("Caught exception", ex);
                }
            }
        });
    }

    // keyReleased is called when a key of the CrossKeyboard is released
    public void keyReleased(final CrossKeyboardEvent e) {
        // Same early return as keyPressed, so a release that arrives while no register
        // controllable is set is dropped, even if its press was forwarded.
        if (registerControllable == null)
            return;

        RegisterControl registerControl = registerControllable.getRegisterControl(currentPrintUnit.getIndex());

        final ChannelCommands lengthCommands = registerControl.getControlChannelLength().getCommands();
        final ChannelCommands sideCommands = registerControl.getControlChannelSide().getCommands();
        HourGlassExecutor.scheduleTask(new Task() {

            @Override
            public void exec() {
                try {
                    // Keys 0 to 7 mirror keyPressed exactly. Keys 9, 10, 11 and 15 act only here,
                    // on release, so each toggle fires once per full key stroke. 9 toggles the
                    // side controller mode, 10 the length controller mode, and 11 and 15 call the
                    // two arrow key mode commands of the control unit.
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
                            // no command mapped for this key, ignore key
                            break;
                    }
                } catch (MachineException ex) {
                    log.error("Caught exception", ex);
                }
            }
        });

    }

    // sets the current print unit and updates the CrossKeyboard accordingly
    public void setPrintUnit(IPrintUnitFacade pu) {
        // A null unit is rejected before the field changes, so the previous unit stays current.
        if (pu == null)
            throw new IllegalArgumentException("print unit facade is null");
        else {
            currentPrintUnit = pu;
            // Pushes the new unit's flags onto the keyboard right away.
            updateCrossKeyboard();
        }
    }

    // dieser Aufruf sollte eigentlich nur dann vollzogen werden,
    // wenn die PrintUnit verändert wurde
    // dies geschieht über setPrintUnit
    // darüber hinaus darf diese Funktion öffentlich exponiert sein und von außen aufgerufen werden
    public synchronized void updateCrossKeyboard() {
        try {
            // Without a unit there is nothing to show, so the keyboard keeps its previous state.
            if (this.currentPrintUnit != null) {
                this.crossKeyboard.setUnitActiveAndControlled(this.currentPrintUnit.isActiveAndControlled());
                this.crossKeyboard.setLengthRegisterActivated(this.currentPrintUnit.getConfigurationLength().getRegisterControlConfiguration().isActive());
                this.crossKeyboard.setSideRegisterActivated(this.currentPrintUnit.getConfigurationSide().getRegisterControlConfiguration().isActive());
                this.crossKeyboard.setControlAlgorithm(this.currentPrintUnit.getControlAlgorithmID());
                this.crossKeyboard.setReglerKonfig(this.currentPrintUnit.getReglerKonfiguration());

                // The arrow key mode button is enabled only for units the ACTIVE_CONTROLLED filter
                // accepts.
                if (IPrintUnitContainerFacade.ACTIVE_CONTROLLED.accepts(this.currentPrintUnit))
                    this.crossKeyboard.setArrowKeyModeButtonEnabled(true);
                else
                    this.crossKeyboard.setArrowKeyModeButtonEnabled(false);

                // Button states are initialised and refreshed after every flag above is set, so
                // they are computed from this unit's values.
                this.crossKeyboard.initButtonStates();
                this.crossKeyboard.updateButtonStates();
            }
        } catch (Throwable t) {
            // Any Throwable is logged and swallowed, so a failure while reading the unit's
            // configuration can leave the keyboard partly updated but never reaches setPrintUnit's
            // caller.
            log.error("error updating crosskeyboard", t);
        }
    }

    /**
     * Resets the button states without re-reading the print unit; it shares the monitor with
     * updateCrossKeyboard, so the two never interleave.
     */
    public synchronized void initButtons() {
        this.crossKeyboard.initButtonStates();
    }

    // is called when the MachineState changes; keeps the new state if it is register controllable
    public void changeMachineState(MachineState oldMachineState, MachineState newState) {
        // Any other state clears the field, which makes both key handlers ignore input.
        if (newState instanceof RegisterControllable)
            this.registerControllable = (RegisterControllable) newState;
        else
            this.registerControllable = null;
    }

}
