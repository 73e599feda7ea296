/*
 * Moves the menu from the enabled job repository form to the production state form when production
 * enters the Started state. As in JobRepositoryFormSelector, the enablement listeners choose the
 * repository form id, preferring the list form. The production listener remembers the previous
 * state, so only a change into Started, not a repeated Started notification, schedules a switch.
 * The switch runs on the Swing thread and only if the repository form is still selected. Listener
 * bodies lock this instance to keep the shared fields consistent.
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
 * This class will switch the selected menu item from the enabled job repository form to the state form
 * when production enters the "Started" state
 */
public class ProductionStateFormSelector
{
    private final ProductionManager productionManager;
    private final JobListRepository jobListRepository;

    private final JobMemoryRepository jobMemoryRepository;

    private final MenuManager menuManager;

    private final String stateFormMenuId;
    /**
     * Menu id of the repository form to switch away from. It is null when no repository is
     * enabled, and then no switch happens.
     */
    private String parentFormMenuId;

    private EnabledSupported listEnabledSupported = EnabledSupported.NOT_SUPPORTED;
    private final Listenable.Listener<EnabledSupported> listEnabledSupportedListener = new Listenable.Listener<EnabledSupported>()
    {
        public void changed(EnabledSupported enabledSupported)
        {
            synchronized (ProductionStateFormSelector.this)
            {
                ProductionStateFormSelector.this.listEnabledSupported = enabledSupported;
                update();
            }
        }
    };

    private EnabledSupported memoryEnabledSupported = EnabledSupported.NOT_SUPPORTED;
    private final Listenable.Listener<EnabledSupported> memoryEnabledSupportedListener = new Listenable.Listener<EnabledSupported>()
    {
        public void changed(EnabledSupported enabledSupported)
        {
            synchronized (ProductionStateFormSelector.this)
            {
                ProductionStateFormSelector.this.memoryEnabledSupported = enabledSupported;
                update();
            }
        }
    };

    /**
     * Last state seen by the production listener, null before the first notification. It lets a
     * switch be triggered only by a change into Started.
     */
    private ProductionManager.ProductionState currentProductionState;
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>()
    {
        public void changed(ProductionManager.ProductionState productionState)
        {
            synchronized (ProductionStateFormSelector.this)
            {
                if (productionState instanceof ProductionManager.ProductionStateStarted)
                {
                    // Example: Ended then Started schedules a switch, while Started then Started
                    // does not. The very first Started, with no earlier state, also schedules one.
                    if (currentProductionState == null ||
                            !(currentProductionState instanceof ProductionManager.ProductionStateStarted))
                    {
                        // Snapshot taken under the lock so that the deferred runnable compares
                        // against the repository form chosen at notification time.
                        final String onMenuId = parentFormMenuId;
                        // The menu is switched on the Swing thread, in the order of the notifications.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                IMenuItem menuItem = menuManager.getSelectedMenuItemlistenable()
                                        .readAdmitNullValue();
                                // Only switches if the user is still viewing that repository form.
                                // Any other selection, or none, is left untouched.
                                if (onMenuId != null && menuItem != null && menuItem.getMenuId().equals(onMenuId))
                                {
                                    menuManager.showMenu(stateFormMenuId);
                                }
                            }
                        });
                    }
                }
                // Recorded for every state, not only Started, so a later Ended followed by Started
                // is detected as a new change.
                currentProductionState = productionState;
            }
        }
    };

    public ProductionStateFormSelector( JobRepositorys jobRepositorys, ProductionManager productionManager, MenuManager menuManager )
    {
        this.jobListRepository = jobRepositorys.getJobListRepository();
        this.jobMemoryRepository = jobRepositorys.getJobMemoryRepository();
        this.productionManager = productionManager;
        this.menuManager = menuManager;
        // Resolved once here, since the state form's id is the fixed target of every switch.
        this.stateFormMenuId = menuManager.getMenuId(StateForm.class);
    }

    /**
     * Same selection rule as JobRepositoryFormSelector.update: a list repository marked ENABLED
     * wins over an enabled memory repository. With neither enabled, the id stays null.
     */
    private synchronized void update()
    {
        this.parentFormMenuId = null;
        if (listEnabledSupported.equals(EnabledSupported.ENABLED))
            parentFormMenuId = menuManager.getMenuId(JobListForm.class);
        else if (memoryEnabledSupported.equals(EnabledSupported.ENABLED))
            parentFormMenuId = menuManager.getMenuId(JobMemoryForm.class);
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
        productionManager.getProductionStateListenable()
                .removeListener(productionStateListener);
        jobListRepository.getEnabledSupportedListenable()
                .removeListener(listEnabledSupportedListener);
        jobMemoryRepository.getEnabledSupportedListenable()
                .removeListener(memoryEnabledSupportedListener);
    }
}
