/*
 * Raises the shared context-changed flag when a print unit change event names one of a fixed set
 * of properties. glue subscribes one listener to the print unit container of the job context and
 * unglue removes it again, so glue must come first.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;

import java.util.HashSet;
import java.util.Set;

class PrintUnitChanged extends AbstractBusinessGlue
{
    private IJobContext jobContext;
    /**
     * Property names treated as relevant, shared by all instances and filled once by the static
     * block below.
     */
    private static final Set<String> interestingEvents = new HashSet<>();
    static
    {
        interestingEvents.add("printunit.active");
        interestingEvents.add("printunit.mounted-rotation");
        interestingEvents.add("printunit.measuring-method");
        interestingEvents.add("printunit.regler-seite");
        interestingEvents.add("printunit.regler-laengs");
        interestingEvents.add("printunit.automatische-tornachfuehrung");
    }

    private final IPrintUnitChangedListener printUnitChangedListener = new IPrintUnitChangedListener()
    {
        @Override
        public void changeData(PrintUnitChangedEvent event)
        {
            // Events naming any other property are ignored, as are events with a null name, since
            // null was never added to the set.
            if (interestingEvents.contains(event.getChangedProperty()))
            {
                invokeContextChanged();
            }
        }
    };



    PrintUnitChanged(DefaultPropertyManager<Boolean> contextChangedProperty)
    {
        super(contextChangedProperty);
    }



    @Override
    void glue(IJobContext newJobContext)
    {
        jobContext = newJobContext;
        jobContext.getPrintUnitContainerFacade().addListener(printUnitChangedListener);
    }



    @Override
    void unglue()
    {
        jobContext.getPrintUnitContainerFacade().removeListener(printUnitChangedListener);
        jobContext = null;
    }
}
