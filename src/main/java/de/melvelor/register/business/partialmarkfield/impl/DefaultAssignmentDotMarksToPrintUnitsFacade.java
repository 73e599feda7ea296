/*
 * Manages the dot marks of a partial dot mark field by keeping a list of MarkDot wrappers
 * index-aligned with the domain dot-mark list. It reads and writes each mark's default print-unit
 * assignment. It reacts to number-of-marks events: a larger count places new dot marks
 * geometrically inside the measurement area, and a smaller count removes marks from the highest
 * index down. Placement scans the existing marks' X positions to choose a free vertical column,
 * then spaces the new marks evenly along Y.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkFieldDotMarks;
import de.melvelor.register.domain.partialmarkfields.api.mark.DomainPartialDotMarkFieldDotMark;
import de.melvelor.register.domain.partialmarkfields.impl.dotmarks.dotmark.DomainPartialDotMarkFieldDotMarkFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DefaultAssignmentDotMarksToPrintUnitsFacade implements
		IDefaultAssignmentMarksToPrintUnits, IBusinessFacadeProperyChangeListener {

	private final IPartialMarkFieldFacade partialMarkFieldFacade;

	private final DomainPartialDotMarkFieldDotMarks facadedDotMarks;

	/**
	 * Kept in the same order as the domain dot marks; appendNewDotMark and removeMark change both
	 * lists together, so the same index refers to the same mark in each.
	 */
	private final List<IMark> businessDotMarks = new ArrayList<IMark>();

	private final INotificationDelegate notificationDelegate;
	
	private final MeasurementArea measurementArea;	

	DefaultAssignmentDotMarksToPrintUnitsFacade(
			IPartialMarkFieldFacade partialMarkFieldFacade,
			DomainPartialDotMarkFieldDotMarks dotMarks,
			INotificationDelegate notificationDelegate,
			MeasurementArea measurementArea) {
		this.partialMarkFieldFacade = partialMarkFieldFacade;
		this.facadedDotMarks = dotMarks;
		this.notificationDelegate = notificationDelegate;
		this.measurementArea = measurementArea;

		this.notificationDelegate.addListener(this);

		// One MarkDot is built per existing domain dot mark, in domain order, so the two lists
		// start out aligned.
		for (DomainPartialDotMarkFieldDotMark dm : dotMarks.getDotMarks()) {
			this.businessDotMarks.add(new MarkDot(
					this.partialMarkFieldFacade, dm, notificationDelegate));
		}
	}

	@Override
	public int getAssignmentMarkToPrintUnit(int indexMark) {
		return this.facadedDotMarks.getDotMark(indexMark)
				.getDefaultPrintUnitIndex();
	}

	@Override
	public void setAssignmentMarkToPrintUnit(int indexMark, int indexPrintUnit) {
		this.facadedDotMarks.getDotMark(indexMark).setDefaultPrintUnitIndex(
				indexPrintUnit);
		// Both the old and the new value are the mark index, so listeners learn which mark changed
		// but not the print-unit values.
		this.notificationDelegate
				.firePropertyChanged(
						this,
						"partialdotmarkfield.default-assignment-mark-to-print-unit",
						indexMark, indexMark);
	}

	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		if (event
				.getPropertyName()
				.equals("partialdotmarkfield.number-of-marks")) {

			// The event values are unboxed from Integer; a null value here would throw a
			// NullPointerException.
			int oldNumberOfMarks = (Integer) event.getOldValue();
			int newNumberOfMarks = (Integer) event.getNewValue();
			if (oldNumberOfMarks < newNumberOfMarks) {
				// Unterschied auf vorhandene dotMarks verteilen
				spreadDotMarks(oldNumberOfMarks, newNumberOfMarks);
			} else if (oldNumberOfMarks > newNumberOfMarks) {
				// Removal runs from the highest index down, so removing one entry never shifts the
				// indexes still to be visited.
				for (int i = oldNumberOfMarks - 1; i >= newNumberOfMarks; i--) {

					// Indexes 0 to 2 are never removed on shrink; spreadDotMarks creates these as
					// the initial sync marks.
					if (i>2) removeMark(i);
				}
			}
		}
	}

	List<IMark> getMarks() {
		// Read-only view backed by the live list, so later appends and removals are visible
		// through it.
		return Collections.unmodifiableList(this.businessDotMarks);
	}

	private void removeMark(int indexMark) {
		// Out-of-range indexes are ignored, and sync marks are kept, so both lists are always
		// shortened together or not at all.
		if (indexMark < this.facadedDotMarks.getDotMarkCount()) {
			IMark markToDelete = this.businessDotMarks.get(indexMark);
			if (!markToDelete.isSyncMark()) {
				this.businessDotMarks.remove(indexMark);
				// The domain mark is looked up by the same index before it is removed, which still
				// matches because only the wrapper list has been shortened so far.
				this.facadedDotMarks.removeDotMark(this.facadedDotMarks
						.getDotMark(indexMark));
			}
		}
	}

	private void appendNewDotMark(int indexMark, boolean isSync, double setPosXMm, double setPosYMm) {
		DomainPartialDotMarkFieldDotMark dotMark = DomainPartialDotMarkFieldDotMarkFactory
				.createDomainJobMarkfieldsDotMark();
		dotMark.setIndex(indexMark);
		dotMark.setSync(isSync);
		// The exact binary value of the double is rounded half-up to three decimals; for example,
		// 12.34567 is stored as 12.346.
		BigDecimal xBig = new BigDecimal(setPosXMm);
		double newSetPosX = xBig.setScale(3, RoundingMode.HALF_UP)
		                                       .doubleValue();
		BigDecimal yBig = new BigDecimal(setPosYMm);
		double newSetPosY = yBig.setScale(3, RoundingMode.HALF_UP)
		                                       .doubleValue();
		dotMark.setSetposXMm(newSetPosX);
		dotMark.setSetposYMm(newSetPosY);
		
		// The new mark is appended at the end of both lists; the caller passes the next free index
		// so the stored index matches the position.
		this.facadedDotMarks.addDotMark(dotMark);

		this.businessDotMarks.add(new MarkDot(
				this.partialMarkFieldFacade, dotMark, notificationDelegate));
	}

	/**
	 * With first=true, returns the smallest X below currentX; otherwise returns the largest X
	 * above it. If no mark lies beyond, currentX is returned unchanged. For example, marks at 100
	 * and 97.5 with first=true and start 200 give 97.5.
	 */
	private double determineUsedX(boolean first, double currentX) {
		double usedX = currentX;
		double x;
		for (int i = 0; i < this.facadedDotMarks.getDotMarkCount(); i++) {
			x = this.facadedDotMarks.getDotMark(i).getSetposXMm();
			if ((first && x < usedX) || (!first && x > usedX)) {
				usedX = x;
		}	}

		return usedX;
	}
	
	private void spreadDotMarks(int oldNumberDotMarks, int newNumberDotMarks) {
		// The longer side of the measurement area is used for both axes, so placement works in a
		// square of that size.
		double lengthMm = Math.max(
				measurementArea.getMaxLengthMm(),
				measurementArea.getMaxWidthMm());

		double widthMm = lengthMm;
				
		double startYMm;
		double endYMm;
		double setPosXMm = widthMm/2d;
		double setPosYMm;
		double markSpace;
		int dotMarkIndex;
		
		// On the first spread, three sync marks are always created at 5% of the length, 5% plus 3
		// mm, and 95%. This happens even when the new count is below 3, because the loop below
		// then adds nothing.
		if (oldNumberDotMarks <= 0) { 
			/**
			 * Erste 3 dotMarks
			 */
			dotMarkIndex = 0;
			setPosYMm = (lengthMm*0.05);
			appendNewDotMark(dotMarkIndex, true,
					setPosXMm, setPosYMm);
			
			dotMarkIndex = 1;
			setPosYMm = (lengthMm*0.05)+3.0;
			startYMm = setPosYMm;
			appendNewDotMark(dotMarkIndex, true,
					setPosXMm, setPosYMm);
			
			dotMarkIndex = 2;
			setPosYMm = lengthMm-(lengthMm*0.05);
			endYMm = setPosYMm;			
			appendNewDotMark(dotMarkIndex, true,
					setPosXMm, setPosYMm);		
			
			dotMarkIndex = 3;
			double space = endYMm - startYMm;
			space = space*0.9;
			// Example for length 200 and 6 marks: the sync marks sit at Y 10, 13 and 190, the
			// usable space is (190 − 13) × 0.9 = 159.3, and 159.3 / 5 = 31.86 mm between the added
			// marks.
			markSpace = (space/(newNumberDotMarks-3+2)); 
			
		} else {
			// Horizontal spacing in mm between mark columns; a column counts as occupied if any
			// mark lies within half of this spacing.
			double lineSpace = 2.5;
			
			dotMarkIndex = this.facadedDotMarks.getDotMarkCount();

			// The first choice is a column 2.5 mm left of the leftmost mark; for example, marks at
			// X 100 give a new column at 97.5.
			double currentX = determineUsedX(true, widthMm); 
			setPosXMm = currentX - lineSpace;
			// If the leftmost column is too close to the left edge, or no mark lies below widthMm
			// at all, the code tries right of the rightmost column instead.
			if ((currentX <= lineSpace) || (currentX == widthMm)) {
				currentX = determineUsedX(false, 0d); 
				setPosXMm = currentX + lineSpace;
				// If the right side is also full, the code scans from X 0 in 2.5 mm steps until a
				// column has no mark within ±1.25 mm.
				if (currentX >= widthMm-lineSpace) {
					boolean emptyLineFound = false;
					currentX = 0d;
					while (!emptyLineFound) {
						emptyLineFound = true;	
						double x;
						for (int i = 0; i < this.facadedDotMarks.getDotMarkCount(); i++) {
							x = this.facadedDotMarks.getDotMark(i).getSetposXMm();
							if (x > currentX - (lineSpace/2) && x < currentX + (lineSpace/2)) {
								emptyLineFound = false;
								currentX += lineSpace; 
								break;
							}	
						}	
					}
					setPosXMm = currentX;
				}
			}
			
			startYMm = (lengthMm*0.05)+lineSpace;
			endYMm = lengthMm*0.95;

			double space = endYMm - startYMm;
			space = space*0.9;
			// For length 200, adding 3 marks: start is 12.5, end is 190, space is 177.5 × 0.9 =
			// 159.75, and the divisor is 5, giving a spacing of 31.95 mm.
			markSpace = (space/(newNumberDotMarks-oldNumberDotMarks+2)); 

		} 
		// Because the loop adds markSpace before each append, the first new mark sits two steps
		// past startYMm; in the example above, the marks land at Y 76.4, 108.35 and 140.3.
		setPosYMm = startYMm + markSpace;	
		while (dotMarkIndex < newNumberDotMarks) {
		   	setPosYMm = setPosYMm + markSpace;		   
			appendNewDotMark(dotMarkIndex, false,
					setPosXMm, setPosYMm);
			dotMarkIndex++;
		}

	}	

}
