/*
 * Collects the Variables behind write proxies and writes them through the PlcSystem in three ways.
 * doMassWrite submits an AcknowledgelessWorker to the CommunicationChannel and waits up to 15
 * seconds; directMassWrite writes at once on the calling thread. doAcknowledgedMassWrite borrows
 * an AcknowledgeEntry from a shared queue and runs an AcknowledgeWorker that is given this writer.
 * It waits up to 30 seconds, then always resets the entry and returns it to the queue. Each
 * failure is logged with the variable names and rethrown as ConnectivityException. The list is not
 * cleared after a write, so a later write includes every variable added before.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.foreign.bytesystem.PlcSystem;
import de.melvelor.connectivity.foreign.bytesystem.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 *         Klasse trifft keine Aussage ueber die Gleichzeitigkeit der Beschreibung der Variablen
 */
class MassWriterImpl implements MassWriter
{

    private static final Logger logger = WriteServiceImpl.acknowledgeLogger; // Für die Logdateien

    private final PlcSystem system;
    /**
     * Kept in insertion order, which is the order handed to the workers and to massWrite;
     * duplicates stay.
     */
    private final List<Variable> variablesToWrite = new ArrayList<>();

    /**
     * Zum Zuordnen von Proxy-Variablen zu Beans.
     */
    private final Map<Object, Variable> proxyVariableMap;

    /**
     * Um die Quittungen zu verteilen.
     */
    private final BlockingQueue<AcknowledgeEntry> acknowledgeEntries;

    private final CommunicationChannel communicationChannel;

    /**
     * Der Konstruktor.
     */
    MassWriterImpl(PlcSystem system,
                   Map<Object, Variable> javaBeanFieldsMap,
                   BlockingQueue<AcknowledgeEntry> acknowledgePool,
                   CommunicationChannel communicationChannel)
    {
        this.system = system;
        this.proxyVariableMap = javaBeanFieldsMap;
        this.acknowledgeEntries = acknowledgePool;
        this.communicationChannel = communicationChannel;
    }

    @Override
    public void addToMassWriter(Object javaObject)
    {
        // Only proxies registered in the shared map can be added; any other object yields null
        // here.
        Variable variable = proxyVariableMap.get(javaObject);
        if (variable == null)
        {
            final String message = "Not a write variable: " + javaObject;
            logger.fatal(message);
            throw new IllegalArgumentException(message);
        }
        variablesToWrite.add(variable);
    }

    /**
     * Builds a bracketed list for error messages, e.g. names a and b give "[a, b, ", which becomes
     * "[a, b]" after the last separator is stripped; an empty list gives "[]".
     */
    private String getVariableNames()
    {
        StringBuilder variableNames = new StringBuilder("[");
        for (Variable variable : variablesToWrite)
        {
            variableNames.append(variable.getVarDef().getVarName());
            variableNames.append(", ");
        }

        // The length check keeps the lone "[" of an empty list from being stripped.
        if (variableNames.length() > 2 && variableNames
                .substring(variableNames.length() - 2)
                .equals(", "))
        {
            variableNames.delete(variableNames.length() - 2, variableNames.length());
        }

        variableNames.append("]");

        return variableNames.toString();
    }

    /**
     * Writes on the caller's thread, bypassing the channel and its timeout.
     */
    void directMassWrite() throws ConnectivityException
    {
        try
        {
            system.massWrite(variablesToWrite);
        }
        catch (Throwable exception)
        {
            final String message = "Couldnot excecute direct mass write for " + getVariableNames() + ".";
            logger.error(message);
            throw new ConnectivityException(message, exception);
        }
    }

    @Override
    public void doMassWrite() throws ConnectivityException
    {
        try
        {
            AcknowledgelessWorker acknowledgelessWorker = new AcknowledgelessWorker(
                    system,
                    variablesToWrite);
            Future<Throwable> future = communicationChannel.submitWrite(acknowledgelessWorker);
            // A non-null result is the worker's own failure; a timeout leaves the task running on
            // the channel.
            Throwable throwable = future.get(15000, TimeUnit.MILLISECONDS);
            if (throwable != null)
            {
                // Rethrown only to reach the catch below, which wraps it like timeouts and
                // interruptions.
                throw throwable;
            }
        }
        catch (Throwable exception)
        {
            final String message = "Couldnot excecute mass write for " + getVariableNames() + ".";
            logger.error(message);
            throw new ConnectivityException(message, exception);
        }
    }

    @Override
    public void doAcknowledgedMassWrite() throws ConnectivityException
    {
        AcknowledgeEntry acknowledgeEntry = null;
        Future<Throwable> future = null;
        try
        {
            // Blocks until another acknowledged write returns an entry, so the pool size bounds
            // how many of these writes run at once.
            acknowledgeEntry = acknowledgeEntries.take();
            if (logger.isDebugEnabled())
            {
                logger.debug(acknowledgeEntry + " got acknowledge entry");
            }

            AcknowledgeWorker acknowledgeWorker = new AcknowledgeWorker(acknowledgeEntry, this);
            future = communicationChannel.submitAcknowledgeWrite(acknowledgeWorker);
            if (logger.isDebugEnabled())
            {
                logger.debug(acknowledgeEntry + " submitted acknowledge entry");
            }
            // Waits twice as long as the plain write, 30 seconds.
            Throwable throwable = future.get(30000, TimeUnit.MILLISECONDS);
            if (throwable != null)
            {
                throw throwable;
            }
        }
        catch (Throwable exception)
        {
            // Only a timeout cancels the worker, with interruption; other failures are wrapped as
            // they are.
            if (exception instanceof TimeoutException && future != null)
            {
                future.cancel(true);
            }
            final String message = "Couldnot excecute acknowledge mass write for " + getVariableNames() + ".";
            logger.error(message);
            throw new ConnectivityException(message, exception);
        }
        finally
        {
            // Quittung zuruecksetzen und wieder in den Pool geben
            if (acknowledgeEntry != null)
            {
                // Runs on success and on failure alike; if take itself failed, the entry is null
                // and nothing is reset.
                AcknowledgeResetWorker acknowledgeResetWorker = new AcknowledgeResetWorker(acknowledgeEntry);
                Future<Void> resetFuture = communicationChannel.submitAcknowledgeResetWrite(
                        acknowledgeResetWorker);
                if (logger.isDebugEnabled())
                {
                    logger.debug(acknowledgeEntry + " submitted rest of acknowledge entry");
                }

                try
                {
                    resetFuture.get(30000, TimeUnit.MILLISECONDS);
                }
                catch (Exception exception)
                {
                    // A reset failure is only logged, so it never replaces the exception from the
                    // write.
                    if (exception instanceof TimeoutException)
                    {
                        resetFuture.cancel(true);
                    }
                    logger.error("Couldn't execute acknowledge reset.", exception);
                }
                finally
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug(acknowledgeEntry + " back into queue (in a few nano seconds)");
                    }
                    // The entry goes back even when the reset failed or timed out, so the pool
                    // never loses an entry.
                    acknowledgeEntries.add(acknowledgeEntry);
                }
            }
        }
    }
}
