/*
 * Keeps an edited preparation job and the job running in production in step, pushing the edited
 * job to the production manager when the user or batch mode agrees. Two state listeners,
 * registered in start and removed in shutdown, track the current preparation job and production
 * job in volatile fields. updatePreparationJobToProduction reads both: isJobUpdate checks that
 * they share origin and id but differ, then asks the ClientDecisionStrategy. If it agrees,
 * doUpdateJob2Production validates the edit context and sends the job. setParameter must run
 * before start.
 */
package de.melvelor.register.presentation.production;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestSuiteValidation;
import de.melvelor.register.jobvalidation.ValidationContext;
import de.melvelor.register.jobvalidation.ValidationContextFactory;
import de.melvelor.register.presentation.form.jobmgr.ReadinessForTransferChecker;
import de.melvelor.register.production.ProductionManager;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ProductionJobUpdaterImpl implements ProductionJobUpdater
{
    private static final Logger logger = Logger.getLogger(ProductionJobUpdaterImpl.class);
    private ProductionManager productionManager;
    private JobPreparationManagerListen preparationJobListenable;
    private IEditJobContext preparationJobContext;
    /**
     * Decides whether an update goes ahead and handles exceptions from it. Which one is used
     * depends on the plug-in's batch properties.
     */
    private ClientDecisionStrategy clientDecisionStrategy;

    /**
     * The job currently under edit
     */
    private volatile JobFacade preparationJob;
    /**
     * Called by the preparation manager on each state change. Only a Prepare state carries a job,
     * so preparationJob holds a job only while preparation is in that state.
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>()
    {
        public void changed(JobPreparationManagerListen.JobPreparationState jobPreparationState)
        {
            // Cleared first so that any state other than Prepare leaves no stale job behind, which
            // makes isProductionJobPreparationJob return false.
            preparationJob = null;
            if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare)
            {
                preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState)
                        .getPrepareJob();
            }
        }
    };

    /**
     * The current running Job running in the production
     */
    private volatile JobFacade productionJob;
    /**
     * Same pattern as the preparation listener: productionJob is non-null only while production is
     * in the Started state.
     */
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>()
    {
        public void changed(ProductionManager.ProductionState productionState)
        {
            productionJob = null;
            if (productionState instanceof ProductionManager.ProductionStateStarted)
            {
                productionJob = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();
            }
        }
    };

    /**
     * Validation runs against preparationJobContext, not preparationJob itself. A failed
     * validation shows its results and sends nothing. A false return from update shows a failure
     * dialog, and other exceptions go to the strategy.
     */
    private void doUpdateJob2Production()
    {
        ValidationContext vc = ValidationContextFactory.createValidationContext(preparationJobContext);

        IJobValidationTestResult result = TestSuiteValidation.validate(vc.getJobValidationTestSuite());

        // Disposed before the result is checked, so the context is released on both the failure
        // and the success path.
        vc.dispose();
        if (!result.isTestOK())
        {
            ReadinessForTransferChecker.viewResult(result);
            return;
        }
        try
        {
            if (!productionManager.update(preparationJob))
            {
                // The result dialog is posted to the Swing thread because this method may run off
                // it.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        DialogFactory.showMessageDialog(I18N.getInstance().getString("melvelor.register.jobmgr.update.failed.title"),
                                I18N.getInstance().getString("melvelor.register.jobmgr.update.failed.text"));
                    }
                });
            }
        } catch (InterruptedException e)
        {
            // Restores the interrupt flag that catching the exception cleared, so callers up the
            // stack can still see the interruption.
            Thread.currentThread().interrupt();
            return;
        } catch (Exception e)
        {
            clientDecisionStrategy.onExeption(e);
        }
    }

    /**
     * Checks if Production and Edit job have the same origin
     *
     * @return true if both jobs come from the same repository source and have the same id
     */
    private boolean isProductionJobPreparationJob()
    {
        if (productionJob == null || preparationJob == null)
            return false;

        if (productionJob.getJobRepositorySource().equals(preparationJob.getJobRepositorySource()) == false)
            return false;

        return productionJob.getJob().getId() == preparationJob.getJob().getId();
    }

    /**
     * Checks run from cheapest to most costly, and the strategy comes last. The user is only
     * asked, or batch mode only agrees, when the manager supports updates and both jobs share
     * origin and id but differ in content.
     */
    private boolean isJobUpdate()
    {
        // Check if the production manager can handle "update" job messages
        if (productionManager.canUpdate() == false)
        {
            logger.debug("ProductionManager cannot update the job.");
            return false;
        }
        // Check if production job and preparation job have the same id
        if (isProductionJobPreparationJob() == false)
        {
            logger.debug("Edit and running job have different id's, no update.");
            return false;
        }
        // check if they are equal
        if (preparationJob.equals(productionJob))
        {
            logger.debug("Edit and running job are equal, no update.");
            return false;
        }
        return clientDecisionStrategy.onAskForJobUpdate();
    }

    /**
     * Transfers the preparation job to the production manager
     */
    public void updatePreparationJobToProduction()
    {
        // Update the job :
        if (isJobUpdate())
        {
            doUpdateJob2Production();
        }
    }

    public void start()
    {
        preparationJobListenable.getPrepareStateListenable().addListener(preparationStateListener);
        productionManager.getProductionStateListenable().addListener(productionStateListener);
    }

    public void shutdown()
    {
        // Listeners are removed in the reverse order of start. After this, both job fields keep
        // their last values but are no longer refreshed.
        productionManager.getProductionStateListenable().removeListener(productionStateListener);
        preparationJobListenable.getPrepareStateListenable().removeListener(preparationStateListener);
    }

    /**
     * Configure the production job updater
     */
    public void setParameter(IEditJobContext jobContext, ProductionManager productionManager,
                             JobPreparationManagerListen preparationJobListener, ClientDecisionStrategy clientDecisionStrategy)
    {
        // start dereferences productionManager and preparationJobListenable, so this must be
        // called first.
        this.preparationJobContext = jobContext;
        this.productionManager = productionManager;
        this.preparationJobListenable = preparationJobListener;
        this.clientDecisionStrategy = clientDecisionStrategy;
    }
}
