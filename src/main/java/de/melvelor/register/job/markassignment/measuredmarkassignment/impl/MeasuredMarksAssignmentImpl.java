/*
 * Keeps the measured-mark assignment for every print unit of a job, with one per-unit assignment
 * per print unit, and tracks for each mark whether it is currently measuring. For each print unit,
 * init builds one handler that a default assignment, a validator and the per-unit assignment all
 * share. It also subscribes the indicator handler to each unit's measured-mark changes. Queries
 * and edits that name a print unit are delegated through a map lookup, while mark field additions
 * and removals go to the indicator handler and to every unit.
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

	private static final Logger logger = Logger.getLogger(MeasuredMarksAssignmentImpl.class);

	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final IJobMarkFieldContainerFacade markenfeldContainerFacade;
	
	/**
	 * Lives as long as this object. Its indicators are created from mark fields and updated
	 * through every per-unit listenable.
	 */
	private final MeasuredMarksIndicatorHandler measuredMarksIndicatorHandler;
	
	/**
	 * Only units passed to init have entries, and every delegating method looks its unit up here.
	 * A unit not passed to init, or any unit after dispose, yields null and the call throws
	 * NullPointerException.
	 */
	private Map<IPrintUnitFacade, PrintUnitMeasuredMarksAssignmentImpl> printUnitMeasuredMarksAssignmentMap;
	/**
	 * Set in init and cleared to null in dispose; supportsMultipleMeasuringMarks needs it to be
	 * set.
	 */
	private MarkAssignStrategyBuilder markassignStrategyBuilder;

	public MeasuredMarksAssignmentImpl(IPrintUnitContainerFacade printUnitContainerFacade, IJobMarkFieldContainerFacade markenfeldContainerFacade) {
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;

		measuredMarksIndicatorHandler = new MeasuredMarksIndicatorHandler();
		
		printUnitMeasuredMarksAssignmentMap = new HashMap<IPrintUnitFacade, PrintUnitMeasuredMarksAssignmentImpl>();
	}

	/**
	 * printUnits is indexed by each facade's getIndex, so the array must be longer than the
	 * highest index. The indicator handler is filled before any per-unit assignment exists,
	 * because its listener expects an indicator for every newly measuring mark.
	 */
	public void init(DomainJobPrintUnit[] printUnits, PrintedMarksAssignment paramPrintedMarksAssignment, Collection<IPrintUnitFacade> printUnitFacades, MarkAssignmentUtil paramCommonMarkAssignment,MarkAssignStrategyBuilder paramMarkassignStrategyBuilder) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " start init");
		}

		this.markassignStrategyBuilder = paramMarkassignStrategyBuilder;
		
		for (IPartialMarkFieldFacade markfieldFacade : markenfeldContainerFacade.getPartialMarkFields()) {
			measuredMarksIndicatorHandler.addMarkfield(markfieldFacade);
		}

		for (IPrintUnitFacade printUnit : printUnitFacades ) {
			
			// One handler per print unit, shared by the default assignment, the validator and the
			// per-unit assignment built on it.
			final MeasuredMarksHandler measuredMarksHandler = new MeasuredMarksHandler(printUnit, markassignStrategyBuilder);
			
			final PrintUnitMeasuredMarkDefaultAssignment measuredMarkDefaultAssignment = new PrintUnitMeasuredMarkDefaultAssignment(printUnit, measuredMarksHandler);
			final PrintUnitMeasureMarkValidator printUnitMeasureMarkValidator = new PrintUnitMeasureMarkValidator(printUnit, measuredMarksHandler, measuredMarkDefaultAssignment);
			
			final PrintUnitMeasuredMarksAssignmentImpl printUnitMeasuredMarksAssignment = new PrintUnitMeasuredMarksAssignmentImpl(printUnitContainerFacade, markenfeldContainerFacade, printUnit, printUnitMeasureMarkValidator, measuredMarksHandler );
			printUnitMeasuredMarksAssignment.init( printUnits[printUnit.getIndex()], paramPrintedMarksAssignment, paramCommonMarkAssignment );
			
			// Equal facades share a key, so a later one replaces the earlier entry.
			printUnitMeasuredMarksAssignmentMap.put(printUnit, printUnitMeasuredMarksAssignment);

			// The same listener instance serves every unit, and dispose removes it by passing that
			// same instance.
			printUnitMeasuredMarksAssignment.getMeasuredMarkListenable().addListener(measuredMarksIndicatorHandler.getMeasuredMarkListener());
			
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug(this + " end init");
		}
	}

	
	/**
	 * Lässt die automatisch zugewiesenen Messmarken aller Druckeinheiten
	 * erneut prüfen.
	 */
	@Override
	public void forceValidationForDefaults() {
		
		for (PrintUnitMeasuredMarksAssignmentImpl printUnitMeasuredMarksAssignment : printUnitMeasuredMarksAssignmentMap.values()) {
			printUnitMeasuredMarksAssignment.forceValidationForDefaults();
		}
		
	}
	
	public void dispose() {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " start dispose");
		}

		for (PrintUnitMeasuredMarksAssignmentImpl printUnitMeasuredMarksAssignment : printUnitMeasuredMarksAssignmentMap.values()) {
			// The indicator listener is detached before the unit is disposed, so any change the
			// unit reports while being disposed does not reach the indicator handler.
			printUnitMeasuredMarksAssignment.getMeasuredMarkListenable().removeListener(measuredMarksIndicatorHandler.getMeasuredMarkListener());
			printUnitMeasuredMarksAssignment.dispose();
		}
		// After clearing, every per-unit delegating method fails until init runs again.
		printUnitMeasuredMarksAssignmentMap.clear();
		
		measuredMarksIndicatorHandler.dispose();
		
		this.markassignStrategyBuilder = null;
	}
	
	public void addMarkfield(IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " start adding markfield: " + markfieldFacade);
		}

		// Indicators are created before any unit learns of the field, because the indicator
		// listener looks up each newly measuring mark without a null check.
		measuredMarksIndicatorHandler.addMarkfield(markfieldFacade);
		
		for (PrintUnitMeasuredMarksAssignmentImpl printUnitMeasuredMarksAssignment : printUnitMeasuredMarksAssignmentMap.values()) {
			printUnitMeasuredMarksAssignment.addMarkField(markfieldFacade);
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug(this + " end adding markfield: " + markfieldFacade);
		}
	}

	public void removeMarkfield(IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " start removing markfield: " + markfieldFacade);
		}
		
		for (PrintUnitMeasuredMarksAssignmentImpl printUnitMeasuredMarksAssignment : printUnitMeasuredMarksAssignmentMap.values()) {
			printUnitMeasuredMarksAssignment.removeMarkField(markfieldFacade);
		}
		
		// Indicators are removed last, the reverse of addMarkfield, so they still exist while
		// units drop the field and may report changed measuring marks.
		measuredMarksIndicatorHandler.removeMarkfield(markfieldFacade);

		if (logger.isDebugEnabled()) {
			logger.debug(this + " end removing markfield: " + markfieldFacade);
		}
	}

	
	@Override
	public boolean supportsMultipleMeasuringMarks(IPartialMarkFieldFacade markfield) {
		return markassignStrategyBuilder.supportsMultipleMarks(markfield);
	}
	
	@Override
	public Listenable<AssignablesChangedEvent> getAssignableMeasuringMarksListenable(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade) {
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
	public void putMeasuringMark(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade, IMark mark) {
		printUnitMeasuredMarksAssignmentMap.get(printUnitFacade).putMeasuringMark(markfieldFacade, mark);

	}

	@Override
	public void removeMeasuringMark(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade, IMark mark) {
		printUnitMeasuredMarksAssignmentMap.get(printUnitFacade).removeMeasuringMark(markfieldFacade, mark);
	}


	@Override
	public Listenable<Boolean> getMeasuredMarkIndicatorListenable(IMark mark) {
		return measuredMarksIndicatorHandler.getMeasuredMarkIndicatorListenable(mark);
	}

	@Override
	public String toString() {
		// Constant text that serves as the prefix of this class's debug messages.
		return MeasuredMarksAssignmentImpl.class.getSimpleName() + "[]";
	}

}
