/*
 * Shows, hides, enables or disables one component using two values pushed in through listeners: an
 * EnabledSupported state and a Boolean repository-filtered flag. The owner registers the listeners
 * returned by the two getters with its sources. Each listener stores its value in a field and
 * calls update. update queues work on the Swing event thread, and that work reads both fields.
 * Until an EnabledSupported value arrives the component stays hidden, and until a filter flag
 * arrives it stays disabled.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Ein Controller,der den EnabledSupportedState überwacht und eine Komponente ein und ausblendet
 */
class NewJobComponentByEnabledSupportedController
{
    private final JComponent               component;
    private EnabledSupported               enabledSupported;
    private Boolean                        repositoryFiltered;

    // Listener auf EnabledSupported
    private final Listenable.Listener<EnabledSupported> enabledSupportedListener = new  Listenable.Listener<EnabledSupported>()
                                                                                {
                                                                                    public void changed( EnabledSupported newEnabledSupported )
                                                                                    {
                                                                                        // The field is stored before update is called, so
                                                                                        // the queued runnable sees the new value.
                                                                                        NewJobComponentByEnabledSupportedController.this.enabledSupported = newEnabledSupported;
                                                                                        update();
                                                                                    }
                                                                                };

    private final Listenable.Listener<Boolean> repositoryFilteredListener = new  Listenable.Listener<Boolean>()
    {
        public void changed( Boolean newRepositoryFiltered )
        {
            // The flag must be stored before update runs, because the enabled state reads it.
            NewJobComponentByEnabledSupportedController.this.repositoryFiltered = newRepositoryFiltered;
            update();
        }
    };
    /**
     * Der NewComponentController bindet eine Komponente, welches mit Listenable<EnabledSupported> bereitgestellt wird,
     * an den ComponentEnablingController
     * 
     */
    NewJobComponentByEnabledSupportedController(final JComponent component)
    {
        super();
        this.component = component;
    }

    Listenable.Listener<Boolean> getRepositoryFilteredListener()
    {
        return repositoryFilteredListener;
    }

    Listenable.Listener<EnabledSupported> getEnabledSupportedListener()
    {
        return enabledSupportedListener;
    }

    /**
     * passt {@link #component} an {@link #enabledSupported} an
     */
    private void update()
    {
        // update soll im EDT laufen
        final Runnable updateRunnable = new Runnable() {
            public void run()
            {
                // Visible for any state except NOT_SUPPORTED. For example, DISABLED leaves the
                // component visible but disabled.
                component.setVisible(enabledSupported != null && !enabledSupported.equals(EnabledSupported.NOT_SUPPORTED));
                // Enabled only when the state is ENABLED and the flag is false. The null check
                // comes before the comparison, which unboxes the flag. For example, ENABLED with
                // the flag true gives a visible but disabled component.
                component.setEnabled(enabledSupported != null && enabledSupported.equals(EnabledSupported.ENABLED) && repositoryFiltered != null && repositoryFiltered == false);
            }
        };

        // The runnable reads the fields when it runs, not when it is queued, so several quick
        // changes may all apply the last stored values.
        SwingUtilities.invokeLater(updateRunnable);
    }
}
