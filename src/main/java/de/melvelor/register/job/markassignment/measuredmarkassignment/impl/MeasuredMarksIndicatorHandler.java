/*
 * Tracks, for each mark of the known mark fields, whether that mark is currently measuring, and
 * exposes one boolean listenable per mark. A single transition listener receives measuring-mark
 * changes and updates the indicators. A mark field must be added before any of its marks can be
 * reported as measuring.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;

import java.util.HashMap;
import java.util.Map;

class MeasuredMarksIndicatorHandler {

	private final Map<IMark, MeasuredMarkIndicator> measuredMarkIndicatorMap;	// Mark -> MeasuredMarkIndicator

	private final Listenable.TransitionListener<MeasuringMarks> measuredMarkListener = new Listenable.TransitionListener<MeasuringMarks>() {
		@Override
		public void changed(final MeasuringMarks newMeasuringMarks, final MeasuringMarks oldMeasuringMarks) {
			// Old marks are cleared first, skipping a null old set and any mark no longer in the
			// map. New marks are then set true, so a mark present in both sets ends up true. Every
			// new mark must have an indicator, because that lookup is not null-checked.
			if (oldMeasuringMarks != null) {
				for (IMark unmeasuringMark : oldMeasuringMarks.getMeasuringMarks()) {
					MeasuredMarkIndicator measuredMarkIndicator = measuredMarkIndicatorMap.get(unmeasuringMark);
					if (measuredMarkIndicator != null) {
						measuredMarkIndicator.change(false);
					}
				}
			}
			for (final IMark measuringMark : newMeasuringMarks.getMeasuringMarks()) {
				measuredMarkIndicatorMap.get(measuringMark).change(true);
			}
		}
	};

	MeasuredMarksIndicatorHandler() {
		measuredMarkIndicatorMap = new HashMap<IMark, MeasuredMarkIndicator>();
	}

	void dispose() {
		measuredMarkIndicatorMap.clear();
	}

	/**
	 * put replaces any existing indicator for the same mark, so listeners on the old indicator
	 * stop receiving changes.
	 */
	void addMarkfield(IPartialMarkFieldFacade markfieldFacade) {
		for (IMark mark : markfieldFacade.getMarks()) {
			measuredMarkIndicatorMap.put(mark, new MeasuredMarkIndicator(mark));
		}
	}

	void removeMarkfield(IPartialMarkFieldFacade markfieldFacade) {
		for (IMark mark : markfieldFacade.getMarks()) {
			measuredMarkIndicatorMap.remove(mark);
		}
	}

	Listenable.TransitionListener<MeasuringMarks> getMeasuredMarkListener() {
		return measuredMarkListener;
	}

	Listenable<Boolean> getMeasuredMarkIndicatorListenable(IMark mark) {
		final MeasuredMarkIndicator measuredMarkIndicator = measuredMarkIndicatorMap.get(mark);
		// An unknown mark gets a listenable from a fresh property manager, which no change made
		// here ever updates.
		return measuredMarkIndicator == null
			? new DefaultPropertyManager("AvoidNPE").getListenable()
			: measuredMarkIndicator.getMeasuredMarkIndicatorListenable();
	}

}
