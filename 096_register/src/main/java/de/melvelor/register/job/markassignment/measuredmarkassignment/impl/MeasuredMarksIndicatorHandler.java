/*
 * Keeps one boolean indicator per known mark, telling whether some print unit currently measures
 * it. Mark fields register and unregister their marks. A single transition listener, shared across
 * units, turns off the indicators of the old measuring marks and turns on those of the new ones.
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
	
	private final Map<IMark, MeasuredMarkIndicator> measuredMarkIndicatorMap;
	
	private final Listenable.TransitionListener<MeasuringMarks> measuredMarkListener = new Listenable.TransitionListener<MeasuringMarks>() {
		@Override
		public void changed(MeasuringMarks newMeasuringMarks, MeasuringMarks oldMeasuringMarks) {
			// The old value can be null on the first transition. Old marks whose field was removed
			// have no indicator and are skipped.
			if (oldMeasuringMarks != null) {
				for (IMark unmeasuringMark : oldMeasuringMarks.getMeasuringMarks()) {
					MeasuredMarkIndicator measuredMarkIndicator = measuredMarkIndicatorMap.get(unmeasuringMark);
					if (measuredMarkIndicator != null)
						measuredMarkIndicator.change(false);
				}
			}
			
			// New marks are handled after old ones, so a mark present in both lists ends up true.
			// Every new mark must already have an indicator.
			for (IMark measuringMark : newMeasuringMarks.getMeasuringMarks()) {
				measuredMarkIndicatorMap.get(measuringMark).change(true);
			}
		}
	};
	
	MeasuredMarksIndicatorHandler() {
		super();
		
		measuredMarkIndicatorMap = new HashMap<IMark, MeasuredMarkIndicator>();
	}
	
	void dispose() {
		measuredMarkIndicatorMap.clear();
	}
	
	void addMarkfield(IPartialMarkFieldFacade markfieldFacade) {
		for (IMark mark : markfieldFacade.getMarks()) {
			// Adding a field twice replaces its marks' indicators, and listenables taken from the
			// earlier indicators stop changing.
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
		MeasuredMarkIndicator indicator = measuredMarkIndicatorMap.get(mark);
		// An unknown mark gets a fresh listenable that no indicator ever updates.
		return (indicator == null ? new DefaultPropertyManager<Boolean>("AvoidNPE").getListenable() : indicator.getMeasuredMarkIndicatorListenable());
	}
	
}
