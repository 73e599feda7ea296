/*
 * Starts each worker of the map on its own new thread, wrapped in a FutureTask, and returns
 * without waiting for any of them. Its EnabledSupported property is set to ENABLED at
 * construction, and nothing here changes it.
 */
package de.melvelor.register.machine.convenience.impl.execution;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.machine.convenience.impl.Worker;

import java.util.SortedMap;
import java.util.concurrent.FutureTask;

import org.apache.log4j.Logger;

/**
 * Multiple execution strategy for commands that should be executed in parallel.
 * 
 * 
 */
public class MultipleExecutionPlainStrategy implements MultipleExecution {

    private static final Logger logger= Logger.getLogger( MultipleExecutionPlainStrategy.class );

    private DefaultPropertyManager<EnabledSupported> propertyManager = new DefaultPropertyManager<EnabledSupported>( MultipleExecutionPlainStrategy.class.getSimpleName() );

    @Override
    public void execute(SortedMap<IPrintUnitFacade, Worker> printUnitMap){
        // Alle Worker starten...
        int i= 1;
        // Workers start in the map's sorted order; the counter gives each thread a distinct
        // suffix, so the second worker's thread is named after the worker plus 2.
        for (Worker worker : printUnitMap.values()) {
            logger.debug( "calling worker:" + worker );
            FutureTask<Boolean> futureTask= new FutureTask<Boolean>( worker );
            Thread thread= new Thread( futureTask, worker + " " + i );
            thread.start();
            i++;
        }
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return this.propertyManager.getListenable();
    }

    public MultipleExecutionPlainStrategy() {
        super();
        // Set once here, so listeners see the strategy as enabled from the start.
        this.propertyManager.getChangeable().change( EnabledSupported.ENABLED );
    }

}
