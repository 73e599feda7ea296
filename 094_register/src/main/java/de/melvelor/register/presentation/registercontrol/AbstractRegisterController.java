/*
 * Tracks which print unit is selected and keeps a mouse listener on the given component only while
 * that unit is active. The constructor calls the abstract createFacades with the shared
 * InterfaceManager, and subclasses are expected to hand a job context to setJobContext there, from
 * which the print-unit container facade is taken. Because this call happens inside the superclass
 * constructor, subclass overrides run before the subclass's own field initializers. A change of
 * selection through selectPrintUnitIndex runs updateControl, which re-registers the listener and
 * then calls afterUpdateControl.
 */
package de.melvelor.register.presentation.registercontrol;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.awt.Component;
import java.awt.event.MouseListener;

import org.apache.log4j.Logger;

public abstract class AbstractRegisterController {

    private final static Logger log = Logger.getLogger(AbstractRegisterController.class);
    private final Component component;
    /**
     * -1 is the start value, so the first call to selectPrintUnitIndex with any other index counts
     * as a change and triggers updateControl.
     */
    protected int selectedPrintUnitIndex = -1;
    private IJobContext jobContext;

    private IPrintUnitContainerFacade printUnitContainerFacade;

    public AbstractRegisterController(Component component) {
        this.component = component;
        createFacades(InterfaceManager.getInstance());

    }

    protected abstract void createFacades(IQueryInterfaceManager interfaceManager);

    protected void setJobContext(IJobContext jobContext) {
        this.jobContext = jobContext;
        // The container facade is cached here, so passing null throws a NullPointerException and
        // later lookups use the facade of the last context set.
        printUnitContainerFacade = jobContext.getPrintUnitContainerFacade();
    }

    /**
     * Setting the listener does not attach it; it is added or removed at the next updateControl.
     */
    private MouseListener mouseListener;

    public void setMouseListener(MouseListener mouseListener) {
        this.mouseListener = mouseListener;
    }

    protected IJobContext getJobContext() {
        return jobContext;
    }

    protected IPrintUnitContainerFacade getPrintUnitContainerFacade() {
        return printUnitContainerFacade;
    }

    protected IPrintUnitFacade getSelectedPrintUnitFacade() {
        // Looks up the raw index, including -1 before any selection; callers in this class treat a
        // null result as no usable unit.
        IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(selectedPrintUnitIndex);
        return printUnitFacade;
    }

    protected void selectPrintUnitIndex(int printUnitIndex) {
        final int oldSelectedPrintUnitIndex = selectedPrintUnitIndex;
        this.selectedPrintUnitIndex = printUnitIndex;
        // Reselecting the same index does nothing. Any Throwable from updateControl is logged and
        // swallowed, so the new index stays stored even if the refresh failed.
        if (oldSelectedPrintUnitIndex != selectedPrintUnitIndex) {
            try {
                updateControl();
            } catch (Throwable t) {
                log.error("setSelectedPrintUnitId(): ", t);
            }
        }
    }

    /**
     * Returns the state of the current selected print unit.
     *
     * @return is active
     */
    protected boolean isPrintUnitActive() {
        boolean active = false;
        IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
        if (printUnitFacade != null) {
            active = printUnitFacade.isActive();
        }
        return active;
    }

    protected synchronized void updateControl() {
        if (mouseListener != null) {
            // Removing before the conditional add keeps the listener registered at most once, and
            // leaves it detached whenever the unit is inactive or missing.
            component.removeMouseListener(mouseListener);
            if (isPrintUnitActive()) {
                component.addMouseListener(mouseListener);
            }
        }

        // afterUpdateControl only runs when a facade exists for the selected index, so subclass
        // hooks reached through it may use getSelectedPrintUnitFacade without a null check.
        if (getSelectedPrintUnitFacade() != null) {
            afterUpdateControl();
        }
    }

    protected abstract void afterUpdateControl();

}
