/*
 * Coordinates measured-mark assignment across all print units of a job. init builds one per-unit
 * assignment for each print unit facade, with its own marks handler, default assignment and
 * validator, and keys it by that facade. A shared MeasuredMarksIndicatorHandler keeps a per-mark
 * on/off indicator. Each unit's measured-mark listenable feeds that handler's single transition
 * listener, so the indicators follow what each unit reports. Mark-field additions and removals go
 * to the indicator handler and to every unit, while the per-unit operations are lookups by print
 * unit facade. init must run before the other methods, and dispose undoes it.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.MarkAssignmentUtil;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.AssignablesChangedEvent;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.measuredmarkassignment.impl.assignstrategy.MarkAssignStrategyBuilder;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class MeasuredMarksAssignmentImpl implements MeasuredMarksAssignment {

	private static final Logger log = Logger.getLogger(MeasuredMarksAssignmentImpl.class);

	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final IJobMarkFieldContainerFacade markenfeldContainerFacade;

	private final MeasuredMarksIndicatorHandler measuredMarksIndicatorHandler;
	
	/**
	 * Filled only by init and emptied only by dispose. The per-unit methods below look up their
	 * facade here, so a facade not passed to init yields null and the call throws.
	 */
	private Map<IPrintUnitFacade, PrintUnitMeasuredMarksAssignmentImpl> printUnitMeasuredMarksAssignmentMap;
	
	/**
	 * Set by init and cleared by dispose; supportsMultipleMeasuringMarks dereferences it, so that
	 * method only works between the two calls.
	 */
	private MarkAssignStrategyBuilder markassignStrategyBuilder;

	public MeasuredMarksAssignmentImpl(
			IPrintUnitContainerFacade printUnitContainerFacade,
			IJobMarkFieldContainerFacade markenfeldContainerFacade) {

		this.printUnitContainerFacade = printUnitContainerFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
		
		measuredMarksIndicatorHandler = new MeasuredMarksIndicatorHandler();
		
		printUnitMeasuredMarksAssignmentMap = new HashMap<IPrintUnitFacade, PrintUnitMeasuredMarksAssignmentImpl>();
	}

	public void init(
			final DomainJobPrintUnit[] printUnits,
			final PrintedMarksAssignment paramPrintedMarksAssignment,
			final Collection<IPrintUnitFacade> printUnitFacades,
			final MarkAssignmentUtil paramCommonMarkAssignment,
			MarkAssignStrategyBuilder paramMarkassignStrategyBuilder) {
		
		log.debug("init");
		
		markassignStrategyBuilder = paramMarkassignStrategyBuilder;
		
		// Indicators for every existing mark are created before any unit is wired up, because the
		// shared listener switches on the indicator of each newly measured mark without a null
		// check.
		for (IPartialMarkFieldFacade markfieldFacade : markenfeldContainerFacade.getPartialMarkFields()) {
			measuredMarksIndicatorHandler.addMarkfield(markfieldFacade);
		}
		
		for (IPrintUnitFacade printUnit : printUnitFacades) {
			MeasuredMarksHandler measuredMarksHandler = new MeasuredMarksHandler(printUnit, markassignStrategyBuilder);
			PrintUnitMeasuredMarkDefaultAssignment measuredMarkDefaultAssignment = new PrintUnitMeasuredMarkDefaultAssignment(printUnit, measuredMarksHandler);
			PrintUnitMeasureMarkValidator printUnitMeasureMarkValidator = new PrintUnitMeasureMarkValidator(printUnit, measuredMarksHandler, measuredMarkDefaultAssignment);
			PrintUnitMeasuredMarksAssignmentImpl printUnitMeasuredMarksAssignment = new PrintUnitMeasuredMarksAssignmentImpl(printUnitContainerFacade, markenfeldContainerFacade, printUnit, printUnitMeasureMarkValidator, measuredMarksHandler);
			// The unit's domain data is taken from printUnits by the facade's index, so the array
			// needs an entry at every index the facades report. For example, facades with indexes
			// 0 to 3 need an array of at least four.
			printUnitMeasuredMarksAssignment.init(printUnits[printUnit.getIndex()], paramPrintedMarksAssignment, paramCommonMarkAssignment);
			printUnitMeasuredMarksAssignmentMap.put(printUnit, printUnitMeasuredMarksAssignment);
			printUnitMeasuredMarksAssignment.getMeasuredMarkListenable().addListener(
					measuredMarksIndicatorHandler.getMeasuredMarkListener());
		}
	}

	@Override
	public void forceValidationForDefaults() {
		for (PrintUnitMeasuredMarksAssignmentImpl printUnitMeasuredMarksAssignment : printUnitMeasuredMarksAssignmentMap.values()) {
			printUnitMeasuredMarksAssignment.forceValidationForDefaults();
		}
	}

	public void dispose() {
		log.debug("dispose");
		for (PrintUnitMeasuredMarksAssignmentImpl printUnitMeasuredMarksAssignment : printUnitMeasuredMarksAssignmentMap.values()) {
			// The shared listener is detached before each unit is disposed, so nothing the unit
			// fires while tearing down reaches indicators that are about to be cleared.
			printUnitMeasuredMarksAssignment.getMeasuredMarkListenable().removeListener(
					measuredMarksIndicatorHandler.getMeasuredMarkListener());
			printUnitMeasuredMarksAssignment.dispose();
		}
		printUnitMeasuredMarksAssignmentMap.clear();
		measuredMarksIndicatorHandler.dispose();
		markassignStrategyBuilder = null;
	}

	public void addMarkfield(IPartialMarkFieldFacade markfieldFacade) {
		log.debug("markfield added: " + markfieldFacade);
		
		// Indicators come first so that a unit which starts measuring the new field can already
		// find them.
		measuredMarksIndicatorHandler.addMarkfield(markfieldFacade);
		
		for (PrintUnitMeasuredMarksAssignmentImpl printUnitMeasuredMarksAssignment : printUnitMeasuredMarksAssignmentMap.values()) {
			printUnitMeasuredMarksAssignment.addMarkField(markfieldFacade);
		}
	}

	public void removeMarkfield(IPartialMarkFieldFacade markfieldFacade) {
		log.debug("markfield removed: " + markfieldFacade);

		// Units drop the field before its indicators go, so a transition fired while a unit lets
		// go of the field can still switch those marks' indicators off.
		for (PrintUnitMeasuredMarksAssignmentImpl printUnitMeasuredMarksAssignment : printUnitMeasuredMarksAssignmentMap.values()) {
			printUnitMeasuredMarksAssignment.removeMarkField(markfieldFacade);
		}
		
		measuredMarksIndicatorHandler.removeMarkfield(markfieldFacade);
	}

	@Override
	public boolean supportsMultipleMeasuringMarks(IPartialMarkFieldFacade markfield) {
		return markassignStrategyBuilder.supportsMultipleMarks(markfield);
	}

	@Override
	public Listenable<AssignablesChangedEvent> getAssignableMeasuringMarksListenable(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade) {
		// Throws NullPointerException if the facade was not registered by init; the same holds for
		// the other per-unit lookups below.
		return printUnitMeasuredMarksAssignmentMap.get(printUnitFacade).getAssignableMeasuringMarksListenable(markfieldFacade);
	}
	
	@Override
	public Listenable<MeasuringMarks> getMeasuredMarkListenable(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade) {
		return printUnitMeasuredMarksAssignmentMap.get(printUnitFacade).getMeasuredMarkListenable(markfieldFacade);
	}

	@Override
	public Listenable<MeasuringMarks> getMeasuredMarkListenable(IPrintUnitFacade printUnitFacade) {
		return printUnitMeasuredMarksAssignmentMap.get(printUnitFacade).getMeasuredMarkListenable();
	}

	@Override
	public void putMeasuringMark(
			IPrintUnitFacade printUnitFacade,
			IPartialMarkFieldFacade markfieldFacade,
			IMark measuringMark) {

		printUnitMeasuredMarksAssignmentMap.get(printUnitFacade).putMeasuringMark(markfieldFacade, measuringMark);
	}

	@Override
	public void removeMeasuringMark(
			IPrintUnitFacade printUnitFacade,
			IPartialMarkFieldFacade markfieldFacade,
			IMark measuringMark) {

		printUnitMeasuredMarksAssignmentMap.get(printUnitFacade).removeMeasuringMark(markfieldFacade, measuringMark);
	}

	@Override
	public Listenable<Boolean> getMeasuredMarkIndicatorListenable(IMark mark) {
		// Marks without an indicator get a detached listenable rather than null.
		return measuredMarksIndicatorHandler.getMeasuredMarkIndicatorListenable(mark);
	}

}
