package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.persistence.job.generated.DotMark;
import de.melvelor.register.persistence.job.generated.DotMarks;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Façade implementation to manage mark dots to print unit statements.
 */
class DefaultAssignmentDotMarksToPrintUnitsFacade implements
		IDefaultAssignmentMarksToPrintUnits, IBusinessFacadeProperyChangeListener {

	/**
	 * Parent object needed as 'important object' during object instantiation (e.g. notification).
	 */
	private final IPartialMarkFieldFacade partialMarkFieldFacade;

	/**
	 * Façade on persistence
	 */
	private final DotMarks facadedDotMarks;

	/**
	 * List of encapsulated business objects.
	 */
	private final List<IMark> businessDotMarks = new ArrayList<IMark>();

	/**
	 * Object to notify changes
	 */
	private final INotificationDelegate notificationDelegate;

	/**
	 * Business object of the two dimensional mark dot mark field area
	 */
	private final MeasurementTwoDimensionalArea measurementTwoDimensionalArea;

	/**
	 * The business list is built in the same order as the persistence list, so index i addresses
	 * the same mark in both. Appending and removing keep that alignment.
	 */
	DefaultAssignmentDotMarksToPrintUnitsFacade(
			final IPartialMarkFieldFacade partialMarkFieldFacade,
			final DotMarks facadedDotMarks,
			final INotificationDelegate notificationDelegate,
			final MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
		super();

		this.partialMarkFieldFacade = partialMarkFieldFacade;
		this.facadedDotMarks = facadedDotMarks;
		this.notificationDelegate = notificationDelegate;
		this.measurementTwoDimensionalArea = measurementTwoDimensionalArea;

		// Register listener
		this.notificationDelegate.addListener(this);

		// create model objects for each mark
		for ( int i = 0; i < facadedDotMarks.getDotMarkCount(); i++ ) {
			this.businessDotMarks.add(new MarkDot(partialMarkFieldFacade,
					facadedDotMarks.getDotMark(i), notificationDelegate));
		}

	}

	/**
	 * The cast is needed because the persistence getter does not return int.
	 */
	@Override
	public int getAssignmentMarkToPrintUnit(int indexMark) {
		// Don't forget to cast to int!
		return (int) this.facadedDotMarks.getDotMark(indexMark).getDefaultPrintUnitIndex();
	}


	@Override
	public void setAssignmentMarkToPrintUnit(int indexMark, int indexPrintUnit) {
		this.facadedDotMarks.getDotMark(indexMark).setDefaultPrintUnitIndex(indexPrintUnit);

		this.notificationDelegate.firePropertyChanged(this, //
				"partialdotmarkfield.default-assignment-mark-to-print-unit", //
				Integer.valueOf(indexMark), Integer.valueOf(indexMark));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener #propertyChange
	 * (de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent)
	 */
	@Override
	public void propertyChange(final BusinessFacadePropertyChangedEvent event) {
		if ( event.getPropertyName().equals("partialdotmarkfield.number-of-marks") ) {
			int oldNumberOfMarks = ((Integer) event.getOldValue()).intValue();
			int newNumberOfMarks = ((Integer) event.getNewValue()).intValue();
			if ( oldNumberOfMarks < newNumberOfMarks ) {
				spreadDotMarks(oldNumberOfMarks, newNumberOfMarks);
			} else if ( oldNumberOfMarks > newNumberOfMarks ) {
				// Walks down from the highest index so a removal never shifts an index still to be
				// visited. Indices 0 to 2 are never removed here, and removeMark also keeps sync
				// marks, so the list never shrinks below three marks.
				for ( int i = oldNumberOfMarks - 1; i >= newNumberOfMarks; i-- ) {
					if (i > 2){
						// do not delete key colour marks
						removeMark(i);
					}
				}
			}
		}
	}

	/**
	 * @return list of all business objects
	 */
	List<IMark> getMarks() {
		return Collections.unmodifiableList(this.businessDotMarks);
	}

	/**
	 * Removes the mark with the given id.
	 * 
	 * @param indexMark
	 *            the marks id in the job xml file
	 */
	private void removeMark(int indexMark) {
		// do mark really exist?
		if ( indexMark < facadedDotMarks.getDotMarkCount() ) {
			// check whether mark is key colour control, sync or kk mark
			// then remove not allowed
			IMark markToDelete = this.businessDotMarks.get(indexMark);
			// Sync marks stay even above index 2. The business and persistence entries are removed
			// at the same index.
			if (!markToDelete.isSyncMark()) {
				// Remove model object
				this.businessDotMarks.remove(indexMark);
				// Remove persistence object
				this.facadedDotMarks.removeDotMark(this.facadedDotMarks.getDotMark(indexMark));
			}
		}
	}

	/**
	 * Appends a new mark to the end of the mark list.
	 * 
	 * @param indexMark
	 *            id of the mark
	 */
	private void appendNewDotMark(int indexMark, boolean isSync, double setPosXMm, double setPosYMm) {
		DotMark dotMark = new DotMark();
		dotMark.setIndex(indexMark);
		// new BigDecimal(double) takes the exact binary value before HALF_UP rounding to 3 places,
		// so 47.15 stays 47.15.
		BigDecimal xBig = new BigDecimal(setPosXMm);
		double newSetPosX = xBig.setScale(3, RoundingMode.HALF_UP).doubleValue(); // 3 decimal places
		BigDecimal yBig = new BigDecimal(setPosYMm);
		double newSetPosY = yBig.setScale(3, RoundingMode.HALF_UP).doubleValue(); // 3 decimal places
		dotMark.setSync(isSync);
		dotMark.setSetposXMm(newSetPosX);
		dotMark.setSetposYMm(newSetPosY);

		// Add to persistence
		facadedDotMarks.addDotMark(dotMark);
		// Create a new business object
		this.businessDotMarks.add(new MarkDot(partialMarkFieldFacade, dotMark, notificationDelegate));
	}
	
	/**
	 * Determines the outermost used x position of the existing dot marks.
	 * @param first if true the smallest x position is searched, otherwise the largest
	 * @param defaultX returned if no mark lies further out
	 * @return the smallest or largest used x position
	 */
	private double determineUsedX(boolean first, double defaultX) {
		// With defaultX 10 and marks at x 5.0 and 7.5, first=true gives 5.0 and first=false gives
		// 10. With no marks defaultX comes back.
		double usedX = defaultX;
		for (int i=0; i<facadedDotMarks.getDotMarkCount() ; i++) {
			double x = facadedDotMarks.getDotMark(i).getSetposXMm();			
			if ((first  && (x < usedX)) ||
				(!first && (x > usedX))) {
				usedX = x;
			}			
		}
		return usedX;
	}

	/**
	 * Appends new dot marks spread over the mark field.
	 * 
	 * @param oldNumberDotMarks
	 *            number of already existing dot marks
	 * @param newNumberDotMarks
	 *            number of new dot marks
	 */
	private void spreadDotMarks(int oldNumberDotMarks, int newNumberDotMarks) {
		// The field is treated as square, using the larger of its two dimensions, so x and y share
		// the same extent.
		double lengthMm = Math.max(measurementTwoDimensionalArea.getMaxLengthMm(), measurementTwoDimensionalArea.getMaxWidthMm());
		//Measurement of mark field
		double widthMm = lengthMm;
		
		// Position of first three marks
		int dotMarkIndex = 0;
		// Position of column axes, for three first marks (key colour and sync)
		double setPosXMm = widthMm / 2;

		// Position of line axes
		double startYMm = 0.0;
		double markSpace = 0.0;
		double setPosYMm = 0.0;
		
		// Starting from zero always creates the three sync marks at indices 0 to 2, even if fewer
		// marks were requested. Spread marks then start at index 3.
		if (oldNumberDotMarks <= 0){
			//set three first marks

			//index of sync 1 mark
			dotMarkIndex = 0;
			//sync 1 mark varies 5%
			setPosYMm = lengthMm * 0.05;
			appendNewDotMark(dotMarkIndex, true, setPosXMm, setPosYMm);

			//index of sync 2 mark
			dotMarkIndex = 1;
			//sync 2 mark varies 3 mm of sync 1 mark
			setPosYMm = lengthMm * 0.05 + 3;
			startYMm = setPosYMm;
			appendNewDotMark(dotMarkIndex, true, setPosXMm, setPosYMm);

			//index of kk end mark
			dotMarkIndex = 2;
			//kk end mark varies 5% from end of lengthMm
			setPosYMm = lengthMm - (lengthMm * 0.05);
			// Set end position of marks in 0.95 of mark field
			double endYMm = setPosYMm;
			appendNewDotMark(dotMarkIndex, true, setPosXMm, setPosYMm);

			
			// With lengthMm 100 and five marks, the sync marks sit at y 5, 8 and 95. space = 87 *
			// 0.9 = 78.3 and markSpace = 78.3 / 4 = 19.575.
			double space = endYMm - startYMm;
			// Put marks in 90% of space
			space = space * 0.9;
			
			// Now we have both ends of the dot marks position
			// Set distance between the mark positions
			markSpace = space / (newNumberDotMarks - 3 + 2);

			
			//new index of new mark (= number of sync and kk marks as they are not synthesized)
			dotMarkIndex = 3;
			
		} else {
			double lineSpace = 2.5; // 2,5 mm between the mark dots
			//new marks follow the marks that exist
			dotMarkIndex = facadedDotMarks.getDotMarkCount();
			
			//find most left and most right x mark mark, search next gap near edge
			double currentX = determineUsedX(true, widthMm);
			setPosXMm = currentX - lineSpace;
			// The preferred column is one lineSpace left of the leftmost mark. It is used only if
			// the leftmost x is above lineSpace and some mark lies left of widthMm.
			if ((currentX > lineSpace) && (currentX != widthMm)){
				//place not on last filled x axes
			} else {	
				// Otherwise the column is one lineSpace right of the rightmost mark, if that
				// column stays below widthMm.
				currentX = determineUsedX(false, 0.0);
				setPosXMm = currentX + lineSpace;
				if (currentX < (widthMm - lineSpace)){
				} else { // place not on last filled x axes
					// find right line width space
					boolean emptyLineFound = false;
					// The fallback scans columns 0, 2.5, 5, ... and takes the first with no mark
					// within 1.25 mm. The scan ends because the number of marks is finite.
					currentX = 0.0;
					while (!emptyLineFound){
						emptyLineFound = true;
						for (int i=0; i<facadedDotMarks.getDotMarkCount() ; i++) {
							double x = facadedDotMarks.getDotMark(i).getSetposXMm();
							if ((x > (currentX - (lineSpace/2))) && (x < (currentX + (lineSpace/2)))){
								//place not on last filled x axes, find next free line
								emptyLineFound = false;
								currentX = currentX + lineSpace;
								//go to while
								break;
							} 
						}
					}
					setPosXMm = currentX;
				}
			}
			// Position of first mark, 5% from beginning of mark field
			startYMm = (lengthMm * 0.05) + lineSpace;
			// Set end position of marks in 0.95 of mark field
			double endYMm = lengthMm * 0.95;
			// markSpace divides the space by the number of new marks plus 2.
			double space = endYMm - startYMm;
			// Put marks in 90% of space
			space = space * 0.9;
			
			// Now we have both ends of the dot marks position
			// Set distance between the mark positions
			markSpace = space / (newNumberDotMarks - oldNumberDotMarks + 2);
		}

		// Note: We spread marks now, respecting the already existent marks.
		// Thats why we need set the start position of marks (marks index)
		setPosYMm = startYMm + markSpace;
		// setPosYMm is advanced before each append, so the first new mark sits two markSpace steps
		// after startYMm. In the example above, marks 3 and 4 get y 47.15 and 66.725.
		for ( ; dotMarkIndex < newNumberDotMarks; dotMarkIndex++ ) {
			setPosYMm = setPosYMm + markSpace;
			appendNewDotMark(dotMarkIndex, false, setPosXMm, setPosYMm);
		}
	}

	/**
	 * @return the two dimensional area of the dot mark field
	 */
	@Override
	public MeasurementTwoDimensionalArea getMeasurementTwoDimensionalArea() {
		return measurementTwoDimensionalArea;
	}

}
