/*
 * Runs the workers of enabled print units all at once and blocks until every one has finished.
 * Each worker is configured with the speed listenable and the web length the delay strategy
 * computes for its print unit. The enabled flag of each worker is captured into a map through
 * temporary listeners; workers whose flag is TRUE get a WorkerProcessingsImpl, and a fixed pool
 * runs them together. The finally block resets that configuration and removes the listeners.
 * parametrize must supply the job context and speed before execute, and the strategy's own
 * EnabledSupported mirrors the Websynchron it was built with until disconnect().
 */
package de.melvelor.register.machine.convenience.impl.execution;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.convenience.impl.Websynchron;
import de.melvelor.register.machine.convenience.impl.Worker;
import de.melvelor.register.machine.functioncontrol.global.speed.Speed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * Multiple execution strategy for commands that should be executed synchron to a running web.
 * 
 * 
 */
public class MultipleExecutionWebsynchronStrategy implements MultipleExecution {

    private static final Logger logger= Logger.getLogger( MultipleExecutionWebsynchronStrategy.class );

    /**
     * Changed only by websynchronListener, so its value follows the Websynchron's
     * EnabledSupported.
     */
    private final DefaultPropertyManager<EnabledSupported> propertyManager= new DefaultPropertyManager<EnabledSupported>( MultipleExecutionWebsynchronStrategy.class.getSimpleName() );

    private final Websynchron websynchron;

    private final WebsynchronDelayStrategy websynchronDelayStrategy;

    private final Listenable.Listener<EnabledSupported> websynchronListener;

    private Listenable<Speed> speedListenable;

    /**
     * Set by parametrize; read when computing each print unit's covered web length.
     */
    private IPrintUnitContainerFacade productionJobContainerFacade;

    @Override
    public void execute(SortedMap<IPrintUnitFacade, Worker> printUnitMap) throws MachineException {

        logger.debug( "start multiple execution" );

        // Orders print units by ascending index, so indexes 2 and 5 compare as -3.
        Comparator<IPrintUnitFacade> comparator= new Comparator<IPrintUnitFacade>() {
            @Override
            public int compare(IPrintUnitFacade printUnitFacade0, IPrintUnitFacade printUnitFacade1) {
                int index0= printUnitFacade0.getIndex();
                int index1= printUnitFacade1.getIndex();
                // Aufsteigend nach Index
                return index0 - index1;
            }
        };

        // Concurrent maps let the listener callbacks write entries while this method reads them.
        final SortedMap<IPrintUnitFacade, Boolean> workerMap= new ConcurrentSkipListMap<IPrintUnitFacade, Boolean>( comparator );
        final Map<Worker, Listenable.Listener<Boolean>> workerListeners= new ConcurrentHashMap<Worker, Listenable.Listener<Boolean>>();

        for (Map.Entry<IPrintUnitFacade, Worker> entry : printUnitMap.entrySet()) {

            final IPrintUnitFacade printUnit= entry.getKey();
            Worker worker= entry.getValue();

            Listenable.Listener<Boolean> workerListener= new Listenable.Listener<Boolean>() {

                @Override
                public void changed(Boolean enabled) {
                    // Overwrites the entry, so the map holds the latest enabled value per print
                    // unit.
                    workerMap.put( printUnit, enabled );
                }
            };

            worker.getEnabled().addListener( workerListener );
            // Kept so the finally block removes exactly the listener added here.
            workerListeners.put( worker, workerListener );
        }

        // Holds only configured workers, so the finally block resets just those.
        Collection<Worker> workers= new ArrayList<Worker>();
        try {
            // ----------------------------------------------------------------------------
            // Hier wird sichergestellt, daß festgestellte Walzen initial synchron starten:
            // ----------------------------------------------------------------------------
            for (Map.Entry<IPrintUnitFacade, Worker> entry : printUnitMap.entrySet()) {
                // Alle aktiven Worker synchron starten...
                final IPrintUnitFacade currentPrintUnit= entry.getKey();
                Worker worker= entry.getValue();
                // Expects the worker's listener to have stored a value for this print unit by now;
                // workers reporting FALSE are left out of the run.
                if (workerMap.get( currentPrintUnit ).equals( Boolean.TRUE )) {
                    final int coveredWebLength= this.websynchronDelayStrategy.getCoveredWebLength( this.productionJobContainerFacade, currentPrintUnit );

                    Worker.WorkerProcessings workerProcessings= new WorkerProcessingsImpl( this.speedListenable, coveredWebLength );
                    // Hier wird der Worker konfiguriert...
                    worker.setWorkerProcessings( workerProcessings );

                    workers.add( worker );
                }
            }

            ThreadFactory threadFactory= new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread( r, MultipleExecutionWebsynchronStrategy.class.getSimpleName() + "-x" );
                }
            };

            // One thread per worker lets all of them run at the same time. With no enabled worker
            // the pool size is zero, which newFixedThreadPool rejects with
            // IllegalArgumentException, and that surfaces as MachineException.
            ExecutorService executorService= Executors.newFixedThreadPool( workers.size(), threadFactory );
            List<Future<Boolean>> futures;
            try {
                // invokeAll returns only after every task has completed, so the loop below never
                // waits; shutdown in finally releases the threads even if invokeAll is
                // interrupted.
                futures= executorService.invokeAll( workers );
            } finally {
                executorService.shutdown();
            }
            for (Future<Boolean> future : futures) {
                // A worker that failed makes get throw ExecutionException, which is wrapped into
                // MachineException below.
                Boolean result= future.get();
                logger.debug( " finished:" + result.toString() );
            }

        } catch (InterruptedException interruptedException) {
            // An interrupt is only logged; execute then returns normally after the cleanup.
            logger.debug( "execution interrupted", interruptedException );
        } catch (Throwable e) {
            throw new MachineException( e );
        } finally {
            // ------------------------------------------
            // Vor dem Beenden muß die Parametrisierung
            // wieder rückgängig gemacht werden.
            // ------------------------------------------
            for (Worker worker : workers) {
                // Clearing the configuration leaves the workers as they were before this run, even
                // after a failure.
                worker.setWorkerProcessings( null );
            }
            for (Map.Entry<Worker, Listenable.Listener<Boolean>> entry : workerListeners.entrySet()) {
                Worker worker= entry.getKey();
                Listenable.Listener<Boolean> listener= entry.getValue();
                worker.getEnabled().removeListener( listener );
            }
        }
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return this.propertyManager.getListenable();
    }

    /**
     * Must run before execute; otherwise both fields stay null.
     */
    public void parametrize(IProductionJobContext aProductionJobContext, Listenable<Speed> newSpeedListenable) {
        this.productionJobContainerFacade= aProductionJobContext.getPrintUnitContainerFacade();
        this.speedListenable= newSpeedListenable;
    }

    /**
     * Stops the mirroring; the property keeps its last value.
     */
    public void disconnect() {
        this.websynchron.getEnabledSupported().removeListener( this.websynchronListener );
    }

    public MultipleExecutionWebsynchronStrategy(final Websynchron websynchron, final WebsynchronDelayStrategy websynchronDelayStrategy) {
        super();
        this.websynchron= websynchron;
        this.websynchronDelayStrategy= websynchronDelayStrategy;

        this.websynchronListener= new Listenable.Listener<EnabledSupported>() {
            @Override
            public void changed(EnabledSupported es) {
                // propagate websynchron-enabledSupported...
                MultipleExecutionWebsynchronStrategy.this.propertyManager.getChangeable().change( es );
            }
        };

        // Subscribed in the constructor, so mirroring is active as soon as the object exists.
        this.websynchron.getEnabledSupported().addListener( this.websynchronListener );
    }

}
