/*
 * Refreshes the print unit label of a dot mark's renderer when the facade reports a changed
 * default assignment of marks to print units. The event's new value is taken as the zero-based
 * mark index. The listener reads the unit now assigned at that index, finds the renderer whose
 * mark has id index plus one, and tells it to relabel itself. Other property names are ignored.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * Updates the print unit assignment of the {@link PlainDotMarkRenderer} which
 * is assigned to a {@link IMark}.
 * 
 * 
 */
class PrintUnitAssignmentGUIUpdater {
	private static final Logger logger = Logger
			.getLogger(PrintUnitAssignmentGUIUpdater.class);

	private final Map<PlainDotMarkRenderer, IMark> plainDotMarks;
	private final IPartialMarkFieldFacade partialMarkFieldFacade;

	PrintUnitAssignmentGUIUpdater(
			Map<PlainDotMarkRenderer, IMark> plainDotMarks,
			IPartialMarkFieldFacade partialMarkFieldFacade) {
		this.plainDotMarks = plainDotMarks;
		this.partialMarkFieldFacade = partialMarkFieldFacade;
	}

	private final Listenable.Listener<BusinessFacadePropertyChangedEvent> businessFacadePropertyChangedListener = new Listenable.Listener<BusinessFacadePropertyChangedEvent>() {
		@Override
		public void changed(BusinessFacadePropertyChangedEvent facadeChangedEvent) {
			String propertyName = facadeChangedEvent.getPropertyName();
			if (propertyName
					.equals("partialdotmarkfield.default-assignment-mark-to-print-unit")) {
				int dotMarkIndex = (Integer) facadeChangedEvent.getNewValue();
				// Read from the facade rather than from the event, since the event value holds the
				// mark index, not the unit.
				int printUnitAssignment = partialMarkFieldFacade
						.getDefaultAssignmentMarksToPrintUnits()
						.getAssignmentMarkToPrintUnit(dotMarkIndex);
				logger.debug("assignment dotmark to printunit changed");
				logger.debug("dotmark index - old:"
						+ facadeChangedEvent.getOldValue() + " new:"
						+ facadeChangedEvent.getNewValue());
				logger.debug("new print unit index:" + printUnitAssignment);
				// moving up index to match IMark conventions
				dotMarkIndex = (Integer) facadeChangedEvent.getNewValue();
				IMark selectedMark = partialMarkFieldFacade
						.getMarkById(dotMarkIndex + 1);
				for (Map.Entry<PlainDotMarkRenderer, IMark> mapEntry : plainDotMarks
						.entrySet()) {
					// Only the first renderer whose mark equals the looked-up mark is relabelled;
					// if none matches, nothing happens.
					if (mapEntry.getValue().equals(selectedMark)) {
						// The renderer shows the unit one-based, so assignment 0 appears as label
						// 1, and it schedules its own repaint on the Swing event thread.
						mapEntry.getKey().changePrintUnitAssignment(
								printUnitAssignment);
						break;
					}
				}
			}
		}
	};

	Listenable.Listener<BusinessFacadePropertyChangedEvent> getBusinessFacadePropertyChangedListener() {
		return businessFacadePropertyChangedListener;
	}
}
