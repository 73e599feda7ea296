/*
 * Wraps a boolean property that says whether one mark is currently measured.
 * MeasuredMarksIndicatorHandler changes it, and callers listen to it.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;

class MeasuredMarkIndicator {
	
	private final DefaultPropertyManager<Boolean> indicatorPropertyManager;
	
	protected MeasuredMarkIndicator(IMark mark) {
		super();
		indicatorPropertyManager = new DefaultPropertyManager<Boolean>(MeasuredMarkIndicator.class.getSimpleName() + "-" + mark, true);
		// Starts as not measured, so a listener attached before any transition sees false.
		change(false);
	}
	
	void change(boolean isMeasuredMark) {
		indicatorPropertyManager.getChangeable().change(isMeasuredMark);
	}
	
	Listenable<Boolean> getMeasuredMarkIndicatorListenable() {
		return indicatorPropertyManager.getListenable();
	}
}
