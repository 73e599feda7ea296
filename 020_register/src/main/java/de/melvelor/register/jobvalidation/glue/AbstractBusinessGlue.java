/*
 * Base for watchers that report job-context events by pushing true into a shared boolean property;
 * subclasses attach in glue, detach in unglue, and report through invokeContextChanged.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IJobContext;

abstract class AbstractBusinessGlue
{
    private final DefaultPropertyManager<Boolean> contextChangedProperty;
    private boolean enabled;



    protected AbstractBusinessGlue(DefaultPropertyManager<Boolean> contextChangedProperty)
    {
        super();
        this.contextChangedProperty = contextChangedProperty;
    }



    protected synchronized void invokeContextChanged()
    {
        // Events are dropped while disabled, and enabled starts false, so nothing is reported
        // until setEnable(true).
        if (enabled)
        {
            contextChangedProperty.getChangeable().change(Boolean.valueOf(true));
        }
    }



    synchronized void setEnable(boolean enable)
    {
        this.enabled = enable;
    }



    abstract void unglue();



    abstract void glue(IJobContext jobContext);
}
