/*
 * Turns an AMR result for one machine unit into a write of the controller variable
 * .OUT_UNIT_AMR_STATUS, and runs that write on the shared executor. writeAmrSucces and
 * resetAmrStatus both build a transfer object for the unit, set its two flags and hand it to
 * writeAmrStatus, which queues a mass write. Because the write runs on another thread, only a
 * missing write service reaches the caller as an exception. Connectivity failures are logged
 * inside the task.
 */
package de.melvelor.register.business.proxy.impl.externsignals.amrresult;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * Writes the amr result into the register controller.
 */
class SingleAmrResultWriter
{
    private static final Logger logger = Logger.getLogger(SingleAmrResultWriter.class);

    private static final String OUT_AMR_STATUS_VAR_NAME = ".OUT_UNIT_AMR_STATUS";

    private final int machineUnitIndex;
    private final ExecutorService executorService;

    /**
     * Set by SingleAmrResultListener on connect and set to null on disconnect. While it is null,
     * both write methods throw before building anything.
     */
    private WriteService writeService;

    SingleAmrResultWriter(final int newMachineUnitIndex, final ExecutorService singleThreadExecutor)
    {
        this.machineUnitIndex = newMachineUnitIndex;
        this.executorService = singleThreadExecutor;
    }

    /**
     * Writes to register controller if amr was successful or not.
     * 
     * @param succes if result is success
     * @throws ExternalSignalsException if no write service is set
     */
    void writeAmrSucces(final boolean succes) throws ExternalSignalsException
    {
        if (writeService == null)
        {
            throw new ExternalSignalsException("Missing write service.");
        }

        // The array holds the unit index plus one, so machine unit 0 addresses entry 1 of the
        // variable.
        final SingelAmrResultTransferObject singelAmrResultTransferObject = writeService.newWriteVariable(SingelAmrResultTransferObject.class,
            OUT_AMR_STATUS_VAR_NAME, new int[]
            {
                machineUnitIndex + 1
            });

        // Success and failure are always complementary here: true gives success=true and
        // failure=false, and false gives the reverse.
        singelAmrResultTransferObject.setAmrSuccess(succes);
        singelAmrResultTransferObject.setAmrFailure(!succes);
        writeAmrStatus(singelAmrResultTransferObject);

        logger.debug(this + "wrote new amr result, success : " + succes);
    }

    /**
     * Resets the amr status to its initial state.
     * 
     * @throws ExternalSignalsException if no write service is set
     */
    void resetAmrStatus() throws ExternalSignalsException
    {
        if (writeService == null)
        {
            throw new ExternalSignalsException("Missing write service.");
        }

        final SingelAmrResultTransferObject singleAmrResultTransferObject = writeService.newWriteVariable(SingelAmrResultTransferObject.class,
            OUT_AMR_STATUS_VAR_NAME, new int[]
            {
                machineUnitIndex + 1
            });

        // Both flags false is a combination writeAmrSucces never produces, which is what marks the
        // status as reset.
        singleAmrResultTransferObject.setAmrSuccess(false);
        singleAmrResultTransferObject.setAmrFailure(false);
        writeAmrStatus(singleAmrResultTransferObject);

        logger.debug(this + "reset amr status successfully");
    }

    private void writeAmrStatus(final SingelAmrResultTransferObject singelAmrResultTransferObject) throws ExternalSignalsException
    {
        if (writeService == null)
        {
            throw new ExternalSignalsException("Missing write service.");
        }

        // Each call queues its own task. The mass writer is created and executed on the executor
        // thread, so the caller returns before the controller is written, and this class does not
        // order tasks against each other.
        executorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                int unitIndex = machineUnitIndex;

                try
                {
                    final MassWriter massWriter = writeService.newMassWriter();
                    massWriter.addToMassWriter(singelAmrResultTransferObject);
                    massWriter.doMassWrite();
                }
                catch (ConnectivityException e)
                {
                    // The log names the unit one-based, matching the index used in the variable.
                    logger.error("Error occured while writing Amr result, printUnit: " + (unitIndex + 1), e);
                }
            }
        });
    }

    /**
     * @param newWriteService the writeService to set
     */
    void setWriteService(final WriteService newWriteService)
    {
        this.writeService = newWriteService;
    }

    @Override
    public String toString()
    {
        return "[" + SingleAmrResultWriter.class.getSimpleName() + "-" + machineUnitIndex + "]";
    }
}
