/*
 * Combines five change watchers that write to one shared boolean property and exposes that
 * property to callers. glue attaches all of them to a job context and then sets the flag to true,
 * and unglue detaches them in the reverse order. setEnable switches all five on or off together.
 * Listeners from getContextChangedListenable see every change, whether it comes from a watcher or
 * from setContextChanged.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IJobContext;

public class TestSuiteBusinessGlue
{
    /**
     * The single property that every watcher writes to, named after this class's simple name.
     */
    private final DefaultPropertyManager<Boolean> contextChangedProperty = new DefaultPropertyManager<>(TestSuiteBusinessGlue.class
            .getSimpleName());

    private final MachineChanged machineChanged = new MachineChanged(contextChangedProperty);
    private final MarkfieldChanged markfieldChanged = new MarkfieldChanged(contextChangedProperty);
    private final MeasurementChanged measurementChanged = new MeasurementChanged(contextChangedProperty);
    private final PrintedMarksChanged printedMarksChanged = new PrintedMarksChanged(contextChangedProperty);
    private final PrintUnitChanged printUnitChanged = new PrintUnitChanged(contextChangedProperty);



    public void glue(IJobContext jobContext)
    {
        machineChanged.glue(jobContext);
        markfieldChanged.glue(jobContext);
        measurementChanged.glue(jobContext);
        printedMarksChanged.glue(jobContext);
        printUnitChanged.glue(jobContext);

        // Forces true after attaching, so a new context counts as changed even before any event
        // arrives.
        setContextChanged(true);
    }



    public void unglue()
    {
        printUnitChanged.unglue();
        printedMarksChanged.unglue();
        measurementChanged.unglue();
        markfieldChanged.unglue();
        machineChanged.unglue();
    }



    public void setEnable(boolean enable)
    {
        printUnitChanged.setEnable(enable);
        printedMarksChanged.setEnable(enable);
        measurementChanged.setEnable(enable);
        markfieldChanged.setEnable(enable);
        machineChanged.setEnable(enable);
    }



    /**
     * Unlike the watchers, this writes either value and ignores the enabled state, so callers can
     * reset the flag to false.
     */
    public void setContextChanged(boolean changed)
    {
        contextChangedProperty.getChangeable().change(Boolean.valueOf(changed));
    }



    public Listenable<Boolean> getContextChangedListenable()
    {
        return contextChangedProperty.getListenable();
    }
}
