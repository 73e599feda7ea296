package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableMark;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableSet;

import org.apache.log4j.Logger;

/**
 * Determines marks which are nearest to a given origin mark.
 */
class NearestMarkSelector {

	private static final Logger logger = Logger.getLogger(NearestMarkSelector.class);

	/**
	 * Represents a comparison between marks by mark id, which is related to the mark_id in a mark_field. For example for {@link ComparisonOperator#SMALLER}, the evaluation is mark_idl < mark_idr
	 */
	enum ComparisonOperator {
		SMALLER, SMALLER_EQUAL, GREATER, GRETER_EQUAL;
	}

	private final IPrintUnitFacade printUnitFacade;
	private final ComparisonOperator markIdComparisonOperator;

	/**
	 * Initializes a new {@link NearestMarkSelector} for given printUnit and markIdComparisonOperator
	 * 
	 * @param printUnitFacade
	 *            the printUnit to attach the NearestMarkSelector to
	 * @param markIdComparisonOperator
	 *            used for marks that have the same distance to a the originMark, but only one of the above specified comparison matches.
	 */
	NearestMarkSelector(IPrintUnitFacade printUnitFacade, ComparisonOperator markIdComparisonOperator) {
		this.printUnitFacade = printUnitFacade;
		this.markIdComparisonOperator = markIdComparisonOperator;
	}

	/**
	 * Compares two int values with respect to the {@link ComparisonOperator} setting.
	 * 
	 * @param leftDifference
	 *            the left part of the comparison
	 * @param rightDifference
	 *            the right part of the comparison
	 * @return the result of the comparison
	 */
	private boolean compare(int leftDifference, int rightDifference) {
		boolean compareResult;
		switch (markIdComparisonOperator) {
			case SMALLER:
				compareResult = leftDifference < rightDifference;
				break;
			case SMALLER_EQUAL:
				compareResult = leftDifference <= rightDifference;
				break;
			case GREATER:
				compareResult = leftDifference > rightDifference;
				break;
			case GRETER_EQUAL:
				compareResult = leftDifference >= rightDifference;
				break;
			default:
				throw new IllegalArgumentException("Unknown value for markIdComparisonOperator:" + markIdComparisonOperator);
		}
		return compareResult;
	}

	/**
	 * Gets the absolute difference between two marks.
	 * 
	 * @param leftMark
	 *            the leftMark to compare
	 * @param rightMark
	 *            the rightMark to compare
	 * @return the absolute difference of the ids of two marks
	 */
	private int getAbsoluteDifference(IMark leftMark, IMark rightMark) {
		// Distance in mark ids. Example: ids 3 and 7 give 4 in either order.
		return Math.abs(leftMark.getMarkId() - rightMark.getMarkId());
	}

	/**
	 * Determines the nearest {@link IMark} to a given {@link IMark} from candidatedMarks list.
	 * 
	 * @param originMark
	 *            the {@link IMark} to compare the candidatedAssignableMarks to.
	 * @param candidatedMarks
	 *            the list containing the candidated {@link IMark}s
	 * @return the nearest assignable mark to the originMark, out of candidatedMarks
	 */
	private IMark determineNearestAssignableMark(final IMark originMark, List<IMark> candidatedMarks) {
		// Scans the candidates in list order and keeps the one preferred by compare.
		IMark assignableMark = null;

		for (IMark candidatedMark : candidatedMarks) {
			// The first non-null candidate is always taken, and each later one must pass compare
			// against it. Example: origin id 5, list [8, 3, 7] gives distances 3, 2, 2. SMALLER
			// yields 3, and SMALLER_EQUAL yields 7.
			if (assignableMark != null && !compare(getAbsoluteDifference(candidatedMark, originMark), getAbsoluteDifference(assignableMark, originMark))) {
				continue;
			}
			assignableMark = candidatedMark;
		}
		// Null only when candidatedMarks is empty.
		return assignableMark;
	};

	/**
	 * Adds an {@link IMark} to marksList, of and only if mark is != <code>null</code>
	 * 
	 * @param marksList
	 *            the list to add the marks
	 * @param mark
	 *            the mark to add, can be <code>null</code>
	 */
	private void addIfNotNull(List<IMark> marksList, IMark mark) {
		if (mark == null) {
			return;
		}
		marksList.add(mark);
	};

	/**
	 * Determines the mark, out of assignableReferenceMarkSet, that is nearest to a given originMark.
	 * 
	 * @param assignableReferenceMarkSet
	 *            set of existing assinable marks
	 * @param originMark
	 *            the mark form which to start the search
	 * @param candidatedReferenceAssignableMark
	 *            the assignable mark out of assignableReferenceMarkSet which is a candidate in order select the assignable (default) mark.
	 * @return the nearest mark
	 */
	IMark determineNearestAssignableDefaultMark(final NavigableSet<AssignableMark> assignableReferenceMarkSet, final OriginMark originMark, final AssignableMark candidatedReferenceAssignableMark) {
		if (logger.isDebugEnabled()) {
			boolean smaller = originMark == null || candidatedReferenceAssignableMark == null ? false : originMark.geMark()
			        .getMarkId() < candidatedReferenceAssignableMark.getMark().getMarkId();
			logger.debug(this + " firstCandidatedAssignabledMark " + candidatedReferenceAssignableMark + ", originMark " + originMark + " smaller "
			        + smaller);
		}
		IMark nearestMark = candidatedReferenceAssignableMark.getMark();
		if (originMark != null && assignableReferenceMarkSet.size() > 1) {
			// A probe built from the origin mark but carrying the candidate's print unit. It is
			// used to find the direct neighbours of the origin in the ordered set.
			AssignableMark originAssignableMark = new AssignableMark(candidatedReferenceAssignableMark.getAssignedPrintUnit(), originMark
			        .geMark().getMarkFieldFacade(), originMark.geMark());
			AssignableMark lowerAssignableMark = assignableReferenceMarkSet.lower(originAssignableMark);
			AssignableMark higherAssignableMark = assignableReferenceMarkSet.higher(originAssignableMark);

			List<IMark> marksList = new ArrayList<IMark>();

			// The candidate goes first, so it is preferred on ties under SMALLER and GREATER.
			addIfNotNull(marksList, candidatedReferenceAssignableMark.getMark());
			// A neighbour is only considered when it belongs to the same print unit as the
			// candidate. Neighbours from other print units are dropped as null.
			addIfNotNull(marksList, lowerAssignableMark == null ? null : lowerAssignableMark.getAssignedPrintUnit().equals(
			        originAssignableMark.getAssignedPrintUnit()) ? lowerAssignableMark.getMark() : null);
			addIfNotNull(marksList, higherAssignableMark == null ? null : higherAssignableMark.getAssignedPrintUnit().equals(
			        originAssignableMark.getAssignedPrintUnit()) ? higherAssignableMark.getMark() : null);

			if (logger.isDebugEnabled()) {
				logger.debug(this + " determining nearest mark from " + marksList);
			}

			nearestMark = determineNearestAssignableMark(originMark.geMark(), marksList);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(this + " nearest mark " + nearestMark);
		}
		return nearestMark;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return NearestMarkSelector.class.getSimpleName() + "[" + printUnitFacade + ", " + markIdComparisonOperator + "]";
	}
}
