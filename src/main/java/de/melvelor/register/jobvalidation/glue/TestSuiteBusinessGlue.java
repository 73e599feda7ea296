/*
 * Bundles five business glues that share one context-changed property and exposes that property as
 * a listenable. Within this code only setContextChanged can write false; the glues only ever write
 * true. unglue detaches the glues in the reverse of the glue order.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IJobContext;

public class TestSuiteBusinessGlue {

  /**
   * Every glue writes to this same property, so listeners see one flag no matter which rule fired.
   */
  private final DefaultPropertyManager<Boolean> contextChangedProperty = new DefaultPropertyManager<Boolean>(TestSuiteBusinessGlue.class.getSimpleName());

  private final MachineChanged machineChanged = new MachineChanged(contextChangedProperty);

  private final MarkfieldChanged markfieldChanged = new MarkfieldChanged(contextChangedProperty);

  private final MeasurementChanged measurementChanged = new MeasurementChanged(contextChangedProperty);

  private final PrintedMarksChanged printedMarksChanged = new PrintedMarksChanged(contextChangedProperty);

  private final PrintUnitChanged printUnitChanged = new PrintUnitChanged(contextChangedProperty);

  public void glue(IJobContext jobContext) {
    machineChanged.glue(jobContext);
    markfieldChanged.glue(jobContext);
    measurementChanged.glue(jobContext);
    printedMarksChanged.glue(jobContext);
    printUnitChanged.glue(jobContext);

    /*
     * If gluing is done the context has been changed.
     */
    setContextChanged(true);
  }

  /**
   * Reverses the glue order. Each glue's unglue reads the job context stored by its glue, so glue
   * must come first.
   */
  public void unglue() {
    printUnitChanged.unglue();
    printedMarksChanged.unglue();
    measurementChanged.unglue();
    markfieldChanged.unglue();
    machineChanged.unglue();
  }

  /**
   * If setEnable is false invocation of BusinessRules are ignored.
   */
  public void setEnable(boolean enable) {
    printUnitChanged.setEnable(enable);
    printedMarksChanged.setEnable(enable);
    measurementChanged.setEnable(enable);
    markfieldChanged.setEnable(enable);
    machineChanged.setEnable(enable);
  }

  /**
   * Set the contextChanged flag.
   */
  public void setContextChanged(boolean changed) {
    // Writes the property directly, so unlike the glues' invokeContextChanged it is not suppressed
    // by setEnable(false).
    contextChangedProperty.getChangeable().change(changed);
  }

  /**
   * Listenable PreparationContext has been changed.
   */
  public Listenable<Boolean> getContextChangedListenable() {
    return contextChangedProperty.getListenable();
  }
}
