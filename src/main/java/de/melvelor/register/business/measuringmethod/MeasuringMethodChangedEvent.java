package de.melvelor.register.business.measuringmethod;

import de.melvelor.register.business.IPrintUnitFacade;

/** Informs listeners about a changed measuring method. */
public interface MeasuringMethodChangedEvent {

  /** @return the notifying PrintUnit instance */
  IPrintUnitFacade getChangedPrintUnitFacade();
}
