package de.melvelor.register.machine.component.common.commandwriters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Writes a list of objects cyclic on unacknowledgedWrite with an adjustable delay.
 */
public class CyclicCommandWriter {

    private static final Logger logger = Logger.getLogger(CyclicCommandWriter.class);

    private final String indexDesc;
    private final int index;
    private final CommandWriter commandWriter;
    private final int placeCommandsTriggerTimeDelayMs;
    private final ExecutorService executorService;
    private final AtomicBoolean running;
    // a loop runs only while its generation is current; a restart makes an older loop end
    private final AtomicInteger generation = new AtomicInteger();
    private final AtomicInteger claimedGeneration = new AtomicInteger();
    private CommandException commandException;

    private final Runnable runnable = new Runnable() {
        @Override
            public void run() {
                final int myGeneration = generation.get();
                if( claimedGeneration.getAndSet(myGeneration) == myGeneration )
                    return; // another task already runs this generation
                while( running.get() && myGeneration == generation.get() )
                        {
////////////////  write the command
                        try
                        {
                            long startTimeWrite = System.currentTimeMillis();
                            commandWriter.writeCommandUnacknowledged();
                            long endTimeWrite = System.currentTimeMillis();
                            logger.debug("commandWriter.writeCommand() target delay/ms: " + (endTimeWrite - startTimeWrite));

////////////////  wait for the repetition timeout
                            try
                            {
                                long startTime = System.currentTimeMillis();
                                // The write time is taken off the wait, so one cycle lasts about
                                // the delay. For example, with a 100 ms delay and a 30 ms write,
                                // it sleeps 70 ms. A write that takes longer than the delay starts
                                // the next cycle at once.
                                if( (placeCommandsTriggerTimeDelayMs - (endTimeWrite - startTimeWrite)) >= 0) // skip waiting if the write took longer than the delay
                                Thread.sleep( placeCommandsTriggerTimeDelayMs - (endTimeWrite - startTimeWrite) );
                                long endTime = System.currentTimeMillis();
                                if (logger.isDebugEnabled()) {
                                    logger.debug(CyclicCommandWriter.this + " target delay/ms:" + placeCommandsTriggerTimeDelayMs
                                            + ", actual delay/ms:" + (endTime - startTime));
                                }
                            }
                            catch (InterruptedException e) // running set to false hopefully will terminate soon
                            {
                                // An interrupt ends the loop without storing a CommandException,
                                // so stopCyclicWrite does not throw for it.
                                logger.error("Caught exception in " + this, e);
                                running.set(false);
                            }
                        }
                        catch (Throwable throwable)
                        {
                            logger.error("Caught exception in " + this, throwable);
                            // Locks the outer instance, the same lock stopCyclicWrite reads under,
                            // so the stored exception is visible there.
                            synchronized( CyclicCommandWriter.this ) {
                                commandException = new CommandException(throwable);
                            }
                            running.set( false );
                        }

                        }
                }
        };

    public CyclicCommandWriter(String indexDesc, int index, CommandWriter commandWriter, ExecutorService executorService, int placeCommandsTriggerTimeDelayMs ) {
        this.indexDesc = indexDesc;
        this.index = index;
        this.commandWriter = commandWriter;
        this.executorService = executorService;
        this.placeCommandsTriggerTimeDelayMs = placeCommandsTriggerTimeDelayMs;
        this.running = new AtomicBoolean(false);
    }

    public void startCyclicWrite() {
        logger.debug("start writing cyclic on " + this);

        // A second start while the loop runs is ignored and does not queue another task.
        if( running.get() ) {
            logger.error( "startCyclicWrite() called while executing" );
            return;
        }

        try
        {
            // a failure of an earlier run is not reported for this one
            synchronized (this) {
                commandException = null;
            }
            // Set before the task is submitted, so its first check of the loop condition sees
            // true.
            generation.incrementAndGet();
            running.set(true);
            executorService.execute( runnable );
        }
        catch ( Exception exception )
        {
            logger.error( "Unexpected exception during thread start.", exception );
        }
    }

    public void stopCyclicWrite() throws CommandException {

        logger.debug("stop writing cyclic on " + this);

        if( !running.get() ) {
            // a loop ended by a failed write has already cleared the flag: report the failure
            synchronized (this) {
                if( commandException != null )
                    throw commandException;
            }
            logger.error( "stopCyclicWrite() called while not executing" );
            return;
        }

        // This only clears the flag. The current write and sleep may still finish after this
        // returns, and a failure in that time is not reported by this call.
        running.set( false );

        // check for and rethrow any command exception occurred during cyclic write inside the write thread

        synchronized (this) {
            if( commandException != null )
                throw commandException;
        }
    }

    @Override
    public String toString() {
        return CyclicCommandWriter.class.getSimpleName() + "[" + indexDesc + "-" + index  + "]";
    }
}
