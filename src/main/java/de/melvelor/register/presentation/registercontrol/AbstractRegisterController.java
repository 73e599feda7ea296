package de.melvelor.register.presentation.registercontrol;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.awt.Component;
import java.awt.event.MouseListener;

import org.apache.log4j.Logger;

/**
 * AbstractRegisterController.
 */
public abstract class AbstractRegisterController
{
    private static final Logger log = Logger.getLogger (AbstractRegisterController.class);
    private final Component component;
    /**
     * -1 means no print unit is selected. selectPrintUnitIndex compares against this value to
     * decide whether to refresh.
     */
    protected int selectedPrintUnitIndex = -1;
    private IJobContext jobContext;
    private IPrintUnitContainerFacade printUnitContainerFacade;
    private MouseListener mouseListener;

    /**
     * Konstruktor, die Komponente kann z.B. ein Panel sein.
     * 
     * @param component Verwendete Komponente.
     */
    public AbstractRegisterController (Component component)
    {
        // createFacades runs from this constructor, so in a subclass it executes before that
        // subclass's own field initializers and constructor body and must not rely on them.
        super();
        this.component = component;
        createFacades (InterfaceManager.getInstance ());
    }

    /**
     * Erzeugt die Fassaden fuer das Controller anhand des Interface Managers.
     * 
     * @param interfaceManager IQueryInterfaceManager mit den zuzugreifenden Fassaden.
     */
    protected abstract void createFacades (IQueryInterfaceManager interfaceManager);

    /**
     * Setzt den Job Context fuer den Job oder Editierjob.
     * 
     * @param jobContext IJobContext. (Editierjob ist immer ein abgeleitetes Interface vom IJobContext).
     */
    protected void setJobContext (IJobContext jobContext)
    {
        this.jobContext = jobContext;
        // The container facade is cached here, and jobContext must not be null. Call this again to
        // use another context's container.
        printUnitContainerFacade = jobContext.getPrintUnitContainerFacade ();
    }

    /**
     * Setzt den Mouse-Listener fuer das Controller.
     * 
     * @param mouseListener MouseListener, der gesetzt oder geloescht wird.
     */
    public void setMouseListener (MouseListener mouseListener)
    {
        // Null turns off listener handling in updateControl().
        this.mouseListener = mouseListener;
    }

    /**
     * Getter JobContext
     * 
     * @return IJobContext.
     */
    protected IJobContext getJobContext ()
    {
        return jobContext;
    }

    /**
     * Getter PrintUnitContainerFacade.
     * 
     * @return IPrintUnitContainerFacade.
     */
    protected IPrintUnitContainerFacade getPrintUnitContainerFacade ()
    {
        return printUnitContainerFacade;
    }

    /**
     * Getter SelectedPrintUnitFacade.
     * 
     * @return IPrintUnitFacade oder null.
     */
    protected IPrintUnitFacade getSelectedPrintUnitFacade ()
    {
        return printUnitContainerFacade.getPrintUnitFacade (selectedPrintUnitIndex);
    }

    /**
     * Setter PrintUnitIndex.
     * 
     * @param printUnitIndex Der zu setzende PrintUnitIndex.
     */
    protected void selectPrintUnitIndex (int printUnitIndex)
    {
        int oldSelectedPrintUnitIndex = selectedPrintUnitIndex;
        this.selectedPrintUnitIndex = printUnitIndex;

        // The refresh happens only on an actual change. Selecting the same index again does
        // nothing.
        if (oldSelectedPrintUnitIndex != selectedPrintUnitIndex)
        {
            // If the refresh fails, the error is logged and swallowed, so the new index stays set
            // and the caller is not interrupted.
            try
            {
                updateControl ();
            }
            catch (Throwable t)
            {
                log.error ("setSelectedPrintUnitId(): ", t);
            }
        }
    }

    /**
     * Liefert true, wenn eine selektierte PrintUnit existiert und diese Aktiv ist, sonst false.
     * 
     * @return boolean.
     */
    protected boolean isPrintUnitActive ()
    {
        boolean active = false;

        IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade ();
        if (printUnitFacade != null)
        {
            // The participation value is unboxed, so it must not be null once a unit facade
            // exists.
            active = printUnitFacade.getPrintUnitEntity ().getParticipationItem ().getValueListenable ()
                    .readAdmitNullValue ();
        }

        return active;
    }

    /**
     * Aktualisiert die Komponente anhand der selektierten PrintUnit.
     */
    protected synchronized void updateControl ()
    {
        if (mouseListener != null)
        {
            // The listener is removed first so it is never registered twice. It is added back only
            // while the selected unit is active.
            component.removeMouseListener (mouseListener);

            if (isPrintUnitActive ())
            {
                component.addMouseListener (mouseListener);
            }
        }

        // The subclass hook runs only when a print unit is selected.
        if (getSelectedPrintUnitFacade () != null)
        {
            afterUpdateControl ();
        }
    }

    /**
     * Wird aufgerufen, wenn die Komponente aktualisiert wird.
     */
    protected abstract void afterUpdateControl ();
}
