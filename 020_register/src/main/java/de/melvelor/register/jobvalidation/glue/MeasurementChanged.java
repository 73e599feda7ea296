/*
 * Raises the shared context-changed flag whenever a measured mark, fixed reference mark or
 * sequential reference mark changes on any active controlled print unit. glue stores the job
 * context, subscribes to activation changes and registers markListener on the three mark sources
 * of each such unit; every activation change tears these registrations down and rebuilds them.
 * printUnitFacadeList records which units currently hold markListener, so removal targets exactly
 * those units. glue must come before unglue, which detaches everything and clears the context.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.ArrayList;
import java.util.List;

class MeasurementChanged extends AbstractBusinessGlue
{
    /**
     * Units that markListener is attached to right now, kept because the active set may already
     * differ when the listeners are removed.
     */
    private final List<IPrintUnitFacade> printUnitFacadeList = new ArrayList<>();
    private IJobContext jobContext;
    private final Listenable.Listener<IPrintUnitFacade> activationChangedListener = new Listenable.Listener<IPrintUnitFacade>()
    {
        @Override
        public void changed(IPrintUnitFacade printUnitFacade)
        {
            // Removal must come first because addMeasurementListener clears the list; reversed,
            // the old units would be forgotten and keep notifying. Example: A and B active, B
            // deactivated, so detach from A and B, then attach to A only.
            removeMeasurementListener();
            addMeasurementListener();
        }
    };
    private final Listenable.Listener<IMark> markListener = new Listenable.Listener<IMark>()
    {
        @Override
        public void changed(IMark property)
        {
            invokeContextChanged();
        }
    };



    MeasurementChanged(DefaultPropertyManager<Boolean> contextChangedProperty)
    {
        super(contextChangedProperty);
    }



    private void addMeasurementListener()
    {
        printUnitFacadeList.clear();
        for (IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED))
        {
            jobContext.getMeasuredMarkAssignment().getMeasuredMarkListenable(printUnitFacade)
                    .addListener(markListener, false);
            jobContext.getReferenceMarkAssignment().getFixReferenceMarkListenable(printUnitFacade)
                    .addListener(markListener, false);
            jobContext.getReferenceMarkAssignment().getSequentialReferenceMarkListenable(printUnitFacade)
                    .addListener(markListener, false);
            printUnitFacadeList.add(printUnitFacade);
        }
    }



    private void removeMeasurementListener()
    {
        for (IPrintUnitFacade printUnitFacade : printUnitFacadeList)
        {
            jobContext.getMeasuredMarkAssignment().getMeasuredMarkListenable(printUnitFacade)
                    .removeListener(markListener);
            jobContext.getReferenceMarkAssignment().getFixReferenceMarkListenable(printUnitFacade)
                    .removeListener(markListener);
            jobContext.getReferenceMarkAssignment().getSequentialReferenceMarkListenable(printUnitFacade)
                    .removeListener(markListener);
        }
    }



    @Override
    void glue(IJobContext newJobContext)
    {
        jobContext = newJobContext;
        jobContext.getPrintUnitContainerFacade().getActivationController().getActivationChangedListenable()
                .addListener(activationChangedListener, false);
        // Covers the units already active at glue time; later activation changes arrive through
        // activationChangedListener.
        addMeasurementListener();
    }



    @Override
    void unglue()
    {
        jobContext.getPrintUnitContainerFacade().getActivationController().getActivationChangedListenable()
                .removeListener(activationChangedListener);
        removeMeasurementListener();
        jobContext = null;
    }
}
