/*
 * Raises the shared context-changed flag on any job machine property event and on any fix color
 * print unit change. glue stores the job context and attaches both listeners; unglue detaches them
 * and clears the context, so it must follow a glue.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IMachineChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.MachineChangedEvent;

class MachineChanged extends AbstractBusinessGlue
{
    private IJobContext jobContext;
    /**
     * Reacts to every machine event without filtering, unlike the property-name check in
     * PrintUnitChanged.
     */
    private final IMachineChangedListener jobMachineChangedListener = new IMachineChangedListener()
    {
        @Override
        public void changeData(MachineChangedEvent event)
        {
            invokeContextChanged();
        }
    };

    /**
     * The changed unit is not passed on; only the fact that a change happened is reported.
     */
    private final Listenable.Listener<IPrintUnitFacade> fixColorPrintUnitListener = new Listenable.Listener<IPrintUnitFacade>()
    {
        @Override
        public void changed(IPrintUnitFacade fixColorPrintUnitFacade)
        {
            invokeContextChanged();
        }
    };



    MachineChanged(DefaultPropertyManager<Boolean> contextChangedProperty)
    {
        super(contextChangedProperty);
    }



    @Override
    void glue(IJobContext newJobContext)
    {
        jobContext = newJobContext;
        jobContext.getJobMachineProperties().addListener(jobMachineChangedListener);
        jobContext.getPrintUnitContainerFacade().getFixColorPrintUnitListenable().addListener(fixColorPrintUnitListener);
    }



    @Override
    void unglue()
    {
        jobContext.getJobMachineProperties().removeListener(jobMachineChangedListener);
        jobContext.getPrintUnitContainerFacade().getFixColorPrintUnitListenable().removeListener(fixColorPrintUnitListener);
        jobContext = null;
    }
}
