/*
 * Raises the shared context-changed flag on every event from the container returned by
 * getMarkenfeldContainerFacade. glue stores the context and subscribes the single listener; unglue
 * unsubscribes it and clears the context, so glue must come first.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmarkfields.IMarkenfeldChangedListener;
import de.melvelor.register.job.jobmarkfields.MarkenfeldChangedEvent;

class MarkfieldChanged extends AbstractBusinessGlue
{
    private IJobContext jobContext;
    private final IMarkenfeldChangedListener markenfeldChangedListener = new IMarkenfeldChangedListener()
    {
        @Override
        public void changeData(MarkenfeldChangedEvent event)
        {
            // The event content is not inspected; whether the flag is actually written depends
            // only on the enabled state.
            invokeContextChanged();
        }
    };



    MarkfieldChanged(DefaultPropertyManager<Boolean> contextChangedProperty)
    {
        super(contextChangedProperty);
    }



    @Override
    void glue(IJobContext newJobContext)
    {
        jobContext = newJobContext;
        jobContext.getMarkenfeldContainerFacade().addListener(markenfeldChangedListener);
    }



    @Override
    void unglue()
    {
        jobContext.getMarkenfeldContainerFacade().removeListener(markenfeldChangedListener);
        jobContext = null;
    }
}
