/*
 * Keeps, for each print unit of a job, which printed mark serves as its measuring mark, its
 * sequential reference mark and its fix reference mark, and writes each choice back to the unit's
 * measurement facade as a zero-based index. init loads these choices from the persisted PrintUnit
 * definitions, fills the per-unit property map and sets the sensors that the measuring mark
 * candidate search reads. Candidate rules combine what the unit supports, the measuring method,
 * sensor positions, sync marks and which unit prints each mark relative to the fix colour unit.
 * Listeners for measuring method, fix colour and mark assignment changes rerun
 * ensureConsistentAssignment, which drops unsupported or no longer assignable marks and fills gaps
 * with defaults, collecting changes in InvokeTransaction objects that fire through the shared
 * property manager. getValidationState stores a validation state with numeric reasons on each
 * unit's assignment property.
 */
package de.melvelor.register.job.jobmeasuredmarks;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobcontext.JobContextSensors;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitMeasurementFacade;
import de.melvelor.register.job.jobmachineunits.measuringmethod.MeasuringMethodChangedEvent;
import de.melvelor.register.job.jobmarkfields.IMarkenfeldContainerFacade;
import de.melvelor.register.job.jobprintedmarks.IMarkAssignmentChanged;
import de.melvelor.register.job.jobprintedmarks.PrintedMarksPropertyManager;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.measuring.SensorVariantRepository.SensorVariant;
import de.melvelor.register.persistence.job.generated.MeasurementDefinition;
import de.melvelor.register.persistence.job.generated.PrintUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MeasuredMarksAssignmentPropertyManager implements Listener<MeasuringMethodChangedEvent> {
	/**
	 * The declaration order matters: ensureConsistentAssignment walks values() in this order, so
	 * the measuring mark is settled before the two reference marks, whose assignable sets depend
	 * on it.
	 */
	public static enum MeasuredMarkType {
		MEASURING_MARK,
		SEQUENTIAL_REFERENCE_MARK,
		FIX_REFERENCE_MARK
	}

	public static final Logger logger = Logger.getLogger(MeasuredMarksAssignmentPropertyManager.class);

	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final IMarkenfeldContainerFacade markFieldContainerFacade;
	/**
	 * One property object per print unit id (zero-based unit index plus one), created only in
	 * init; its key set also drives every loop over units in ensureConsistentAssignment and the
	 * remove-as helpers.
	 */
	private final Map<Integer, MeasuredMarksAssignmentProperty> propertyMap;
	/**
	 * The three mark maps share the same print unit id keys; an absent key means no mark of that
	 * type is assigned.
	 */
	private final Map<Integer, IMark> measuringMarkMap = new HashMap<Integer, IMark>();
	private final Map<Integer, IMark> fixReferenceMarkMap = new HashMap<Integer, IMark>();
	private final Map<Integer, IMark> sequentialReferenceMarkMap = new HashMap<Integer, IMark>();
	
	/**
	 * Set only by init; getSensorCandidates dereferences it, so measuring mark candidate searches
	 * need init to have run first.
	 */
	private JobContextSensors jobContextSensors;

	/**
	 * Channel through which every InvokeTransaction built here notifies
	 * IMeasuredMarksAssignmentChanged listeners.
	 */
	private final DefaultPropertyManager<IMeasuredMarksAssignmentChanged> measuredMarksAssignmentChangedManager = new DefaultPropertyManager<IMeasuredMarksAssignmentChanged>(MeasuredMarksAssignmentPropertyManager.class.getSimpleName());
	
	/**
	 * Only stores the facades; the property map and mark maps stay empty until init is called.
	 */
	public MeasuredMarksAssignmentPropertyManager(final IPrintUnitContainerFacade printUnitContainerFacade,
			final IMarkenfeldContainerFacade markFieldContainerFacade) {
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.markFieldContainerFacade = markFieldContainerFacade;
		this.propertyMap = new HashMap<Integer, MeasuredMarksAssignmentProperty>();
	}
	//***************************************************************************
	public void init(final PrintUnit[] pus, final JobContextSensors newJobContextSensors) {
		// Clearing all four maps first makes init repeatable: a second call replaces the previous
		// job's assignments instead of mixing with them.
		this.jobContextSensors = newJobContextSensors;
		fixReferenceMarkMap.clear();
		sequentialReferenceMarkMap.clear();
		measuringMarkMap.clear();
		propertyMap.clear();
		
		// pus is walked by array position, but the maps are keyed by each unit's own id, so the
		// log messages use i while lookups use printUnitId.
		for(int i = 0; i < pus.length; i++) {
			int printUnitId = (int)pus[i].getId();
			
			MeasurementDefinition mDef = pus[i].getMeasurement().getMeasurementDefinition();
			//MarkField
			int markFieldId = (int) mDef.getMeasuredPartialMarkFieldId();
			// Persisted indices are zero-based and -1 means unassigned, so adding one yields a
			// one-based mark id where 0 means none; index 2 becomes mark id 3, and -1 becomes 0,
			// which the checks below skip.
			int measurementMarkId = (int) mDef.getMeasuringMarkIndex() + 1;
			int fixMeasurementMarkId = (int) mDef.getReferenceMarkFixIndex() + 1;
			int seqMeasurementMarkId = (int) mDef.getReferenceMarkSequentialIndex() + 1;
			
			// The property is registered before the mark field lookup so that every unit gets one,
			// even when its mark field cannot be found and the loop continues without restoring
			// marks.
			final MeasuredMarksAssignmentProperty measMarkProp = new MeasuredMarksAssignmentProperty(this, printUnitId);
			propertyMap.put(printUnitId, measMarkProp);
			
			IPartialMarkFieldFacade markFieldFacade = markFieldContainerFacade.getMarkenfeldFacadeById(markFieldId);
			if(markFieldFacade == null){
				logger.debug("initialized print unit index " + i + " without markFieldFacade");
				continue;
			}
			if (measurementMarkId > 0) {
				// All three marks are looked up in the one partial mark field named by the
				// definition, so the marks restored for a unit share that field.
				IMark mark = markFieldFacade.getMarkById(measurementMarkId);
				measuringMarkMap.put(printUnitId, mark);
			}
			if (seqMeasurementMarkId > 0) {
				IMark mark = markFieldFacade.getMarkById(seqMeasurementMarkId);
				sequentialReferenceMarkMap.put(printUnitId, mark);
			}
			if (fixMeasurementMarkId > 0) {
				IMark mark = markFieldFacade.getMarkById(fixMeasurementMarkId);
				fixReferenceMarkMap.put(printUnitId, mark);
			}
				
			if(logger.isDebugEnabled())
				logger.debug("initialized print unit index " + i + " - " +
						" measuredMark " + measuringMarkMap.get(printUnitId) +
						" sequentialMark " + sequentialReferenceMarkMap.get(printUnitId) +
						" fixMark " + fixReferenceMarkMap.get(printUnitId));
		}			
	}
	//***************************************************************************
	private boolean isMeasuredMarkTypeAssignableToPrintUnit(int printUnitId,
			MeasuredMarkType measuredMarkType) {
		boolean result = false;
		// Print unit ids are one-based while the container is indexed from zero, hence the minus
		// one; a unit the container does not know supports no mark type.
		IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(printUnitId - 1);
		if(printUnitFacade == null)
			return result;

		switch (measuredMarkType) {
		case MEASURING_MARK:
			result = printUnitFacade.isMeasuredMarkSupported();
			break;
		case SEQUENTIAL_REFERENCE_MARK:
			result = printUnitFacade.isSeqMeasurementSupported();
			break;
		case FIX_REFERENCE_MARK:
			result = printUnitFacade.isFixMeasurementSupported();
			break;
		}
		return result;
	}
	//***************************************************************************
	public IMeasuredMarksAssignmentProperty getMeasuredMarksAssignmentProperty(IPrintUnitFacade printUnitFacade) {
		// The unit index plus one is the id used as key in every map.
		if(logger.isDebugEnabled()) logger.debug("print unit index " + printUnitFacade.getIndex() +
				" measuredMark " + measuringMarkMap.get(printUnitFacade.getIndex() + 1) +
				"sequentialMark " + sequentialReferenceMarkMap.get(printUnitFacade.getIndex() + 1) +
				"fixMark " + fixReferenceMarkMap.get(printUnitFacade.getIndex() + 1));
		// Returns null for a unit that was not among the units passed to init.
		return getMeasuredMarksAssignmentProperty(printUnitFacade.getIndex() + 1);
	}
	//***************************************************************************
	private MeasuredMarksAssignmentProperty getMeasuredMarksAssignmentProperty(int printUnitId) {
		return propertyMap.get(printUnitId);
	}
	//***************************************************************************
	IMarkAssignmentProperty getMarkAssignmentProperty(int printUnitId, MeasuredMarkType measuredMarkType) {
		// A new wrapper is built on every call: an AssignableMarkAssignmentProperty when the unit
		// supports this mark type, otherwise a plain MarkAssignmentProperty tied only to the id.
		if (isMeasuredMarkTypeAssignableToPrintUnit(printUnitId, measuredMarkType)) {
			final IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(printUnitId - 1);
			return new AssignableMarkAssignmentProperty(this, printUnitFacade, measuredMarkType);
		}
		return new MarkAssignmentProperty(this, printUnitId, measuredMarkType);
	}
	//***************************************************************************
	private Map<Integer, IMark> getMarkMap(MeasuredMarkType measuredMarkType) {
		switch (measuredMarkType) {
		case MEASURING_MARK:
			return measuringMarkMap;
		case SEQUENTIAL_REFERENCE_MARK:
			return sequentialReferenceMarkMap;
		case FIX_REFERENCE_MARK:
			return fixReferenceMarkMap;
		}
		return null;
	}
	//***************************************************************************
	void add(final IMark aMark, final int printUnitId, final MeasuredMarkType measuredMarkType, final InvokeTransaction invokeTransaction) {
		// The map and the unit's measurement facade are updated before any follow-up, so the
		// consistency pass below already sees the new measuring mark.
		getMarkMap(measuredMarkType).put(new Integer(printUnitId), aMark);
		addPrintUnitMeasurementMark(aMark, printUnitId, measuredMarkType);

		if(measuredMarkType.equals(MeasuredMarkType.MEASURING_MARK)) {
			// Because the mark was just stored, this lookup is null only when aMark itself is
			// null; then both reference marks are dropped. Otherwise the nested pass runs with
			// isCompleteNewAssignment true, which reselects the sequential reference mark and
			// rechecks the fix reference mark against the new measuring mark.
			if(get(printUnitId, MeasuredMarkType.MEASURING_MARK) == null) {			
				remove(printUnitId, MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK, invokeTransaction);
				remove(printUnitId, MeasuredMarkType.FIX_REFERENCE_MARK, invokeTransaction);
			} else {
				ensureConsistentAssignment(printUnitId, invokeTransaction, true);
			}
		}
		
		// The new mark is recorded after any reference mark changes made by the nested pass.
		invokeTransaction.add(measuredMarkType, aMark);
	}

	private void addPrintUnitMeasurementMark(final IMark mark, final int printUnitId, final MeasuredMarkType measuredMarkType) {
		IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(printUnitId - 1);
		IPrintUnitMeasurementFacade printUnitMeasurement = printUnitFacade.getPrintUnitMeasurementFacade();
		if(printUnitMeasurement != null) {
			// The partial mark field id is rewritten whenever it differs from the mark's field, so
			// assigning any mark moves the unit's whole measurement to that field.
			if (printUnitMeasurement.getMeasuredPartialMarkFieldId() == -1 || printUnitMeasurement.getMeasuredPartialMarkFieldId() != mark.getMarkFieldId())
				printUnitMeasurement.setMeasuredPartialMarkFieldId(mark.getMarkFieldId());
	
			switch (measuredMarkType) {
			case MEASURING_MARK:
				// Mark ids are one-based and the facade stores zero-based indices, so mark id 3 is
				// saved as index 2.
				printUnitMeasurement.setMeasuringMarkIndex(mark.getMarkId() - 1);
				break;
			case SEQUENTIAL_REFERENCE_MARK:
				printUnitMeasurement.setReferenceMarkSequentialIndex(mark.getMarkId() - 1);
				break;
			case FIX_REFERENCE_MARK:
				printUnitMeasurement.setReferenceMarkFixIndex(mark.getMarkId() - 1);
				break;
			}
		}
	}
	//***************************************************************************
	IMark get(int printUnitId, MeasuredMarkType measuredMarkType) {
		// Returns null when no mark of the type is assigned to the unit.
		return (IMark)getMarkMap(measuredMarkType).get(new Integer(printUnitId));
	}
	//***************************************************************************
	Collection<IMark> getAssignableMarks(final IPartialMarkFieldFacade markField, final int printUnitId, final MeasuredMarkType measuredMarkType) {
		IPrintUnitFacade puf = printUnitContainerFacade.getPrintUnitFacade(printUnitId - 1);
		// Measuring marks and reference marks follow different rules; reference marks also depend
		// on the unit's currently assigned measuring mark.
		if (MeasuredMarkType.MEASURING_MARK.equals(measuredMarkType))
			return getAssignableMeasuringMarks(markField, puf);
		else
			return getAssignableReferenceMarks(measuredMarkType, markField, puf);
	}
	//***************************************************************************
	private boolean isAtLeastOneSensorMeasuringPartialMarkField(final List<SensorVariant> sensorDelegates, final IPartialMarkFieldFacade partialMarkField){
		boolean isMeasuringPartialMarkField = false;
		// Stops at the first sensor able to measure the field's type; an empty sensor list yields
		// false.
		for (SensorVariant sensorDelegate : sensorDelegates) {
			// der Sensor muss den Markenfeld Typ messen koennen
			if (sensorDelegate.canMeasureMarkFieldType(partialMarkField.getMarkFieldType())) {
				isMeasuringPartialMarkField = true;
				break;
			} 
		}
		return isMeasuringPartialMarkField;
	}
	//***************************************************************************
	private List<SensorVariant> getSensorCandidates(IPrintUnitFacade printUnitFacade){
		List<SensorVariant> sensorCandidates = new ArrayList<SensorVariant>();
		// An inactive unit gets no sensors, which in turn leaves it without assignable measuring
		// marks.
		if(printUnitFacade.isActive()) {
			IPrintUnitFacade fixColorPrintUnitFacade = printUnitContainerFacade.getFixColourPrintUnitFacade();
			Collection<IPrintUnitFacade> printUnitCandidates = new ArrayList<IPrintUnitFacade>();
			// A unit at or before the fix colour unit takes the units from itself to the fix
			// colour unit; a unit behind it uses getFirstPrintUnitsAtOrBehind. Sensor variants at
			// or first behind each candidate's machine position are appended, so the same variant
			// can appear more than once.
			if(printUnitFacade.getIndex() <= fixColorPrintUnitFacade.getIndex()){
				printUnitCandidates = printUnitContainerFacade.getPrintUnits(printUnitFacade, fixColorPrintUnitFacade);
			} else {
				printUnitCandidates = printUnitContainerFacade.getFirstPrintUnitsAtOrBehind(printUnitFacade);
			}
			for (IPrintUnitFacade candidatedPrintUnitFacade : printUnitCandidates) {
				sensorCandidates.addAll(jobContextSensors.getSensorVariantsAtOrFirstBehindMachinePosition(candidatedPrintUnitFacade.getPositionInMachine()));
			}
		}
		return sensorCandidates;
	}
	//***************************************************************************
	public boolean isMarkBeforeSyncMarks(IPartialMarkFieldFacade partialMarkField, IMark mark){
		PrintedMarksPropertyManager printedMarksPropertyManager = printUnitContainerFacade.getPrintedMarksPropertyManager();
		boolean isBefore = false;
		IPrintUnitFacade markPrintUnit = printedMarksPropertyManager.getMarkPrintingPrintUnit(mark);
		// A mark not printed by any unit is never treated as lying before the sync marks.
		if(markPrintUnit == null) return isBefore;
		for (IMark syncMark : partialMarkField.getSyncMarks()) {
			IPrintUnitFacade syncPrintUnit = printedMarksPropertyManager.getMarkPrintingPrintUnit(syncMark);
			// One sync mark printed by a unit with a higher index is enough; a mark from unit
			// index 1 with sync marks from indices 0 and 3 yields true.
			if(syncPrintUnit != null && syncPrintUnit.getIndex() > markPrintUnit.getIndex()) isBefore = true;
		}
		return isBefore;
		
	}
	//***************************************************************************
	/**
	 * Returns the assignable measuring marks of the MarkField assuming this
	 * partialMarkFieldFacade belongs to it.
	 */
	private Collection<IMark> getAssignableMeasuringMarks(IPartialMarkFieldFacade partialMarkField, IPrintUnitFacade printUnitFacade) {
		Collection<IMark> assignableMeasuringMarks = new ArrayList<IMark>();
		if (partialMarkField == null)
			return assignableMeasuringMarks;
		
		// Units that are not active and controlled, or that measure with WEB_CYLINDER, get no
		// measuring mark candidates at all.
		if ((!printUnitFacade.isActiveAndControlled()) || MeasuringMethod.WEB_CYLINDER.equals(printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod()))
			return assignableMeasuringMarks;
		
		// mindestens ein Sensor am oder hinter dem Druckwerk muss das Markenfeld messen koennen
		List<SensorVariant> sensorDelegates = getSensorCandidates(printUnitFacade);
		// Without a sensor able to read this field's type at or behind the unit, the field offers
		// no measuring marks.
		if (!isAtLeastOneSensorMeasuringPartialMarkField(sensorDelegates, partialMarkField))
			return assignableMeasuringMarks;
		
		// ohne Synchmarken
		assignableMeasuringMarks = printUnitFacade.getPrintedMarksProperty().getPrintedMarks(partialMarkField);
		// Sync marks are taken out first; the loop below then drops each remaining mark that
		// isMarkBeforeSyncMarks reports as printed before a sync mark.
		assignableMeasuringMarks.removeAll(Arrays.asList(partialMarkField.getSyncMarks()));
		// The loop walks a copy so that removing from the returned collection does not disturb
		// iteration.
		for (IMark mark : new ArrayList<IMark>(assignableMeasuringMarks)) {
			if(isMarkBeforeSyncMarks(partialMarkField, mark)){
				assignableMeasuringMarks.remove(mark);
				// auf keinen Fall das ConcurrentModificationException provozieren!!!
				if(assignableMeasuringMarks.isEmpty()) break; 
			}
			else {
				continue;
			}
		}
		
		return assignableMeasuringMarks;
	}
	//***************************************************************************
	/**
	 * Returns the potential reference marks assuming this partialMarkFieldFacade
	 * belongs to the same MarkField as the measuring mark that was assigned before.
	 */
	private Collection<IMark> getAssignableReferenceMarks(final MeasuredMarkType measuredMarkType, final IPartialMarkFieldFacade partialMarkField, final IPrintUnitFacade puf) {
		List<IMark> assignableMarks = new LinkedList<IMark>();
		if (partialMarkField == null) {
			return assignableMarks;
		}

		// Returns an empty list when the unit does not support the requested reference type.
		if (!isMeasuredMarkTypeAssignableToPrintUnit(puf.getIndex() + 1, measuredMarkType)) {
			return assignableMarks;
		}
			
		// When the unit supports a measuring mark, reference marks are offered only from the
		// partial mark field of its assigned measuring mark; with no measuring mark assigned, the
		// list stays empty.
		if (isMeasuredMarkTypeAssignableToPrintUnit(puf.getIndex() + 1, MeasuredMarkType.MEASURING_MARK)) {
			IMark measuringMark = puf.getMeasuredMarksAssignmentProperty().getMeasuringMarkAssignmentProperty().getAssignedMark();
			if (measuringMark == null || !measuringMark.getMarkFieldFacade().equals(partialMarkField)) {
				return assignableMarks;
			}
		}
		
		PrintedMarksPropertyManager printedMarksManager = printUnitContainerFacade.getPrintedMarksPropertyManager();
		final IMark[] mfMarks = partialMarkField.getMarks();
		for (IMark assignableMarkCandidate : mfMarks) {
			// A candidate is skipped if no unit prints it (-1) or if this unit prints it itself.
			int idOfUnitThatPrintsMark = printedMarksManager.getMarkPrintingPrintUnitId(assignableMarkCandidate);
			if (idOfUnitThatPrintsMark != -1 && 
					idOfUnitThatPrintsMark != puf.getIndex() + 1) {
				IPrintUnitFacade unitThatPrintsMark = 
					printUnitContainerFacade.getPrintUnitFacade(idOfUnitThatPrintsMark - 1);
				// It is kept when its printing unit is before or is the fix colour unit, or has a
				// lower id than this unit. For unit id 4, a mark from unit 3 is kept since 3 < 4,
				// while a mark from unit 6 is kept only if unit 6 is the fix colour unit or before
				// it.
				if (unitThatPrintsMark.isBeforeFixColour() || 
						unitThatPrintsMark.isFixColour() ||
						idOfUnitThatPrintsMark < puf.getIndex() + 1) {
					assignableMarks.add(assignableMarkCandidate);
				}
			}
		}
		return assignableMarks;
	}
	//***************************************************************************	
	boolean remove(final int printUnitId, final MeasuredMarkType measuredMarkType, final InvokeTransaction invokeTransaction) {
		// Removing an absent mark changes nothing and returns false, so callers can use the result
		// to tell whether anything changed.
		IMark removedMark = getMarkMap(measuredMarkType).remove(printUnitId);
		if(removedMark != null) {
			removePrintUnitMeasurementMark(printUnitId, measuredMarkType);
			// The transaction records the mark that was removed.
			invokeTransaction.add(measuredMarkType, removedMark);
			return true;
		}
		return false;
	}
	//***************************************************************************
	private void removePrintUnitMeasurementMark(int printUnitId, final MeasuredMarkType measuredMarkType) {
		logger.debug("removing " + measuredMarkType + " for print unit index " + (printUnitId - 1));
		IPrintUnitFacade puf = printUnitContainerFacade.getPrintUnitFacade(printUnitId - 1);
		IPrintUnitMeasurementFacade printUnitMeasurement = puf.getPrintUnitMeasurementFacade();
		if(printUnitMeasurement != null) {
			switch (measuredMarkType) {
			case MEASURING_MARK:
				printUnitMeasurement.setMeasuringMarkIndex(-1);
				break;
			case SEQUENTIAL_REFERENCE_MARK:
				printUnitMeasurement.setReferenceMarkSequentialIndex(-1);
				break;
			case FIX_REFERENCE_MARK:
				printUnitMeasurement.setReferenceMarkFixIndex(-1);
				break;
			}
			// Once none of the three indices is set, the partial mark field id is reset as well,
			// so a unit without marks points at no field.
			if(printUnitMeasurement.getReferenceMarkFixIndex() == -1 &&
					printUnitMeasurement.getReferenceMarkSequentialIndex() == -1 &&
					printUnitMeasurement.getMeasuringMarkIndex() == -1) {
				printUnitMeasurement.setMeasuredPartialMarkFieldId(-1);
			}
				
		}
	}
	//***************************************************************************
	public void getValidationState() {
		// Despite its name the method returns nothing; its result is the validation state stored
		// on each unit's assignment property.
		for(IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			int printUnitId = printUnitFacade.getIndex() + 1;
			MeasuringMethod measuringMethod = printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod();
			MeasuredMarksAssignmentProperty actualMeasuredProperty = getMeasuredMarksAssignmentProperty(printUnitId);
			// The state is replaced by a fresh ValidationState before any check, so units skipped
			// below keep this reset state rather than an older result.
			actualMeasuredProperty.setValidationState(new ValidationState());
			
			if(!printUnitFacade.isActiveAndControlled() || !printUnitFacade.isPrinter()) {
				continue;
			}
			
			IMark measuringMark = null;
			IMark seqRefMark = null;
			IMark fixRefMark = null;
			
			PrintedMarksPropertyManager printedMarksPropertyManager = printUnitContainerFacade.getPrintedMarksPropertyManager();
			
			// The sequential reference mark is checked for every method, the measuring mark for
			// every method except WEB_CYLINDER, and the fix reference mark for every method except
			// WEB_WEB_2; marks of skipped types stay null for the field check.
			seqRefMark = checkForAndReturnSequentialReferenceMark(printUnitId, actualMeasuredProperty, printedMarksPropertyManager);
			
			if(!MeasuringMethod.WEB_CYLINDER.equals(measuringMethod)) {
				measuringMark = checkForAndReturnAssignedMeasuringMark(printUnitId, actualMeasuredProperty, printedMarksPropertyManager);
			}
			
			if(!MeasuringMethod.WEB_WEB_2.equals(measuringMethod)) {  
				fixRefMark =  checkForAndReturnAssignedFixReferenceMark(printUnitId, actualMeasuredProperty, printedMarksPropertyManager);
			}
			
			checkForSameMarkfield(measuringMethod, actualMeasuredProperty, measuringMark, seqRefMark, fixRefMark);			
		}
	}
	//***************************************************************************
	private IMark checkForAndReturnAssignedFixReferenceMark(int printUnitId, final MeasuredMarksAssignmentProperty actualMeasuredProperty, final PrintedMarksPropertyManager printedPropManager) {
		// Reason 8 flags a missing fix reference mark and reason 128 one printed by this unit
		// itself, since a reference mark has to come from another unit.
		IMark fixRefMark = fixReferenceMarkMap.get(printUnitId);
		if(fixRefMark == null)
			setInvalidStateReason(actualMeasuredProperty, 8);
		if(printUnitId == printedPropManager.getMarkPrintingPrintUnitId(fixRefMark)) {
			setInvalidStateReason(actualMeasuredProperty, 128);
		}
		return fixRefMark;
	}
	//***************************************************************************
	private IMark checkForAndReturnSequentialReferenceMark(int printUnitId, final MeasuredMarksAssignmentProperty actualMeasuredProperty, PrintedMarksPropertyManager printedMarksPropertyManager) {
		// Reasons 4 and 64 mirror the fix reference checks for the sequential reference mark.
		IMark seqMeasMark = sequentialReferenceMarkMap.get(printUnitId);
		if(seqMeasMark == null)
			setInvalidStateReason(actualMeasuredProperty, 4);
	
		if(printUnitId == printedMarksPropertyManager.getMarkPrintingPrintUnitId(seqMeasMark))
			setInvalidStateReason(actualMeasuredProperty, 64);
		return seqMeasMark;
	}
	//***************************************************************************
	private IMark checkForAndReturnAssignedMeasuringMark(int printUnitId, final MeasuredMarksAssignmentProperty actualMeasuredProperty, final PrintedMarksPropertyManager printedPropManager) {
		// Unlike reference marks, the measuring mark must be printed by this unit: reason 1 when
		// none is assigned, reason 32 when another unit prints it.
		IMark measuringMark = measuringMarkMap.get(printUnitId);
		if(measuringMark == null) 
			setInvalidStateReason(actualMeasuredProperty, 1);
		else if(printUnitId != printedPropManager.getMarkPrintingPrintUnitId(measuringMark))
			setInvalidStateReason(actualMeasuredProperty, 32);
		return measuringMark;
	}
	//***************************************************************************
	private void checkForSameMarkfield(final MeasuringMethod measuringMethod, final MeasuredMarksAssignmentProperty actualMeasuredProperty, final IMark measuringMark, final IMark seqMeasMark, final IMark fixMeasMark) {
		// Reason 16 covers every missing or mismatched pair. With WEB_CYLINDER the fix and
		// sequential reference marks must share a field; every other method needs the measuring
		// and sequential reference marks in one field, and WEB_WEB_1 also needs the fix reference
		// mark there.
		if(MeasuringMethod.WEB_CYLINDER.equals(measuringMethod)) {          
			if (fixMeasMark == null || seqMeasMark == null) {
				setInvalidStateReason(actualMeasuredProperty, 16);
			} else if (fixMeasMark.getMarkFieldId() != seqMeasMark.getMarkFieldId()) {
				setInvalidStateReason(actualMeasuredProperty, 16);
			}
		} else {
			if (measuringMark == null || seqMeasMark == null) {
				setInvalidStateReason(actualMeasuredProperty, 16);
			} else if (measuringMark.getMarkFieldId() != seqMeasMark.getMarkFieldId()) {
				setInvalidStateReason(actualMeasuredProperty, 16);
			} else if (MeasuringMethod.WEB_WEB_1.equals(measuringMethod)
					&& (fixMeasMark == null || measuringMark.getMarkFieldId() != fixMeasMark.getMarkFieldId())) {
				setInvalidStateReason(actualMeasuredProperty, 16);
			}
		}
	}
	//***************************************************************************
	private void setInvalidStateReason(final MeasuredMarksAssignmentProperty actualMeasuredProperty, final int reason) {
		// The first reason replaces the state with a new Invalid; later reasons for the same unit
		// go to that Invalid through setReason, which relies on any non-valid state here being an
		// Invalid.
		if(actualMeasuredProperty.getValidationState().isValid())
			actualMeasuredProperty.setValidationState(new Invalid(reason));
		else
			((Invalid)actualMeasuredProperty.getValidationState()).setReason(reason);
	}
	//***************************************************************************
	@Override
	public void changed(final MeasuringMethodChangedEvent property) {
		// The unit is looked up again by the event's index to get this container's own facade for
		// it.
		IPrintUnitFacade printUnit = printUnitContainerFacade.getPrintUnitFacade(
																property.getChangedPrintUnitFacade().getIndex());
		InvokeTransaction invokeTransaction = new InvokeTransaction(printUnit, null, 
				measuredMarksAssignmentChangedManager);
		// The pass revalidates every unit with its own transactions; the transaction built here
		// for the changed unit is fired afterwards.
		ensureConsistentAssignment(false);
		invokeTransaction.invokeListeners();
	}
	//***************************************************************************
	private final Listener<IPrintUnitFacade> fixColourPrintUnitListener = new Listenable.Listener<IPrintUnitFacade>() {
		public void changed(IPrintUnitFacade property) {
			// A different fix colour unit shifts which marks qualify, so all units are revalidated
			// without forcing a new sequential reference mark.
			ensureConsistentAssignment(false);
		}
	};
	//***************************************************************************
	private final Listener<IMarkAssignmentChanged> markAssignmentChangedListener = new Listenable.Listener<IMarkAssignmentChanged>() {
		public void changed(final IMarkAssignmentChanged markAssignmentChanged) {
			// A null print unit means no unit prints the mark any more, so it is taken from every
			// unit that uses it, in one transaction naming the old printing unit. The consistency
			// pass then runs in every case and refills the gaps.
			if (markAssignmentChanged.getPrintUnit() == null) {
				InvokeTransaction invokeTransaction = new InvokeTransaction(null, 
						markAssignmentChanged.getOldAssignedPrintUnit(), measuredMarksAssignmentChangedManager);
				removeAsMeasuringMark(markAssignmentChanged.getMark(), invokeTransaction);
				removeAsReferenceMarks(markAssignmentChanged.getMark(), invokeTransaction);
				invokeTransaction.invokeListeners();
			}
			ensureConsistentAssignment(markAssignmentChanged.isCompleteNewAssignment());
		}
	};
	//***************************************************************************
	private void removeAsMeasuringMark(final IMark mark, final InvokeTransaction invokeTransaction) {
		// Only the mark maps change inside the loop, not propertyMap, so iterating its key set is
		// unaffected by the removals.
		for (int printUnitId : propertyMap.keySet()) {
			if (mark.equals(get(printUnitId, MeasuredMarkType.MEASURING_MARK))) {
				remove(printUnitId, MeasuredMarkType.MEASURING_MARK, invokeTransaction);
			}
		}
	}
	//***************************************************************************
	private void removeAsReferenceMarks(final IMark mark, final InvokeTransaction invokeTransaction) {
		for (int printUnitId : propertyMap.keySet()) {
			if (mark.equals(get(printUnitId, MeasuredMarkType.FIX_REFERENCE_MARK))) {
				remove(printUnitId, MeasuredMarkType.FIX_REFERENCE_MARK, invokeTransaction);
			}
			if (mark.equals(get(printUnitId, MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK))) {
				remove(printUnitId, MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK, invokeTransaction);
			}
		}
	}
	//***************************************************************************
	public void ensureConsistentAssignment(final boolean isCompleteNewAssignment) {
		// Each unit gets its own transaction, and listeners are notified only for units whose
		// assignment changed.
		for (int printUnitId : propertyMap.keySet()) {
			IPrintUnitFacade printUnit = printUnitContainerFacade.getPrintUnitFacade(printUnitId - 1);
			InvokeTransaction invokeTransaction = new InvokeTransaction(printUnit, null, 
					measuredMarksAssignmentChangedManager);
			if (ensureConsistentAssignment(printUnitId, invokeTransaction, isCompleteNewAssignment))
				invokeTransaction.invokeListeners();
		}
	}
	//***************************************************************************
	private boolean ensureConsistentAssignment(int printUnitId, final InvokeTransaction invokeTransaction, final boolean isCompleteNewAssignment) {
		boolean isAnyAssignmentChanged = false;
		// Types are handled in enum order, so a new measuring mark is in place before the
		// reference mark defaults look for it.
		for (MeasuredMarkType measuredMarkType : MeasuredMarkType.values()) {
			if (!isMeasuredMarkTypeAssignableToPrintUnit(printUnitId, measuredMarkType)) {
				// Types the unit does not support are cleared, counting as a change only if a mark
				// was present.
				isAnyAssignmentChanged |= remove(printUnitId, measuredMarkType, invokeTransaction);
				continue;
			}
			IMark mark = get(printUnitId, measuredMarkType);
			if (mark == null) {
				// A missing mark is reported as a change even when addDefault finds no candidate.
				addDefault(printUnitId, measuredMarkType, invokeTransaction);
				isAnyAssignmentChanged = true;
			} else if(measuredMarkType.equals(MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK)) {
				if(isCompleteNewAssignment) {
					remove(printUnitId, measuredMarkType, invokeTransaction);
					addDefault(printUnitId, measuredMarkType, invokeTransaction);
					isAnyAssignmentChanged = true;					
				}
			} else {			
				// Measuring and fix reference marks are rechecked against the assignable marks of
				// their own field and replaced by a default once they no longer qualify.
				if (!getAssignableMarks(mark.getMarkFieldFacade(), printUnitId, measuredMarkType).contains(mark)) {
					remove(printUnitId, measuredMarkType, invokeTransaction);
					addDefault(printUnitId, measuredMarkType, invokeTransaction);
					isAnyAssignmentChanged = true;
				}
			}
		}
		return isAnyAssignmentChanged;
	}
	//***************************************************************************
	void addDefault(final int printUnitId, final MeasuredMarkType measuredMarkType, final InvokeTransaction invokeTransaction) {
		switch (measuredMarkType) {
		case MEASURING_MARK:
			addDefaultMeasuringMark(printUnitId, invokeTransaction);
			break;
		case SEQUENTIAL_REFERENCE_MARK:
			addDefaultSequentialReferenceMark(printUnitId, invokeTransaction);
			break;
		case FIX_REFERENCE_MARK:
			addDefaultFixReferenceMark(printUnitId, invokeTransaction);
			break;
		}
	}
	//***************************************************************************
	private void addDefaultMeasuringMark(int printUnitId, final InvokeTransaction invokeTransaction) {
		IPartialMarkFieldFacade[] partialMarkFields = markFieldContainerFacade.getPartialMarkFields();
		// Partial mark fields are tried in container order and the first mark of the first field
		// that has any is taken; when no field has one, nothing is assigned.
		for (IPartialMarkFieldFacade partialMarkField : partialMarkFields) {
			Collection<IMark> assignableMarks = getAssignableMarks(partialMarkField, printUnitId, MeasuredMarkType.MEASURING_MARK);
			if (assignableMarks.size() > 0) {
				add(assignableMarks.iterator().next(), printUnitId, MeasuredMarkType.MEASURING_MARK, invokeTransaction);
				return; // exit
			}
		}
	}
	//***************************************************************************
	private void addDefaultSequentialReferenceMark(int printUnitId, final InvokeTransaction invokeTransaction) {
		IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(printUnitId - 1);
		IPartialMarkFieldFacade[] partialMarkFields = markFieldContainerFacade.getPartialMarkFields();
		for (IPartialMarkFieldFacade partialMarkField : partialMarkFields) {
			Collection<IMark> assignableMarks = getAssignableMarks(partialMarkField, printUnitId, MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK);
			if(assignableMarks.isEmpty()) {
				continue;
			} else {
				List<IMark> seqRefMarkCandidates = new ArrayList<IMark>();
				// Integer.MAX_VALUE stands for no best unit yet; for positive unit ids the
				// distance to it cannot overflow.
				int bestRefPrintUnitId = Integer.MAX_VALUE;
				for (final IMark assignableMark : assignableMarks) {
					int refPrintUnitId = printUnitContainerFacade.getPrintedMarksPropertyManager().getMarkPrintingPrintUnitId(assignableMark);
					
					// A unit before the fix colour unit picks marks from the nearest later
					// printing unit: for unit 2 with marks from units 1, 4 and 3, unit 1 is
					// ignored, 4 becomes best and is then replaced by 3, leaving only unit 3's
					// marks.
					if(printUnitFacade.isBeforeFixColour()) {
						if((printUnitId < refPrintUnitId) && (refPrintUnitId < bestRefPrintUnitId)) {
								bestRefPrintUnitId = refPrintUnitId; 
								seqRefMarkCandidates.clear();
						}
					} else {
						// Any other unit picks the printing unit closest in either direction, the
						// first one met winning ties. For unit 5 with marks from units 3, 7 and 4,
						// unit 3 is taken, unit 7 ties and is dropped, and unit 4 at distance one
						// replaces it.
						if(Math.abs(refPrintUnitId - printUnitId) < Math.abs(bestRefPrintUnitId - printUnitId)) {
							bestRefPrintUnitId = refPrintUnitId; 
							seqRefMarkCandidates.clear();
						}
					}
					// Marks from the current best unit are collected; the clear on each
					// improvement discards those of the previous best.
					if(bestRefPrintUnitId == refPrintUnitId) {
						seqRefMarkCandidates.add(assignableMark);
					}
				}
				
				// If no mark qualified, for example when all come from earlier units for a unit
				// before the fix colour, the next partial mark field is tried.
				if(!seqRefMarkCandidates.isEmpty()) {
					addDefaultReferenceMark(
							MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK, 
							printUnitId, 
							get(printUnitId, MeasuredMarkType.MEASURING_MARK), 
							seqRefMarkCandidates, 
							partialMarkField, 
							invokeTransaction);
					return;
				}				
			}
		}
	}
	//***************************************************************************
	private void addDefaultFixReferenceMark(int printUnitId, final InvokeTransaction invokeTransaction) {
		IPrintUnitFacade fixColourPrintUnit = printUnitContainerFacade.getFixColourPrintUnitFacade();
		
		for (IPartialMarkFieldFacade partialMarkField : markFieldContainerFacade.getPartialMarkFields()) {
			Collection<IMark> assignableMarks = getAssignableMarks(partialMarkField, printUnitId, MeasuredMarkType.FIX_REFERENCE_MARK);
			if(assignableMarks.isEmpty()) continue;
			else {				
				List<IMark> fixRefMarkCandidates = new ArrayList<IMark>();
				for (final IMark assignableMark : assignableMarks) {
					int refPrintUnitId = printUnitContainerFacade.getPrintedMarksPropertyManager().getMarkPrintingPrintUnitId(assignableMark);
					// Marks printed by the fix colour unit are preferred.
					if(refPrintUnitId == fixColourPrintUnit.getIndex() + 1) {
						fixRefMarkCandidates.add(assignableMark);
					}
				}
				
				// Otherwise the marks of the lowest printing unit id are taken; assignableMarks is
				// not empty here, so the candidate list ends up with at least one mark.
				if(fixRefMarkCandidates.isEmpty()) {
					int firstPrintUnitId = Integer.MAX_VALUE;
										
					for (final IMark assignableMark : assignableMarks) {
						int refPrintUnitId = printUnitContainerFacade.getPrintedMarksPropertyManager().getMarkPrintingPrintUnitId(assignableMark);
						if(refPrintUnitId < firstPrintUnitId) {
							firstPrintUnitId = refPrintUnitId; 
							fixRefMarkCandidates.clear();
						}
						if(refPrintUnitId == firstPrintUnitId) {
							fixRefMarkCandidates.add(assignableMark);
						}
					}					
				}
				addDefaultReferenceMark(MeasuredMarkType.FIX_REFERENCE_MARK, printUnitId, get(printUnitId, MeasuredMarkType.MEASURING_MARK), 
						fixRefMarkCandidates, partialMarkField, invokeTransaction);
				// Unlike the sequential case, the first field with any assignable mark always
				// decides, so later fields are never tried.
				return;
			}
		}
	}
	//***************************************************************************
	private void addDefaultReferenceMark(
			final MeasuredMarkType measuredMarkType, 
			final int printUnitId, 
			final IMark measuringMark, 
			final List<IMark> refMarkCandidates, 
			final IPartialMarkFieldFacade partialMarkFieldFacade, 
			final InvokeTransaction invokeTransaction) {
		// The first candidate is the default, so the list must not be empty.
		IMark refMark = refMarkCandidates.get(0);
		
		// When the unit's measuring mark lies in the same partial field, the candidate whose mark
		// id is nearest to it wins. With measuring mark id 5 and candidate ids 3, 7, 6, mark 3
		// holds against 7 (both at distance 2) and loses to 6.
		if (measuringMark != null && measuringMark.getMarkFieldFacade().equals(partialMarkFieldFacade)) {
			for (IMark candidate : refMarkCandidates) {
				refMark = getMarkCloserToMeasuringMark(refMark, measuringMark, candidate);
			}
		}
		add(refMark, printUnitId, measuredMarkType, invokeTransaction);
	}
	//***************************************************************************
	private IMark getMarkCloserToMeasuringMark(IMark mark1, IMark measuringMark, IMark mark2) {
		// Strict less-than keeps mark1 on equal distance, so earlier candidates win ties.
		if (Math.abs(mark2.getMarkId() - measuringMark.getMarkId()) < Math.abs(mark1.getMarkId() - measuringMark.getMarkId())) {
			return mark2;
		}
		return mark1;
	}

	//***************************************************************************
	public Listener<IMarkAssignmentChanged> getMarkAssignmentChangedListener() {
		// Exposed for registration on a source of mark assignment events; this class does not
		// register it itself.
		return markAssignmentChangedListener;
	}
	//***************************************************************************
	public DefaultPropertyManager<IMeasuredMarksAssignmentChanged> getMeasuredMarksAssignmentChangedManager() {
		return measuredMarksAssignmentChangedManager;
	}
	//***************************************************************************
	public Listenable<IMeasuredMarksAssignmentChanged> getMeasuredMarksAssignmentChangedListenable() {
		return measuredMarksAssignmentChangedManager.getListenable();
	}
	//***************************************************************************
	public Listener<IPrintUnitFacade> getFixColourPrintUnitListener() {
		// Exposed for registration on a source of fix colour unit changes, like the mark
		// assignment listener.
		return fixColourPrintUnitListener;
	}
}
