/*
 * Works out, for one print unit, which assigned marks register measurement needs. Each call reads
 * the measuring, sequential reference and fix reference assignments fresh from the print unit
 * facade; nothing is cached. The partial mark field comes from the first assigned mark among
 * sequential reference, fix reference and measuring mark. The ordered mark list depends on the
 * unit's measuring method. Marks that are not assigned, or that repeat, are left out.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmeasuredmarks.IMarkAssignmentProperty;
import de.melvelor.register.job.jobmeasuredmarks.IMeasuredMarksAssignmentProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

class RequiredMarks implements IRequiredMarks {

	private static final Logger log = Logger.getLogger(RequiredMarks.class);

	private final IPrintUnitFacade printUnitFacade;

	RequiredMarks(final IPrintUnitFacade printUnitFacade) {
		this.printUnitFacade = printUnitFacade;
	}

	@Override
	public IPartialMarkFieldFacade getPartialMarkField() {
		// Each getter runs twice here, re-reading the assignment each time; the result is null
		// when none of the three marks is assigned.
		if (getSequentialReferenceMark() != null) {
			return getSequentialReferenceMark().getMarkFieldFacade();
		}
		if (getFixReferenceMark() != null) {
			return getFixReferenceMark().getMarkFieldFacade();
		}
		if (getMeasuringMark() != null) {
			return getMeasuringMark().getMarkFieldFacade();
		}
		return null;
	}

	@Override
	public IMark getSequentialReferenceMark() {
		return printUnitFacade.getMeasuredMarksAssignmentProperty().getSeqReferenceMarkAssignmentProperty()
				.getAssignedMark();
	}

	@Override
	public IMark getFixReferenceMark() {
		return printUnitFacade.getMeasuredMarksAssignmentProperty().getFixReferenceMarkAssignmentProperty()
				.getAssignedMark();
	}

	@Override
	public IMark getMeasuringMark() {
		return printUnitFacade.getMeasuredMarksAssignmentProperty().getMeasuringMarkAssignmentProperty()
				.getAssignedMark();
	}

	/**
	 * The sequential reference mark and the measuring-mark has to be the first
	 * two.
	 * 
	 * @return The required marks - in expected order!
	 */
	@Override
	public Collection<IMark> getRequiredMarksInExpectedOrder() {
		IMeasuredMarksAssignmentProperty measuredMarksAssignment = printUnitFacade.getMeasuredMarksAssignmentProperty();
		// Order by method: WEB_WEB_1 gives measuring, sequential, fix; WEB_WEB_2 gives measuring,
		// sequential; WEB_CYLINDER gives sequential, plus fix if supported; UNDEFINED gives an
		// empty list; any other method is logged as fatal and throws IllegalArgumentException.
		switch (printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod()) {
		case WEB_WEB_1:
			return putMarksInList(measuredMarksAssignment.getMeasuringMarkAssignmentProperty(),
					measuredMarksAssignment.getSeqReferenceMarkAssignmentProperty(),
					measuredMarksAssignment.getFixReferenceMarkAssignmentProperty());
		case WEB_WEB_2:
			return putMarksInList(measuredMarksAssignment.getMeasuringMarkAssignmentProperty(),
					measuredMarksAssignment.getSeqReferenceMarkAssignmentProperty());
		case WEB_CYLINDER: {
			// The array is sized 1 or 2 so that it never holds a null slot, since putMarksInList
			// calls getAssignedMark on every element.
			int size = printUnitFacade.isFixMeasurementSupported() ? 2 : 1;
			IMarkAssignmentProperty markArray[] = new IMarkAssignmentProperty[size];
			markArray[0] = measuredMarksAssignment.getSeqReferenceMarkAssignmentProperty();
			if (printUnitFacade.isFixMeasurementSupported()) {
				markArray[1] = measuredMarksAssignment.getFixReferenceMarkAssignmentProperty();
			}
			return putMarksInList(markArray);
		}
		case UNDEFINED:
			return putMarksInList();
		default:
			String msg = "measuringMethod not supported: "
					+ printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod();
			log.fatal(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * Keeps argument order, skips unassigned marks and drops repeats by equals. For example, in
	 * WEB_WEB_2, if the measuring and sequential reference marks are the same mark, the list has
	 * one element.
	 */
	private List<IMark> putMarksInList(final IMarkAssignmentProperty... markAssignmentProperties) {
		List<IMark> markList = new ArrayList<IMark>();
		for (IMarkAssignmentProperty markAssignmentProperty : markAssignmentProperties) {
			IMark assignedMark = markAssignmentProperty.getAssignedMark();
			if (assignedMark != null && !markList.contains(assignedMark)) {
				markList.add(assignedMark);
			}
		}
		return markList;
	}
}
