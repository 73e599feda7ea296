/*
 * Raises the shared context-changed flag when the printed marks of any controlled print unit
 * change. glue subscribes to the container's participation and fix-color events, then to the
 * printed-marks listenable of each current controlled unit. Either container event drops those
 * subscriptions and rebuilds them for the controlled set at that moment. printUnitFacadeList keeps
 * the subscribed units, so removal targets them even after the set has moved on.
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

class PrintedMarksChanged extends AbstractBusinessGlue {

  private List<IPrintUnitFacade> printUnitFacadeList = new ArrayList<IPrintUnitFacade>();

  private IJobContext jobContext;

  /**
   * Fix color changed.
   */
  private Listenable.Listener<IPrintUnitFacade> fixColorListener = new Listenable.Listener<IPrintUnitFacade>() {
    // The changed unit is ignored; the whole controlled set is re-subscribed, as for a
    // participation change.
    public void changed(IPrintUnitFacade printUnitFacade) {
      removeListener();
      addListener();
    }
  };

  private Listenable.Listener<Boolean> activationChangedListener = new Listenable.Listener<Boolean>() {

    public void changed(Boolean what) {
      removeListener();
      addListener();
    };
  };

  private final Listenable.Listener<PrintedMarksChangedEvent> printedMarksChangedListener = new Listenable.Listener<PrintedMarksChangedEvent>() {
    public void changed(PrintedMarksChangedEvent printedMarksChangedEvent) {
      invokeContextChanged();
    }
  };

  PrintedMarksChanged(DefaultPropertyManager<Boolean> contextChangedProperty) {
    super(contextChangedProperty);
  }

  @Override
  void glue(IJobContext newJobContext) {
    this.jobContext = newJobContext;

    jobContext.getPrintUnitContainerFacade().getParticipationChangedListenable().addListener(activationChangedListener, false);
    jobContext.getPrintUnitContainerFacade().getFixColorPrintUnitListenable().addListener(fixColorListener, false);

    addListener();
  }

  @Override
  void unglue() {
    jobContext.getPrintUnitContainerFacade().getFixColorPrintUnitListenable().removeListener(fixColorListener);
    jobContext.getPrintUnitContainerFacade().getParticipationChangedListenable().removeListener(activationChangedListener);

    removeListener();

    // Nulled last, since removeListener just above reaches the printed-marks assignment through
    // jobContext.
    jobContext = null;
  }

  private void addListener() {
    // Cleared because removeListener walks this list and does not clear it itself; without this,
    // each re-subscription would append duplicates.
    printUnitFacadeList.clear();

    for (IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {

      /*
       * Monitor changes of the printedMarks.
       */
      jobContext.getPrintedMarksAssignment().getPrintedMarksListenable(printUnitFacade).addListener(printedMarksChangedListener, false);

      printUnitFacadeList.add(printUnitFacade);
    }
  }

  private void removeListener() {
    for (IPrintUnitFacade printUnitFacade : printUnitFacadeList) {

      jobContext.getPrintedMarksAssignment().getPrintedMarksListenable(printUnitFacade).removeListener(printedMarksChangedListener);
    }
  }
}
