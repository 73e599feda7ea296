/*
 * Runs two commands in sequence, save current to retain and then set saved to ref, when a channel
 * reports that a set value was transferred to distance or was reset. It does so only while both
 * commands report ENABLED, which it tracks through the two EnabledSupported listeners it exposes.
 * The commands run on an executor supplied from outside. The connector does the wiring: it sets
 * the executor, registers the listeners and this object for ChannelSetValues, and clears the
 * executor on disconnect.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValuesEvent;

import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

class UpdateZeroToRefPosXOnSetValueCommand implements Listenable.Listener<ChannelSetValues> {

    private static final Logger log = Logger.getLogger(UpdateZeroToRefPosXOnSetValueCommand.class);

    /**
     * Set by setExecutorAndConnect and cleared by disconnect; a matching event with both flags set
     * needs it to be present.
     */
    private Executor executor;

    private NoParameterCommand zeroToPosXSaveCurrentToRetain;
    private NoParameterCommand zeroToPosXSetSavedToRef;

    /**
     * Both flags start false, so no work is queued until both commands have reported ENABLED at
     * least once.
     */
    private boolean executeSaveCurrentToRetain;
    private boolean executeSetSavedToRef;

    UpdateZeroToRefPosXOnSetValueCommand(NoParameterCommand zeroToPosXSaveCurrentToRetain,
            NoParameterCommand zeroToPosXSetSavedToRef) {
        this.zeroToPosXSaveCurrentToRetain = zeroToPosXSaveCurrentToRetain;
        this.zeroToPosXSetSavedToRef = zeroToPosXSetSavedToRef;
    }

    @Override
    public void changed(ChannelSetValues channelSetValues) {
        ChannelSetValuesEvent event = channelSetValues.getChannelSetValuesEvent();
        // Notifications that carry no event are ignored.
        if (event == null) {
            return;
        }
        if (event.equals(ChannelSetValuesEvent.SET_VALUE_TRANSFERRED_TO_DISTANCE)
                || event.equals(ChannelSetValuesEvent.SET_VALUE_RESET)) {
            log.debug("Got channel event " + event + ". executeSaveCurrentToRetain: " + executeSaveCurrentToRetain +
                    ", executeSetSavedToRef: " + executeSetSavedToRef);
            if (executeSaveCurrentToRetain && executeSetSavedToRef) {
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        // Both commands share one try, so if saving throws, setting the saved
                        // value to ref is skipped and only the error is logged.
                        try {
                            zeroToPosXSaveCurrentToRetain.execute();
                            zeroToPosXSetSavedToRef.execute();
                        } catch (MachineException e) {
                            log.error("Caught exception", e);
                        }
                    }
                });
            }
        }
    }

    NoParameterCommand getZeroToPosXSaveCurrentToRetain() {
        return zeroToPosXSaveCurrentToRetain;
    }

    NoParameterCommand getZeroToPosXSetSavedToRef() {
        return zeroToPosXSetSavedToRef;
    }

    Listenable.Listener<EnabledSupported> getSaveCurrentToRetainListener() {
        return saveCurrentToRetainListener;
    }

    Listenable.Listener<EnabledSupported> getSetSavedToRefListener() {
        return setSavedToRefListener;
    }

    void setExecutorAndConnect(Executor executor) {
        this.executor = executor;
    }

    void disconnect() {
        executor = null;
    }

    private final Listenable.Listener<EnabledSupported> saveCurrentToRetainListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(EnabledSupported property) {
            // Any value other than ENABLED, including NOT_ENABLED, NOT_SUPPORTED or null, clears
            // the flag.
            executeSaveCurrentToRetain = EnabledSupported.ENABLED.equals(property);
        }
    };

    private final Listenable.Listener<EnabledSupported> setSavedToRefListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(EnabledSupported property) {
            executeSetSavedToRef = EnabledSupported.ENABLED.equals(property);
        }
    };

}
