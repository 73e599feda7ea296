/*
 * Plug-in lifecycle wrapper for the production job updater. register publishes the updater under
 * the ProductionJobUpdater interface name. connect looks up the three services it needs, and start
 * picks a decision strategy, configures the updater and registers its listeners. shutdown only
 * stops the updater if start completed.
 */
package de.melvelor.register.presentation.production;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;

public class ProductionJobUpdaterPlugIn implements IPlugIn
{
    private final ProductionJobUpdaterImpl productionJobUpdaterImpl;
    private IEditJobContext editJobContext;
    private ProductionManager productionManager;
    private JobPreparationManagerListen preparationJobListener;
    private boolean isStarted = false;
    /**
     * Boolean.valueOf yields true only for the text "true", ignoring case, so a missing or
     * misspelled property means false.
     */
    private static final boolean testActive = Boolean.valueOf(System.getProperty("melvelor.batch.loadjobs.active", "false"));
    private static final boolean includeUpdates = Boolean.valueOf(System.getProperty("melvelor.batch.loadjobs.includeUpdates", "false"));

    public ProductionJobUpdaterPlugIn()
    {
        productionJobUpdaterImpl = new ProductionJobUpdaterImpl();
    }

    /**
     * Shutdown is only reported possible once the plug-in has started.
     */
    public boolean canShutdown()
    {
        return isStarted();
    }

    public boolean connect(IQueryInterfaceManager queryInterfaceManager)
    {
        editJobContext = (IEditJobContext) queryInterfaceManager.queryInterface(IEditJobContext.class.getName());
        productionManager = (ProductionManager) queryInterfaceManager.queryInterface(ProductionManager.class.getName());
        preparationJobListener = (JobPreparationManagerListen) queryInterfaceManager.queryInterface(JobPreparationManagerListen.class.getName());

        // Succeeds only when all three services were found. start relies on them being non-null.
        return editJobContext != null && productionManager != null && preparationJobListener != null;
    }

    public boolean isStarted()
    {
        return isStarted;
    }

    public int register(IRegisterInterfaceManager registerInterfaceManager)
    {
        registerInterfaceManager.registerInterface(ProductionJobUpdater.class.getName(), productionJobUpdaterImpl);
        return START_LEVEL_UI;
    }

    public void shutdown()
    {
        if (isStarted)
        {
            productionJobUpdaterImpl.shutdown();
        }
        isStarted = false;
    }

    public void start() throws Exception
    {
    	 ClientDecisionStrategy strategy;
         // Both properties must be true for batch mode. For example, active=true with
         // includeUpdates=false still uses the dialog strategy.
         if (testActive && includeUpdates)
         {
             strategy = new BatchClientDecisionStrategy();
         } else
         {
             strategy = new ViewClientDecisionStrategy();
         }
        productionJobUpdaterImpl.setParameter(editJobContext, productionManager, preparationJobListener, strategy);
        productionJobUpdaterImpl.start();
        isStarted = true;
    }
}
