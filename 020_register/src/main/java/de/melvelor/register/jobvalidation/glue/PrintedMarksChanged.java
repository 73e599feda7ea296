/*
 * Raises the shared context-changed flag when the printed marks of any active controlled print
 * unit change. glue subscribes to activation changes and to the fix color print unit source, then
 * registers printedMarksChangedListener for each active controlled unit. An event from either of
 * the first two sources tears down and rebuilds these per-unit registrations. printUnitFacadeList
 * holds the registered units, so removal reaches the same units even after the active set has
 * changed. glue must come before unglue.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;

import java.util.ArrayList;
import java.util.List;

class PrintedMarksChanged extends AbstractBusinessGlue
{
    private List<IPrintUnitFacade> printUnitFacadeList = new ArrayList<>();
    private IJobContext jobContext;
    /**
     * A fix color change only re-registers the per-unit listeners and does not raise the flag
     * itself.
     */
    private Listenable.Listener<IPrintUnitFacade> fixColorListener = new Listenable.Listener<IPrintUnitFacade>()
    {
        @Override
        public void changed(IPrintUnitFacade printUnitFacade)
        {
            // removeListener runs first because addListener clears printUnitFacadeList; reversed,
            // the previously registered units would be forgotten and keep notifying.
            removeListener();
            addListener();
        }
    };
    private Listenable.Listener<IPrintUnitFacade> activationChangedListener = new Listenable.Listener<IPrintUnitFacade>()
    {
        @Override
        public void changed(IPrintUnitFacade printUnitFacade)
        {
            removeListener();
            addListener();
        }
    };
    private final Listenable.Listener<PrintedMarksChangedEvent> printedMarksChangedListener = new Listenable.Listener<PrintedMarksChangedEvent>()
    {
        @Override
        public void changed(PrintedMarksChangedEvent printedMarksChangedEvent)
        {
            invokeContextChanged();
        }
    };



    PrintedMarksChanged(DefaultPropertyManager<Boolean> contextChangedProperty)
    {
        super(contextChangedProperty);
    }



    @Override
    void glue(IJobContext newJobContext)
    {
        this.jobContext = newJobContext;

        jobContext.getPrintUnitContainerFacade().getActivationController().getActivationChangedListenable()
                .addListener(activationChangedListener, false);
        jobContext.getPrintUnitContainerFacade().getFixColorPrintUnitListenable().addListener(fixColorListener, false);

        addListener();
    }



    @Override
    void unglue()
    {
        jobContext.getPrintUnitContainerFacade().getFixColorPrintUnitListenable().removeListener(fixColorListener);
        jobContext.getPrintUnitContainerFacade().getActivationController().getActivationChangedListenable()
                .removeListener(activationChangedListener);

        // Runs after both rebuild triggers are detached and still needs jobContext to look up each
        // unit's printed marks source, so the context is cleared only afterwards.
        removeListener();
        jobContext = null;
    }



    private void addListener()
    {
        // Starts a fresh record; with units A and C active the list ends as [A, C], and each of
        // them gets one listener.
        printUnitFacadeList.clear();
        for (IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade()
                .getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED))
        {
            jobContext.getPrintedMarksAssignment().getPrintedMarksListenable(printUnitFacade)
                    .addListener(printedMarksChangedListener, false);
            printUnitFacadeList.add(printUnitFacade);
        }
    }



    private void removeListener()
    {
        for (IPrintUnitFacade printUnitFacade : printUnitFacadeList)
        {
            jobContext.getPrintedMarksAssignment().getPrintedMarksListenable(printUnitFacade)
                    .removeListener(printedMarksChangedListener);
        }
    }
}
