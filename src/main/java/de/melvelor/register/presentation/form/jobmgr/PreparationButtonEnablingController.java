package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Ein Controller, der eine Komponente abhängig von der Unterstützung und der Jobauswahl ein- und ausblendet
 */
class PreparationButtonEnablingController
{
    private final JComponent component;
    private Boolean                            supported;
    private JobFacade                           jobFacade;

    // Listener auf die Unterstützung
    private final Listenable.Listener<Boolean> supportedListener = new Listenable.Listener<Boolean>() {
                                                                     public synchronized void changed( Boolean newSupported )
                                                                     {
                                                                         PreparationButtonEnablingController.this.supported = newSupported;
                                                                         update();
                                                                     }
                                                                 };

    private final Listenable.Listener<JobFacade> jobFacadeSelectedListener = new Listenable.Listener<JobFacade>() {
        public synchronized void changed( JobFacade newJobFacade )
        {
            PreparationButtonEnablingController.this.jobFacade = newJobFacade;
            update();
        }
    };

    /**
     * Der Controller bindet eine Komponente an den Supported-Zustand und die Jobauswahl
     * 
     * @param component
     */
    PreparationButtonEnablingController(final JComponent component)
    {
        super();
        this.component = component;
    }

    /**
     * passt die Komponente an Unterstützung und Jobauswahl an
     */
    private void update()
    {
        // Both values are copied into final locals here, so the EDT applies the state of this call
        // even if the fields change before it runs. The component is shown only when the flag is
        // Boolean.TRUE; null hides it.
        final boolean newSupported = supported != null && supported == Boolean.TRUE;
        // Enabled whenever a job is selected, independent of support.
        final boolean newEnabled = ( jobFacade != null );
        // update soll im EDT laufen
        final Runnable updateRunnable = new Runnable() {
            public void run()
            {
                component.setVisible(newSupported);
                component.setEnabled(newEnabled);
            }
        };

        // Component changes run only on the EDT.
        SwingUtilities.invokeLater(updateRunnable);
    }

    /**
     * gibt einen Listener zurück, welcher die Unterstützung verarbeitet
     * 
     * @return
     */
    Listenable.Listener<Boolean> getSupportedListener()
    {
        return supportedListener;
    }

    Listenable.Listener<JobFacade> getJobFacadeSelectedListener()
    {
        return jobFacadeSelectedListener;
    }
}
