/*
 * Builds three mark-assignment components (printed, measured and reference) over the same
 * print-unit and mark-field container facades, and keeps them in step as mark fields are added or
 * removed. init wires them in dependency order: the shared util gets the sensors, then printed is
 * set up, then measured (which receives printed and the util), then reference (which receives
 * printed, measured and the util). Only after that are the add and remove listeners registered.
 * dispose unregisters the listeners first and then tears the components down in reverse order.
 * Print-unit activation changes reach only the printed and reference assignments, through a
 * listener the caller must register.
 */
package de.melvelor.register.job.markassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobcontext.JobContextSensors;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.measuredmarkassignment.impl.MeasuredMarksAssignmentImpl;
import de.melvelor.register.job.markassignment.measuredmarkassignment.impl.assignstrategy.MarkAssignStrategyBuilder;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.impl.PrintedMarksAssignmentImpl;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.ReferenceMarkAssignmentImpl;

import org.apache.log4j.Logger;

public class MarkAssignment
{
  private static final Logger logger = Logger.getLogger(MarkAssignment.class);

  private final IPrintUnitContainerFacade printUnitContainerFacade;

  private final IJobMarkFieldContainerFacade markenfeldContainerFacade;

  private final MarkAssignmentUtil markAssignmentUtil;

  private final PrintedMarksAssignmentImpl printedMarksAssignment;

  private final MeasuredMarksAssignmentImpl measuredMarkAssignment;

  private final ReferenceMarkAssignmentImpl referenceMarkAssignment;

  public MarkAssignment(IPrintUnitContainerFacade printUnitContainerFacade, IJobMarkFieldContainerFacade markenfeldContainerFacade)
  {
    this.printUnitContainerFacade = printUnitContainerFacade;
    this.markenfeldContainerFacade = markenfeldContainerFacade;

    // The util only gets its sensor data in init, so it is not ready until init has run.
    this.markAssignmentUtil = new MarkAssignmentUtil(printUnitContainerFacade);
    this.printedMarksAssignment = new PrintedMarksAssignmentImpl(printUnitContainerFacade, markenfeldContainerFacade);
    this.measuredMarkAssignment = new MeasuredMarksAssignmentImpl(printUnitContainerFacade, markenfeldContainerFacade);
    this.referenceMarkAssignment = new ReferenceMarkAssignmentImpl(printUnitContainerFacade, markenfeldContainerFacade);
  }

  public void init(DomainJobPrintUnit[] domainJobPrintUnit, JobContextSensors jobContextSensors, boolean averageMultipleDotMarks)
  {
    if (logger.isDebugEnabled()) logger.debug("init");

    markAssignmentUtil.init(jobContextSensors);
    // Printed must be initialised before the other two, because measured and reference receive it
    // as an input.
    printedMarksAssignment.init(domainJobPrintUnit, averageMultipleDotMarks);
    // The same averageMultipleDotMarks flag goes to the printed assignment and, through the
    // strategy builder, to the measured one, so both use one averaging setting.
    measuredMarkAssignment.init(domainJobPrintUnit, printedMarksAssignment, printUnitContainerFacade.getAllPrintUnitInstances(), markAssignmentUtil, new MarkAssignStrategyBuilder(averageMultipleDotMarks));
    referenceMarkAssignment.init(domainJobPrintUnit,  printUnitContainerFacade.getAllPrintUnitInstances(), printedMarksAssignment, measuredMarkAssignment, markAssignmentUtil);

    // Registration comes last so that add and remove events only reach components that have
    // already been initialised.
    markenfeldContainerFacade.getMarkenfeldAddedListenable().addListener(markfieldAddedListener, false);
    markenfeldContainerFacade.getMarkenfeldRemovedListenable().addListener(markfieldRemovedListener, false);
  }

  public void dispose()
  {
    if (logger.isDebugEnabled()) logger.debug("dispose");

    // Listeners are detached before any component is disposed, so no mark-field event can arrive
    // at a disposed component.
    markenfeldContainerFacade.getMarkenfeldAddedListenable().removeListener(markfieldAddedListener);
    markenfeldContainerFacade.getMarkenfeldRemovedListenable().removeListener(markfieldRemovedListener);

    // Disposal runs in reverse init order: reference depends on measured and printed, and measured
    // depends on printed.
    referenceMarkAssignment.dispose();
    measuredMarkAssignment.dispose();
    printedMarksAssignment.dispose();
  }

  public PrintedMarksAssignment getPrintedMarksAssignment()
  {
    return printedMarksAssignment;
  }

  public MeasuredMarksAssignment getMeasuredMarkAssignment()
  {
    return measuredMarkAssignment;
  }

  public ReferenceMarkAssignment getReferenceMarkAssignment()
  {
    return referenceMarkAssignment;
  }

  /**
   * This class never registers this listener itself; the caller must attach it to whatever reports
   * print-unit activation, or activation changes are never seen.
   */
  public Listenable.Listener<IPrintUnitFacade> getActivationChangedListener()
  {
    return activationChangedListener;
  }

  private final Listenable.Listener<IPrintUnitFacade> activationChangedListener = new Listenable.Listener<IPrintUnitFacade>()
  {
    @Override
    public void changed(IPrintUnitFacade printUnitFacade)
    {
      logger.debug("printunit activation changed: " + printUnitFacade + " is active: " + printUnitFacade.isActive());

      // The measured assignment is not notified of activation changes; only printed and reference
      // react to them.
      printedMarksAssignment.activationChanged(printUnitFacade);
      referenceMarkAssignment.activationChanged(printUnitFacade);
    }
  };

  private Listenable.Listener<IPartialMarkFieldFacade> markfieldAddedListener = new Listenable.Listener<IPartialMarkFieldFacade>()
  {
    @Override
    public void changed(final IPartialMarkFieldFacade markfieldFacade)
    {
      if (logger.isDebugEnabled()) logger.debug("markfield added: " + markfieldFacade);

      // Adding follows init order (printed, measured, reference), so each component sees the new
      // field after the components it depends on.
      printedMarksAssignment.addMarkfield(markfieldFacade);
      measuredMarkAssignment.addMarkfield(markfieldFacade);
      referenceMarkAssignment.markfieldAdded(markfieldFacade);
    }
  };

  private Listenable.Listener<IPartialMarkFieldFacade> markfieldRemovedListener = new Listenable.Listener<IPartialMarkFieldFacade>()
  {
    @Override
    public void changed(final IPartialMarkFieldFacade markfieldFacade)
    {
      logger.debug("markfield removed: " + markfieldFacade);

      // Removal runs in reverse order, so reference drops the field before measured and printed,
      // which it relies on, forget it.
      referenceMarkAssignment.markfieldRemoved(markfieldFacade);
      measuredMarkAssignment.removeMarkfield(markfieldFacade);
      printedMarksAssignment.removeMarkfield(markfieldFacade);
    }
  };
}
