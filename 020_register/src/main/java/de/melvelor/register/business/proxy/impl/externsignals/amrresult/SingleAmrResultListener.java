/*
 * Bridges one measurement's feedback to the register controller's AMR status. When the machine
 * interface flag is on, connect registers two listeners on the measurement's feedback, and their
 * callbacks drive a SingleAmrResultWriter: a finished transition writes success or failure, and a
 * move into the ACTIVE state clears both flags again. setWriteService must come before connect,
 * because connect hands the current service to the writer. disconnect withdraws the service and
 * removes both listeners. Write errors are logged and not passed back to the feedback source.
 */
package de.melvelor.register.business.proxy.impl.externsignals.amrresult;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

import org.apache.log4j.Logger;

/**
 * Listener sets the amr result in register controller depending on ame state changes.
 */
class SingleAmrResultListener
{
    private static final Logger logger = Logger.getLogger(SingleAmrResultListener.class);
    private final Measurement measurement;
    private final SingleAmrResultWriter singleAmrResultWriter;

    private final boolean machineInterfaceEnabled;

    private WriteService writeService;

    /**
     * Only the two FINISHED transitions lead to a write, and any other transition is just logged.
     * The boolean passed is true for FINISHED_SUCCESS and false for FINISHED_FAILURE, so the
     * writer sets exactly one of its two flags.
     */
    private final Listenable.Listener<AmeStateTransition> ameStateTransitionListener = new Listenable.Listener<AmeStateTransition>()
    {
        @Override
        public void changed(final AmeStateTransition ameStateTransition)
        {
            logger.debug(SingleAmrResultListener.this + " " + ameStateTransition);

            if (ameStateTransition.equals(AmeStateTransition.FINISHED_SUCCESS) || ameStateTransition.equals(AmeStateTransition.FINISHED_FAILURE))
            {
                // The writer throws when it has no write service, for example after disconnect.
                // The exception is caught and logged here, so it does not leave changed.
                try
                {
                    singleAmrResultWriter.writeAmrSucces(ameStateTransition.equals(AmeStateTransition.FINISHED_SUCCESS));
                }
                catch (ExternalSignalsException exception)
                {
                    logger.error("Could not write amr result.", exception);
                }
            }
        }
    };

    /**
     * Entering ACTIVE writes both flags as false, so a result written earlier is cleared before
     * the next finished transition.
     */
    private final Listenable.Listener<AmeState> ameStateListener = new Listenable.Listener<AmeState>()
    {
        @Override
        public void changed(final AmeState ameState)
        {
            logger.debug(SingleAmrResultListener.this + " " + ameState);

            if (ameState == AmeState.ACTIVE)
            {
                try
                {
                    singleAmrResultWriter.resetAmrStatus();
                }
                catch (ExternalSignalsException exception)
                {
                    logger.error("Could not reset amr status.", exception);
                }
            }
        }
    };

    /**
     * All args constructor
     * 
     * @param newMeasurement
     * @param newSingleAmrResultWriter
     * @param newMachineInterfaceEnabled
     */
    SingleAmrResultListener(final Measurement newMeasurement, final SingleAmrResultWriter newSingleAmrResultWriter, final boolean newMachineInterfaceEnabled)
    {
        this.measurement = newMeasurement;
        this.singleAmrResultWriter = newSingleAmrResultWriter;
        this.machineInterfaceEnabled = newMachineInterfaceEnabled;
    }

    /**
     * @param writeService the writeService to set
     */
    void setWriteService(WriteService writeService)
    {
        this.writeService = writeService;
    }

    /**
     * Connects to measurement for writing of amr results.
     */
    void connect()
    {
        // The flag is final, so connect and disconnect take the same branch for a given instance.
        // When it is off, no listener is registered and the writer never gets a write service.
        if (supportsAmrResultWriting())
        {
            logger.debug(this + ": start writing amr results");
            // The service is passed here rather than in setWriteService, so a service set after
            // connect does not reach the writer.
            singleAmrResultWriter.setWriteService(writeService);
            measurement.getFeedback().getAmeStateTransitionListenable().addListener(ameStateTransitionListener);
            measurement.getFeedback().getAmeStateListenable().addListener(ameStateListener);
        }
        else
        {
            logger.debug(this + ": writing amr results is not supported");
        }
    }

    /**
     * Disconnects from measurement for writing of amr results.
     */
    void disconnect()
    {
        if (supportsAmrResultWriting())
        {
            logger.debug(this + ": stop writing amr results");

            // The writer's service is cleared before the listeners are removed, so a callback
            // arriving in between fails with an ExternalSignalsException, which the listeners log,
            // instead of writing.
            this.singleAmrResultWriter.setWriteService(null);
            this.measurement.getFeedback().getAmeStateTransitionListenable().removeListener(this.ameStateTransitionListener);
            this.measurement.getFeedback().getAmeStateListenable().removeListener(this.ameStateListener);
        }
    }

    /**
     * Flag, if amr writing for this measurement is supported -> true if machine interface is enabled -> false if machine interface is not enabled.
     * 
     * @return true or false
     */
    boolean supportsAmrResultWriting()
    {
        return this.machineInterfaceEnabled;
    }

    @Override
    public String toString()
    {
        // Used as the prefix of the listeners' debug lines, which identify the instance by
        // measurement index.
        return "[" + SingleAmrResultListener.class.getSimpleName() + "(measurement=" + measurement.getIndex() + ")" + "]";
    }
}
