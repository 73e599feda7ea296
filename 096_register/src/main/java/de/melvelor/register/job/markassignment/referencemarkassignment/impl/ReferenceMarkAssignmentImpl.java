/*
 * Keeps the reference-mark state of every print unit, keyed by its print-unit facade in four maps.
 * For each facade, init builds one fix and one sequential set of assignable marks, a combined
 * markfield set, validators, default assignments and a PrintUnitReferences object that holds the
 * chosen marks. Markfield add and remove events fan out to every print unit, and the two setters
 * store a mark only if the matching assignable set contains it. init must come first, because
 * lookups without a null check throw NullPointerException for a facade they do not know; dispose
 * releases every object and empties the maps.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.MarkAssignmentUtil;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AbstractAssignableReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AbstractAssignableWorker;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableReferenceMarksFactory;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableWorkerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;

import org.apache.log4j.Logger;

public class ReferenceMarkAssignmentImpl implements ReferenceMarkAssignment {

	private static final Logger logger = Logger.getLogger(ReferenceMarkAssignmentImpl.class);

	private final IPrintUnitContainerFacade printUnitContainerFacade;
	/**
	 * Supplies the partial markfields that init feeds to each print unit, and is handed to the
	 * workers and to PrintUnitReferences.
	 */
	private IJobMarkFieldContainerFacade jobMarkenfeldContainerFacade;

	/**
	 * One entry per print unit, holding the current fix and sequential reference marks; the
	 * setters and listenable getters below read from it.
	 */
	private final Map<IPrintUnitFacade, PrintUnitReferences> printUnitReferencesMap;

	/**
	 * The fix and sequential sets of one print unit are built on the same assignable worker and
	 * the same measured-mark listenable.
	 */
	private Map<IPrintUnitFacade, AbstractAssignableReferenceMarks> assignableFixReferenceMarksMap;
	private Map<IPrintUnitFacade, AbstractAssignableReferenceMarks> assignableSequentialReferenceMarksMap;

	/**
	 * Each entry is built from the markfield listenables of both the fix and the sequential
	 * assignable sets of that print unit.
	 */
	private Map<IPrintUnitFacade, AssignableReferenceMarkfields> assignableReferenceMarkfieldsMap;

	public ReferenceMarkAssignmentImpl(IPrintUnitContainerFacade printUnitContainerFacade, IJobMarkFieldContainerFacade jobMarkenfeldContainerFacade) {
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.jobMarkenfeldContainerFacade = jobMarkenfeldContainerFacade;

		printUnitReferencesMap = new HashMap<IPrintUnitFacade, PrintUnitReferences>();

		assignableFixReferenceMarksMap = new HashMap<IPrintUnitFacade, AbstractAssignableReferenceMarks>();
		assignableSequentialReferenceMarksMap = new HashMap<IPrintUnitFacade, AbstractAssignableReferenceMarks>();

		assignableReferenceMarkfieldsMap = new HashMap<IPrintUnitFacade, AssignableReferenceMarkfields>();
	}

	/**
	 * printUnits is indexed by each facade's getIndex(), so a facade with index 2 needs an array
	 * of at least three entries. A facade listed twice keeps only the objects from its last pass
	 * in the maps.
	 */
	public void init(DomainJobPrintUnit[] printUnits, Collection<IPrintUnitFacade> printUnitFacades, PrintedMarksAssignment assign
			, MeasuredMarksAssignment measuredMarkAssignment, MarkAssignmentUtil markAssignmentUtil) {
		logger.debug("init");

		for (IPrintUnitFacade printUnitFacade : printUnitFacades) {
			// One worker per print unit, shared by both of its assignable mark sets.
			AbstractAssignableWorker assignableWorker = AssignableWorkerFactory.createAssignableWorker(printUnitFacade, jobMarkenfeldContainerFacade, markAssignmentUtil);

			Listenable<IMark> measuredMarkListenable = measuredMarkAssignment.getMeasuredMarkListenable(printUnitFacade);

			// These two objects are shared: the validator and default assignment of each kind
			// receive the same instance that PrintUnitReferences gets.
			SequentialReferenceMark sequentialReferenceMark = new SequentialReferenceMark(printUnitFacade);
			FixReferenceMark fixReferenceMark = new FixReferenceMark(printUnitFacade);

			AbstractAssignableReferenceMarks assignableFixReferenceMarks = AssignableReferenceMarksFactory.createAssignableReferenceMarksFix(assignableWorker,
					printUnitFacade, assign, measuredMarkListenable, printUnitContainerFacade);
			assignableFixReferenceMarksMap.put(printUnitFacade, assignableFixReferenceMarks);

			// Pairs the fix reference mark with the fix assignable set, mirroring the sequential
			// validator built further down.
			InvalidReferenceMarkValidator assignableFixReferenceMarkValidator = new InvalidReferenceMarkValidator(printUnitFacade, fixReferenceMark,
					assignableFixReferenceMarks);

			FixReferenceMarkDefaultAssignment fixReferenceMarkDefaultAssignment = new FixReferenceMarkDefaultAssignment(printUnitFacade, fixReferenceMark);

			AbstractAssignableReferenceMarks assignableSequentialReferenceMarks = AssignableReferenceMarksFactory.createAssignableReferenceMarksSeq(assignableWorker,
					printUnitFacade, assign, measuredMarkListenable, printUnitContainerFacade);
			assignableSequentialReferenceMarksMap.put(printUnitFacade, assignableSequentialReferenceMarks);

			// Built only after both assignable sets exist, since it takes a listenable from each.
			AssignableReferenceMarkfields assignableReferenceMarkfields = new AssignableReferenceMarkfields(printUnitFacade,
					assignableFixReferenceMarks.getAssignableReferenceMarkfieldsListenable(), assignableSequentialReferenceMarks.getAssignableReferenceMarkfieldsListenable());
			assignableReferenceMarkfieldsMap.put(printUnitFacade, assignableReferenceMarkfields);

			InvalidReferenceMarkValidator assignableSequentialReferenceMarkValidator = new InvalidReferenceMarkValidator(printUnitFacade, sequentialReferenceMark,
					assignableSequentialReferenceMarks);

			SequentialReferenceMarkDefaultAssignment sequentialReferenceMarkDefaultAssignment = new SequentialReferenceMarkDefaultAssignment(printUnitFacade,
					sequentialReferenceMark);

			PrintUnitReferenceMarkfieldManager printUnitReferenceMarkfieldManager = new PrintUnitReferenceMarkfieldManager(printUnitFacade);

			PrintUnitReferences printUnitReferences = new PrintUnitReferences(printUnitFacade, assign, printUnitReferenceMarkfieldManager, assignableFixReferenceMarks,
					assignableSequentialReferenceMarks, fixReferenceMarkDefaultAssignment, sequentialReferenceMarkDefaultAssignment, fixReferenceMark,
					sequentialReferenceMark, assignableFixReferenceMarkValidator, assignableSequentialReferenceMarkValidator,
					measuredMarkAssignment.getMeasuredMarkListenable(printUnitFacade));
			// Initialises from the measurement definition of the domain print unit at this
			// facade's index.
			printUnitReferences.init(printUnits[printUnitFacade.getIndex()].getMeasurement().getMeasurementDefinition(), jobMarkenfeldContainerFacade);
			printUnitReferencesMap.put(printUnitFacade, printUnitReferences);

			// Every known markfield is added to both sets before any set is initialised.
			for (IPartialMarkFieldFacade markfieldFacade : jobMarkenfeldContainerFacade.getPartialMarkFields()) {
				assignableFixReferenceMarks.addMarkfield(markfieldFacade);
				assignableSequentialReferenceMarks.addMarkfield(markfieldFacade);
			}
		}
		// The init calls run only after every print unit is fully wired: fix sets first, then
		// sequential sets, then the combined markfield sets.
		for (AbstractAssignableReferenceMarks assignableFixReferenceMarks : assignableFixReferenceMarksMap.values()) {
			assignableFixReferenceMarks.init();
		}

		for (AbstractAssignableReferenceMarks assignableSeqReferenceMarks : assignableSequentialReferenceMarksMap.values()) {
			assignableSeqReferenceMarks.init();
		}

		for (AssignableReferenceMarkfields assignableReferenceMarkfields : assignableReferenceMarkfieldsMap.values()) {
			assignableReferenceMarkfields.init();
		}

	}

	/**
	 * Releases the assignable sets, then the combined markfield sets, then the per-unit
	 * references. After the maps are cleared, lookups with a null check return null and the others
	 * throw.
	 */
	public void dispose() {
		logger.debug("dispose");

		for (AbstractAssignableReferenceMarks assignableFixReferenceMarks: assignableFixReferenceMarksMap.values()) {
			assignableFixReferenceMarks.dispose();
		}

		for (AbstractAssignableReferenceMarks assignableSeqReferenceMarks : assignableSequentialReferenceMarksMap.values()) {
			assignableSeqReferenceMarks.dispose();
		}

		for (AssignableReferenceMarkfields referenceMarkfield : assignableReferenceMarkfieldsMap.values()) {
			referenceMarkfield.dispose();
		}

		for (PrintUnitReferences printUnitReferences : printUnitReferencesMap.values()) {
			printUnitReferences.dispose();
		}

		printUnitReferencesMap.clear();
		assignableFixReferenceMarksMap.clear();
		assignableSequentialReferenceMarksMap.clear();
		assignableReferenceMarkfieldsMap.clear();
	}

	/**
	 * Notifies both assignable sets of the print unit; an unknown facade causes a
	 * NullPointerException.
	 */
	public void activationChanged(IPrintUnitFacade printUnitFacade) {
		assignableFixReferenceMarksMap.get(printUnitFacade).activationChanged();
		assignableSequentialReferenceMarksMap.get(printUnitFacade).activationChanged();
	}

	/**
	 * PrintUnitReferences learn of the markfield first; then each assignable set adds it and is
	 * told of the change.
	 */
	public void markfieldAdded(IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug("markfield added: " + markfieldFacade);
		}

		for (PrintUnitReferences printUnitReferences: printUnitReferencesMap.values()) {
			printUnitReferences.addMarkfield(markfieldFacade);
		}

		for (AbstractAssignableReferenceMarks assignableMarks : assignableFixReferenceMarksMap.values()) {
			assignableMarks.addMarkfield(markfieldFacade);
			assignableMarks.markfieldAdded();
		}

		for (AbstractAssignableReferenceMarks assignableMarks : assignableSequentialReferenceMarksMap.values()) {
			assignableMarks.addMarkfield(markfieldFacade);
			assignableMarks.markfieldAdded();
		}

	}

	/**
	 * Runs in the reverse order of markfieldAdded: the assignable sets drop the markfield and are
	 * notified before PrintUnitReferences removes it.
	 */
	public void markfieldRemoved(IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug("markfield removed: " + markfieldFacade);
		}

		for (AbstractAssignableReferenceMarks assignableMarks : assignableFixReferenceMarksMap.values()) {
			assignableMarks.removeMarkfield(markfieldFacade);
			assignableMarks.markfieldRemoved();
		}
		for (AbstractAssignableReferenceMarks assignableMarks : assignableSequentialReferenceMarksMap.values()) {
			assignableMarks.removeMarkfield(markfieldFacade);
			assignableMarks.markfieldRemoved();
		}
		for (PrintUnitReferences printUnitReferences: printUnitReferencesMap.values()) {
			printUnitReferences.removeMarkfield(markfieldFacade);
		}
	}

	/**
	 * A mark outside the print unit's current fix assignable set is ignored without any signal. If
	 * a sequential mark is set on a different markfield, both marks are cleared before the fix
	 * mark is stored, so the setters leave both references on the same markfield. Example:
	 * sequential on markfield A and a new fix mark on B leaves fix = the B mark and sequential =
	 * null.
	 */
	@Override
	public void setFixReferenceMark(IPrintUnitFacade printUnitFacade, IMark mark) {
		if (assignableFixReferenceMarksMap.get(printUnitFacade).getAssignableReferenceMarksListenable().readAdmitNullValue().contains(mark)) {
			PrintUnitReferences printUnitReferences = printUnitReferencesMap.get(printUnitFacade);
			IMark sequentialReferenceMark = printUnitReferences.getSequentialReferenceMarkListenable().readAdmitNullValue();
			// Markfields are compared by reference, not with equals.
			if (sequentialReferenceMark != null && mark.getMarkFieldFacade() != sequentialReferenceMark.getMarkFieldFacade()) {
				printUnitReferences.setSequentialReferenceMark(null);
				printUnitReferences.setFixReferenceMark(null);
			}
			printUnitReferences.setFixReferenceMark(mark);
		}
	}

	/**
	 * Mirror of setFixReferenceMark: a set fix mark on a different markfield clears both marks
	 * before the sequential mark is stored.
	 */
	@Override
	public void setSequentialReferenceMark(IPrintUnitFacade printUnitFacade, IMark mark) {
		if (assignableSequentialReferenceMarksMap.get(printUnitFacade).getAssignableReferenceMarksListenable().readAdmitNullValue().contains(mark)) {
			PrintUnitReferences printUnitReferences = printUnitReferencesMap.get(printUnitFacade);
			IMark fixReferenceMark = printUnitReferences.getFixReferenceMarkListenable().readAdmitNullValue();
			if (fixReferenceMark != null && mark.getMarkFieldFacade() != fixReferenceMark.getMarkFieldFacade()) {
				printUnitReferences.setSequentialReferenceMark(null);
				printUnitReferences.setFixReferenceMark(null);
			}
			printUnitReferences.setSequentialReferenceMark(mark);
		}
	}

	/**
	 * Returns null for an unknown facade instead of throwing, unlike
	 * getFixReferenceMarkListenable.
	 */
	@Override
	public Listenable<Collection<IMark>> getAssignableFixReferenceMarksListenable(IPrintUnitFacade printUnitFacade) {
		AbstractAssignableReferenceMarks assignableFixMarks = assignableFixReferenceMarksMap.get(printUnitFacade);
		if (assignableFixMarks != null) {
			return assignableFixMarks.getAssignableReferenceMarksListenable();
		}
		return null;
	}

	@Override
	public Listenable<Collection<IMark>> getAssignableSequentialReferenceMarksListenable(IPrintUnitFacade printUnitFacade) {
		AbstractAssignableReferenceMarks assignableSequentialMarks = assignableSequentialReferenceMarksMap.get(printUnitFacade);
		if (assignableSequentialMarks != null) {
			return assignableSequentialMarks.getAssignableReferenceMarksListenable();
		}
		return null;
	}

	/**
	 * Same null result for an unknown facade, checked here with containsKey.
	 */
	@Override
	public Listenable<SortedSet<IPartialMarkFieldFacade>> getAssignableReferenceMarkfieldsListenable(IPrintUnitFacade printUnitFacade) {
		if (assignableReferenceMarkfieldsMap.containsKey(printUnitFacade)) {
			return assignableReferenceMarkfieldsMap.get(printUnitFacade).getAssignableReferenceMarkfieldsListenable();
		}
		return null;
	}

	/**
	 * Throws NullPointerException for a facade that init did not register.
	 */
	@Override
	public Listenable<IMark> getFixReferenceMarkListenable(IPrintUnitFacade printUnitFacade) {
		return printUnitReferencesMap.get(printUnitFacade).getFixReferenceMarkListenable();
	}

	@Override
	public Listenable<IMark> getSequentialReferenceMarkListenable(IPrintUnitFacade printUnitFacade) {
		return printUnitReferencesMap.get(printUnitFacade).getSequentialReferenceMarkListenable();
	}

	/**
	 * Runs each print unit's default assignment; HashMap iteration sets no order between print
	 * units.
	 */
	@Override
	public void doDefaultReferenceMarkAssignment() {
		for (PrintUnitReferences printUnitReferences : printUnitReferencesMap.values()) {
			printUnitReferences.doDefaultReferenceMarkAssignment();
		}
	}

	/**
	 * Per-markfield variant that delegates to the print unit's references; an unknown facade
	 * throws.
	 */
	@Override
	public Listenable<IMark> getFixReferenceMarkListenable(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade) {
		return printUnitReferencesMap.get(printUnitFacade).getFixReferenceMarkListenable(markfieldFacade);
	}

	@Override
	public Listenable<IMark> getSequentialReferenceMarkListenable(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade) {
		return printUnitReferencesMap.get(printUnitFacade).getSequentialReferenceMarkListenable(markfieldFacade);
	}

	/**
	 * Per-markfield variant of the assignable fix marks, returning null for an unknown facade.
	 */
	@Override
	public Listenable<Collection<IMark>> getAssignableFixReferenceMarksListenable(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade) {
		AbstractAssignableReferenceMarks assignableFixMarks = assignableFixReferenceMarksMap.get(printUnitFacade);
		if (assignableFixMarks != null) {
			return assignableFixMarks.getAssignableReferenceMarksListenable(markfieldFacade);
		}
		return null;
	}

	/**
	 * Per-markfield variant of the assignable sequential marks, returning null for an unknown
	 * facade.
	 */
	@Override
	public Listenable<Collection<IMark>> getAssignableSequentialReferenceMarksListenable(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade) {
		AbstractAssignableReferenceMarks assignableSequentialMarks = assignableSequentialReferenceMarksMap.get(printUnitFacade);
		if (assignableSequentialMarks != null) {
			return assignableSequentialMarks.getAssignableReferenceMarksListenable(markfieldFacade);
		}
		return null;
	}

}
