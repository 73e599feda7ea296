/*
 * Moves the menu from the production state form to a job repository form when production reaches
 * the Ended state. Listeners on the list and memory repositories record whether each is enabled,
 * and update turns that into a target menu id, preferring the list form. The production listener
 * schedules the switch on the Swing thread, and only if the state form is still the selected menu
 * item. All listener bodies lock this instance, so the enablement fields and target id are read
 * and written consistently.
 */
package de.melvelor.register.presentation.productionstate;

import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.presentation.form.jobmgr.JobListForm;
import de.melvelor.register.presentation.form.jobmgr.JobMemoryForm;
import de.melvelor.register.presentation.form.prod.state.StateForm;
import de.melvelor.register.production.ProductionManager;

import javax.swing.SwingUtilities;

/**
 * This class will switch the selected menu item if in "End" state, from production form
 * to the job repository forms (list or memory) provided that a repository is enabled
 */
public class JobRepositoryFormSelector
{
    private final ProductionManager productionManager;
    private final JobListRepository jobListRepository;

    private final JobMemoryRepository jobMemoryRepository;

    private final MenuManager menuManager;

    private final String parentFormMenuId;
    /**
     * Null until an enablement notification marks a repository as ENABLED. While it is null, an
     * Ended state causes no switch.
     */
    private String jobRepositoryFormMenuId;

    private EnabledSupported listEnabledSupported = EnabledSupported.NOT_SUPPORTED;
    private final Listenable.Listener<EnabledSupported> listEnabledSupportedListener = new Listenable.Listener<EnabledSupported>()
    {
        public void changed(EnabledSupported enabledSupported)
        {
            // Locking the outer instance keeps the field write and the recomputation in update
            // atomic with respect to the other listeners.
            synchronized (JobRepositoryFormSelector.this)
            {
                JobRepositoryFormSelector.this.listEnabledSupported = enabledSupported;
                update();
            }
        }
    };

    private EnabledSupported memoryEnabledSupported = EnabledSupported.NOT_SUPPORTED;
    private final Listenable.Listener<EnabledSupported> memoryEnabledSupportedListener = new Listenable.Listener<EnabledSupported>()
    {
        public void changed(EnabledSupported enabledSupported)
        {
            synchronized (JobRepositoryFormSelector.this)
            {
                JobRepositoryFormSelector.this.memoryEnabledSupported = enabledSupported;
                update();
            }
        }
    };

    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>()
    {
        public void changed(ProductionManager.ProductionState productionState)
        {
            synchronized (JobRepositoryFormSelector.this)
            {
                if (productionState instanceof ProductionManager.ProductionStateEnded)
                {
                    // Snapshot taken under the lock, so the deferred runnable uses the target as
                    // it was when Ended arrived, even if enablement changes before it runs.
                    final String showMenuId = jobRepositoryFormMenuId;
                    // The menu is switched on the Swing thread, in the order of the notifications.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            IMenuItem menuItem = menuManager.getSelectedMenuItemlistenable()
                                    .readAdmitNullValue();
                            // The switch happens only if the user is still on the state form. If
                            // they moved elsewhere or nothing is selected, the menu is left alone.
                            if (showMenuId != null && menuItem != null && menuItem.getMenuId().equals(parentFormMenuId))
                            {
                                menuManager.showMenu(showMenuId);
                            }
                        }
                    });
                }
            }
        }
    };

    public JobRepositoryFormSelector(JobRepositorys jobRepositorys, ProductionManager productionManager, MenuManager menuManager)
    {
        this.jobListRepository = jobRepositorys.getJobListRepository();
        this.jobMemoryRepository = jobRepositorys.getJobMemoryRepository();
        this.productionManager = productionManager;

        this.menuManager = menuManager;
        // The state form is the only menu item from which this class switches away.
        this.parentFormMenuId = menuManager.getMenuId(StateForm.class);
    }

    /**
     * Example: list ENABLED with memory ENABLED gives the JobListForm id. List NOT_SUPPORTED with
     * memory ENABLED gives JobMemoryForm. Neither enabled gives null. Reentrant locking makes the
     * call from inside the listeners' synchronized blocks work.
     */
    private synchronized void update()
    {
        this.jobRepositoryFormMenuId = null;
        if (listEnabledSupported.equals(EnabledSupported.ENABLED))
            jobRepositoryFormMenuId = menuManager.getMenuId(JobListForm.class);
        else if (memoryEnabledSupported.equals(EnabledSupported.ENABLED))
            jobRepositoryFormMenuId = menuManager.getMenuId(JobMemoryForm.class);
    }

    public void start()
    {
        jobListRepository.getEnabledSupportedListenable()
                .addListener(listEnabledSupportedListener);
        jobMemoryRepository.getEnabledSupportedListenable()
                .addListener(memoryEnabledSupportedListener);
        productionManager.getProductionStateListenable()
                .addListener(productionStateListener);
    }

    public void shutdown()
    {
        // The production listener is removed first, so no new menu switch is scheduled while the
        // enablement listeners are being removed.
        productionManager.getProductionStateListenable()
                .removeListener(productionStateListener);
        jobListRepository.getEnabledSupportedListenable()
                .removeListener(listEnabledSupportedListener);
        jobMemoryRepository.getEnabledSupportedListenable()
                .removeListener(memoryEnabledSupportedListener);
    }
}
