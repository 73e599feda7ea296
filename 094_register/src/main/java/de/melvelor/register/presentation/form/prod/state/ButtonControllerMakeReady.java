/*
 * Enables the make-ready button only when the command reports ENABLED, the machine is Configured
 * or Controlling and no multiple positioning is in progress, and on click runs the zero-positions
 * command. The class itself is the listener for the command's enabled/supported value and, by
 * extending the positioning lifecycle adapter, for positioning progress. The machine state
 * listener is handed out through getMachineStateListener. Every input is stored in a volatile
 * field, and update recomputes the button on the Swing event thread. The click handler runs the
 * command on the event thread with invokeAndWait, marks the display EMPTY on success, refreshes
 * the button and rethrows the command's MachineException.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent;
import de.melvelor.register.presentation.form.prod.HourGlassMachineController;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;

import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class ButtonControllerMakeReady extends MultiplePositioningLifecycleAdapter implements Listenable.Listener<EnabledSupported>
{
    private static final Logger logger = Logger.getLogger(ButtonControllerMakeReady.class);

    private final AbstractButton makeReadyButton;
    
    private volatile EnabledSupported enabledSupported;
    private volatile boolean multiplePositioningProgress = false;
    private volatile MachineState machineState;
    
    private final MachineStateListener machineStateListener = new MachineStateListener() 
    {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) 
        {
            machineState = newMachineState;
            update();
        }
    };

    /**
     * All three fields are read inside the queued runnable, so it uses their values when it runs,
     * not when update was called. Example: ENABLED, Controlling and positioning in progress give a
     * disabled button.
     */
    private void update()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);
                if (enable)
                {
                    // Nur im Zustand Configured oder Controlling freigeben
                    enable = machineState instanceof Configured || machineState instanceof Controlling;
                }
                
                if (enable)
                {
                    enable = !multiplePositioningProgress;
                }
                
                makeReadyButton.setEnabled(enable);
            }
        });
    }
    
    @Override
    public void changed(EnabledSupported newEnabledSupported)
    {
        enabledSupported = newEnabledSupported;
        update();
    }

    public void multiplePositioningInProgress(boolean isInProgress)
    {
        multiplePositioningProgress = isInProgress;
        update();
    }
    
    MachineStateListener getMachineStateListener()
    {
        return machineStateListener;
    }
    
    public ButtonControllerMakeReady(AbstractButton makeReadyButton, final NoParameterCommandWithResult<Void> setZeroPositions,
            final PrintUnitStatusDisplayComponent display)
    {
        super();
        this.makeReadyButton = makeReadyButton;
        this.makeReadyButton.addActionListener(new HourGlassMachineController()
        {
            @Override
            protected void performMachineAction() throws MachineException
            {
                // A one-element array lets the anonymous runnable hand a MachineException back to
                // this method, since local variables it captures must be effectively final.
                final MachineException[] failure = new MachineException[1];
                Runnable runnable = new Runnable()
                {    
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Both exceptions are caught inside the runnable. A MachineException is
                            // kept and rethrown once invokeAndWait has returned, so the display is
                            // only set to EMPTY when zeroing succeeded.
                            setZeroPositions.execute();
                        }
                        catch (MachineException exception)
                        {
                            logger.error(exception);
                            failure[0] = exception;
                        }
                        catch (InterruptedException e)
                        {
                            // An InterruptedException from the command is only logged and not
                            // recorded, so failure stays null and the display is still set to
                            // EMPTY.
                            logger.error(e);
                        }
                    }
                };
                try
                {
                    // Blocks until the command has run on the event thread; an
                    // InterruptedException or InvocationTargetException from invokeAndWait itself
                    // is only logged and leaves the display unchanged.
                    SwingUtilities.invokeAndWait(runnable);
                    if (failure[0] == null)
                    {
                        display.setDisplayStatus(PrintUnitStatusDisplayComponent.Status.EMPTY);
                    }
                    
                }
                catch (InterruptedException exception)
                {
                    logger.error(exception);
                }
                catch (InvocationTargetException exception)
                {
                    logger.error(exception);
                }
                
                // The button is refreshed after the action whether it succeeded or failed, before
                // the failure is rethrown to the surrounding controller.
                update();
                if (failure[0] != null)
                {
                    throw failure[0];
                }
            }
        });
    }
}
