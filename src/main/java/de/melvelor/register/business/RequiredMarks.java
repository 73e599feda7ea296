/*
 * Reads which marks a print unit has assigned as sequential reference, fixed reference and
 * measuring mark, each through the unit's measured-marks assignment property.
 * getRequiredMarksInExpectedOrder takes the applicable roles and their order from the unit's
 * measuring method. putMarksInList then drops unassigned marks and duplicates. getPartialMarkField
 * returns the mark field of the first assigned mark in priority order.
 */
package de.melvelor.register.business;

import de.melvelor.register.business.measuredmarksassignmentproperty.IMarkAssignmentProperty;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

class RequiredMarks implements IRequiredMarks {

	private static final Logger log = Logger.getLogger(RequiredMarks.class);
	private final IPrintUnitFacade printUnitFacade;

	RequiredMarks(IPrintUnitFacade printUnitFacade) {
		super();
		this.printUnitFacade = printUnitFacade;
	}

	
	/**
	 * @return 	das PartialMarkFieldFacade des ersten gewählten Marks. 
	 * 			Es wird geprüft in der Reihenfolge SQR, FSR, MM. 
	 * 			Wenn keines dieser Marks assigned ist, wird null zurückgegeben.
	 */
	@Override
	public IPartialMarkFieldFacade getPartialMarkField() {
		
		// Example: with only a measuring mark assigned, the first two checks see null and the
		// measuring mark's field is returned.
		if (getSequentialReferenceMark() != null){
			return getSequentialReferenceMark().getMarkFieldFacade();
		}
		else if (getFixReferenceMark() != null){
			return getFixReferenceMark().getMarkFieldFacade();
		}
		else if (getMeasuringMark() != null){
			return getMeasuringMark().getMarkFieldFacade();
		}
		return null;
	}

	@Override
	public IMark getSequentialReferenceMark() {
		return printUnitFacade.getMeasuredMarksAssignmentProperty()
				.getSeqReferenceMarkAssignmentProperty()
				.getAssignedMark();
	}

	@Override
	public IMark getFixReferenceMark() {
		return printUnitFacade.getMeasuredMarksAssignmentProperty()
				.getFixReferenceMarkAssignmentProperty()
				.getAssignedMark();
	}

	@Override
	public IMark getMeasuringMark() {
		return printUnitFacade.getMeasuredMarksAssignmentProperty()
				.getMeasuringMarkAssignmentProperty()
				.getAssignedMark();
	}
	
	/** {@inheritDoc} */
	@Override
	public Collection<IMark> getRequiredMarksInExpectedOrder() {
		IMeasuredMarksAssignmentProperty measuredMarksAssignment = printUnitFacade.getMeasuredMarksAssignmentProperty();
		
		switch (printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod()) {
		// WEB_WEB_1 lists the measuring mark, then the sequential reference, then the fixed
		// reference.
		case WEB_WEB_1:
			return putMarksInList(
					measuredMarksAssignment.getMeasuringMarkAssignmentProperty(),
					measuredMarksAssignment.getSeqReferenceMarkAssignmentProperty(),
					measuredMarksAssignment.getFixReferenceMarkAssignmentProperty()
			);

		// WEB_WEB_2 is like WEB_WEB_1 without the fixed reference mark.
		case WEB_WEB_2:
			return putMarksInList(
					measuredMarksAssignment.getMeasuringMarkAssignmentProperty(),
					measuredMarksAssignment.getSeqReferenceMarkAssignmentProperty() 
			);
			
		case WEB_CYLINDER:
			// The array is sized by fix-measurement support so that no null slot is passed on;
			// without support only the sequential reference is listed.
			int size = printUnitFacade.isFixMeasurementSupported() ? 2 : 1;
			IMarkAssignmentProperty[] array = new IMarkAssignmentProperty[size];
			array[0] = measuredMarksAssignment.getSeqReferenceMarkAssignmentProperty();
			if (printUnitFacade.isFixMeasurementSupported()){
				array[1] = measuredMarksAssignment.getFixReferenceMarkAssignmentProperty();
			}
			return putMarksInList(
					array
			);
		case UNDEFINED:
			// Passing no arguments yields an empty list rather than null.
			return putMarksInList(
					// nichts
			);
			
		// Any other measuring method is logged as fatal and rejected with
		// IllegalArgumentException.
		default:
			String msg = "measuringMethod not supported: " + printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod();
			log.fatal(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	
	private List<IMark> putMarksInList(IMarkAssignmentProperty ... markAssignmentProperties){
		List<IMark> markList = new ArrayList<>();
		for (IMarkAssignmentProperty markAssignmentProperty : markAssignmentProperties) {
			IMark assignedMark = markAssignmentProperty.getAssignedMark();
			// contains relies on IMark equality, so a mark assigned to two roles appears once, at
			// its first position; for example, in WEB_WEB_1 with the same mark as measuring and
			// sequential reference, the list holds that mark and then the fixed reference mark if
			// one is assigned.
			if (assignedMark != null && !markList.contains(assignedMark)){
				markList.add(assignedMark);
			}
		}
		return markList;
	}
}
