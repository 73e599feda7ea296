/*
 * Derives the origin mark for one print unit from three inputs that arrive through listeners: the
 * measuring method, the first measured mark and the printed marks. The owner attaches the
 * listeners returned by the three getters to their sources. Each event stores its value and
 * recomputes the origin mark, which is published through the listenable returned by
 * getOriginMarkListenable. Until a measuring method has arrived, the published value is null, and
 * a measuring method other than the three handled ones makes the recomputation throw.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.Collection;

/**
 * Selects the OriginMark a given printUnit should use. 
 */
class OriginMarkProvider {
	
	private final IPrintUnitFacade printUnit;
	/**
	 * Holds and publishes the current origin mark; updateOriginMark writes to it after every input
	 * event.
	 */
	private final DefaultPropertyManager<OriginMark> originMarkManager;
	
	private MeasuringMethod measuringMethod;
	private IMark measuredMark;
	/**
	 * These inputs are each null until their first event, and updateOriginMark reads all three, so
	 * events may arrive in any order.
	 */
	private Collection<IMark> printedMarks;
	
	private Listenable.Listener<MeasuringMethod> measuringMethodListener = new Listenable.Listener<MeasuringMethod>() {
		@Override
		public void changed(MeasuringMethod newMeasuringMethod) {
			measuringMethod = newMeasuringMethod;
			updateOriginMark();
		}
	};
	
	private Listenable.Listener<MeasuringMarks> measuringMarksListener =  new Listenable.Listener<MeasuringMarks>() {
		@Override
		public void changed(MeasuringMarks measuringMarks) {
			measuredMark = null;
			// An empty measuring-marks list resets measuredMark to null rather than keeping the
			// earlier mark.
			if(!measuringMarks.getMeasuringMarks().isEmpty()){
				measuredMark = measuringMarks.getMeasuringMarks().get(0);
			}
			updateOriginMark();
		}
	};
	
	private Listenable.Listener<PrintedMarksChangedEvent> printedMarksListener =  new Listenable.Listener<PrintedMarksChangedEvent>() {
		@Override
		public void changed(PrintedMarksChangedEvent printedMarksChangedEvent) {
			printedMarks = printedMarksChangedEvent.getPrintedMarksList();
			updateOriginMark();
		}
	};
	
	
	OriginMarkProvider(IPrintUnitFacade printUnit){
		this.printUnit = printUnit;
		this.originMarkManager = new DefaultPropertyManager<OriginMark>(toString(), true);
	}
	
	private void updateOriginMark(){
		OriginMark originMark;
		
		if(measuringMethod == null){
			originMark = null;
		}
		else if(measuringMethod.equals(MeasuringMethod.WEB_CYLINDER)){
			// WEB_CYLINDER prefers the measured mark and falls back to the first printed mark, or
			// to null when no printed marks are known.
			if(measuredMark != null){
				originMark = new OriginMark(measuredMark);
			}
			else{
				originMark = printedMarks != null && printedMarks.iterator().hasNext() ? new OriginMark(printedMarks.iterator().next()) : null;
			}
		}
		else if(measuringMethod.equals(MeasuringMethod.WEB_WEB_1)){
			// Both web-web methods wrap the measured mark alone, with no fallback to printed
			// marks.
			originMark = new OriginMark(measuredMark);
		}
		else if(measuringMethod.equals(MeasuringMethod.WEB_WEB_2)){
			originMark = new OriginMark(measuredMark);
		}
		else{
			throw new IllegalArgumentException("Unknown MeasuringMethod:" + measuringMethod);
		}
		originMarkManager.getChangeable().change(originMark);
	}

	Listenable.Listener<MeasuringMethod> getMeasuringMethodListener() {
		return measuringMethodListener;
	}

	Listenable.Listener<MeasuringMarks> getMeasuringMarksListener() {
		return measuringMarksListener;
	}

	Listenable.Listener<PrintedMarksChangedEvent> getPrintedMarksChangedEventListener() {
		return printedMarksListener;
	}

	Listenable<OriginMark> getOriginMarkListenable(){
		return originMarkManager.getListenable();
	}
	
	@Override
	public String toString() {
		return OriginMarkProvider.class.getSimpleName() + "[" + printUnit.getIndex() +"]";
	}
}
