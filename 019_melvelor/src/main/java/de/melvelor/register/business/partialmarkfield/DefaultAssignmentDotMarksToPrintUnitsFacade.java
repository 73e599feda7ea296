package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.DotMark;
import de.melvelor.register.persistence.generated.DotMarks;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of getter and setter for partial mark field default marks to printunit assignments. Manages a list of setters and getters for
 * mark default assignment.
 */
class DefaultAssignmentDotMarksToPrintUnitsFacade implements IDefaultAssignmentMarksToPrintUnits, IBusinessFacadeProperyChangeListener {

  /** Facade of partial mark field */
  private final IPartialMarkFieldFacade partialMarkFieldFacade;
  /** Facaded dot marks. */
  private final DotMarks facadedDotMarks;
  /**
   * The list with business marks for each mark for an assignment displayed at a printunit. The element with index 1 manages the setter and getter for mark with index 1 of partialmarkfield.marks.
   * <p>
   * Invariant: Size must match the size of marks.
   * <p>
   * See {@link #removeMark(int)} and {@link #appendNewDotMark(int, boolean, double, double)}
   */
  private final List<IMark> businessDotMarks = new ArrayList<>();
  /** The notificationDelegate for firing events of changed property "default-assignment-mark-to-print-unit". */
  private final INotificationDelegate notificationDelegate;
  /**
   * Only read by spreadDotMarks and returned by getMeasurementTwoDimensionalArea; the constructor
   * never reads it.
   */
  private final MeasurementTwoDimensionalArea measurementTwoDimensionalArea;

  /**
   * Create an instance of this default mark to printunit assignment facade. Managing changed event for a facaded dot mark.
   * 
   * @param partialMarkFieldFacade Facade of partial mark field
   * @param facadedDotMarks Facaded dot marks.
   * @param notificationDelegate The notification delegate for firing business events.
   * @param measurementTwoDimensionalArea
   *          Measurement area of dot mark field which is needed to calculate dot positions. 
   *          It should contain size of printform.
   */
  DefaultAssignmentDotMarksToPrintUnitsFacade( IPartialMarkFieldFacade partialMarkFieldFacade, DotMarks facadedDotMarks, INotificationDelegate notificationDelegate,
      MeasurementTwoDimensionalArea measurementTwoDimensionalArea ) {
    this.partialMarkFieldFacade = partialMarkFieldFacade;
    this.facadedDotMarks = facadedDotMarks;
    this.notificationDelegate = notificationDelegate;
    this.measurementTwoDimensionalArea = measurementTwoDimensionalArea;
    // The listener is registered before the list is built, so number-of-marks events from the
    // delegate reach propertyChange from now on.
    this.notificationDelegate.addListener( this );

    // iterate through facadedDotMarks and create business dot marks for each
    for( int i = 0; i < facadedDotMarks.getDotMarkCount(); i++ ) {
      // One business mark per stored dot mark, in the same order, so index i in businessDotMarks
      // always refers to dot mark i.
      this.businessDotMarks.add( new MarkDot( this.partialMarkFieldFacade, facadedDotMarks.getDotMark( i ), notificationDelegate ) );
    }
  }

  @Override
  public int getAssignmentMarkToPrintUnit( int indexMark ) {
    return facadedDotMarks.getDotMark( indexMark ).getDefaultPrintUnitIndex();
  }

  @Override
  public void setAssignmentMarkToPrintUnit( int indexMark, int indexPrintUnit ) {
    facadedDotMarks.getDotMark( indexMark ).setDefaultPrintUnitIndex( indexPrintUnit );
    // The mark index is sent as both old and new value, so listeners learn which mark changed, not
    // its previous print unit.
    this.notificationDelegate.firePropertyChanged( this, "partialdotmarkfield.default-assignment-mark-to-print-unit", new Integer( indexMark ), new Integer( indexMark ) );
  }

  @Override
  public MeasurementTwoDimensionalArea getMeasurementTwoDimensionalArea( ) {
    return measurementTwoDimensionalArea;
  }

  /**
   * Event listener for changed events from partial mark field facade. Analyzes changed number of marks.
   */
  @Override
  public void propertyChange( BusinessFacadePropertyChangedEvent event ) {
    // Only a change of the mark count is handled; other property names are ignored.
    if( event.getPropertyName().equals( "partialdotmarkfield.number-of-marks" ) ) {
      int oldNumberOfMarks = ( (Integer)event.getOldValue() ).intValue();
      int newNumberOfMarks = ( (Integer)event.getNewValue() ).intValue();

      if( oldNumberOfMarks < newNumberOfMarks ) {
        // Growth is handled by spreadDotMarks, which creates and positions the new marks.
        spreadDotMarks( oldNumberOfMarks, newNumberOfMarks );

      } else if( oldNumberOfMarks > newNumberOfMarks ) {
        // Removes from the end backward, so removing index i never shifts an index still to be
        // removed.
        for( int i = oldNumberOfMarks - 1; i >= newNumberOfMarks; i-- ) {

          // Indexes 0 to 2 are never removed here, so a request for fewer than three marks still
          // leaves the first three.
          if( i > 2 ) { // Keep minimum of 3 sync dots
            removeMark( i );
          }
        }
      }
    }
  }

  /**
   * Read business marks.
   * @return The business marks.
   */
  List< IMark> getMarks() {
    return Collections.unmodifiableList( this.businessDotMarks );
  }

  /**
   * Remove the business mark and the facaded mark from lists, if possible. Sync marks can't be removed.
   * 
   * @param indexMark
   *          The index of mark.
   */
  private void removeMark( int indexMark ) {
    // Indexes at or beyond the current count are ignored rather than raising an error.
    if( indexMark < this.facadedDotMarks.getDotMarkCount() ) {
      IMark markToDelete = this.businessDotMarks.get( indexMark );
      // Sync marks are kept; both lists lose the entry or neither does, which keeps their sizes
      // equal.
      if( !markToDelete.isSyncMark() ) {
        this.businessDotMarks.remove( indexMark );
        // The stored mark is looked up by the same index before removal, so both lists lose the
        // same position.
        this.facadedDotMarks.removeDotMark( this.facadedDotMarks.getDotMark( indexMark ) );
      }
    }
  }

  /**
   * Add a business mark and a facaded mark to lists. Initialise properties with default value.
   * 
   * @param indexMark
   *          The index of mark.
   * @param isSync
   *          True if new dot mark is a sync dot.
   * @param setPosXMm
   *          Default position of new dot mark on the X axis in mm.
   * @param setPosYMm
   *          Default position of new dot mark on the Y axis in mm.
   */
  private void appendNewDotMark( int indexMark, boolean isSync, double setPosXMm, double setPosYMm ) {
    // Create, customize and add dot mark
    DotMark dotMark = new DotMark();
    dotMark.setIndex( indexMark );

    // Round setPosition X, Y to three decimal places
    BigDecimal xBig = new BigDecimal( setPosXMm );
    // The exact binary value of the double is rounded half up to three decimals, e.g. 10.0006
    // becomes 10.001 and 10.00049 becomes 10.0.
    double newSetPosX = xBig.setScale( 3, RoundingMode.HALF_UP ).doubleValue();
    BigDecimal yBig = new BigDecimal( setPosYMm );
    double newSetPosY = yBig.setScale( 3, RoundingMode.HALF_UP ).doubleValue();

    dotMark.setSync( isSync );
    dotMark.setSetposXMm( newSetPosX );
    dotMark.setSetposYMm( newSetPosY );

    // Both lists grow at the end, so indexMark must equal the current count for list position and
    // stored index to agree.
    this.facadedDotMarks.addDotMark( dotMark );

    this.businessDotMarks.add( new MarkDot( this.partialMarkFieldFacade, dotMark, notificationDelegate ) );
  }

  /**
   * Iterate over all dot marks and determine the smallest or largest X position of all marks. Used to find a free X
   * position for new regular dot marks.
   * 
   * @param first
   *          True if you want to find X position closest to 0 (Left side of printform). False if you want to find X
   *          position closest to maxWidthMm (Right side of printform).
   * @param currentX
   *          The current value which will be returned, if no other dotmark is found that match key conditions.
   */
  private double determineUsedX( boolean first, double currentX ) {
    // currentX is the starting bound; only a mark strictly further left (first) or right (not
    // first) replaces it.
    double usedX = currentX;

    for( int i = 0; i < this.facadedDotMarks.getDotMarkCount(); i++ ) {
      double x = this.facadedDotMarks.getDotMark( i ).getSetposXMm();

      if( ( first && x < usedX ) || ( !first && x > usedX ) ) {
        usedX = x;
      }
    }

    return usedX;
  }

  /**
   * This method adds sync dot marks (if none were added before) and regular dot marks. It calculates, where each new
   * dot mark should be placed on the Y axis. For a new field setPosX is the center of printform, otherwise a free
   * column next to the existing dot marks is used. All dot marks will be spread out evenly over the whole Y axis.
   * 
   * @param oldNumberDotMarks
   *          Number of marks before this update.
   * @param newNumberDotMarks
   *          Number of marks after this update.
   */
  private void spreadDotMarks( int oldNumberDotMarks, int newNumberDotMarks ) {

    // The larger of the two sizes is used for both axes, so the area is treated as a square.
    double lengthMm = Math.max( this.measurementTwoDimensionalArea.getMaxLengthMm(), this.measurementTwoDimensionalArea.getMaxWidthMm() );
    double widthMm = lengthMm;

    // Misc variables
    int dotMarkIndex;
    double startYMm;
    double markSpace;

    // Default values of new dot mark
    double setPosXMm = widthMm / 2;
    double setPosYMm;

    // Sync marks are only created when the field had no marks before.
    if( oldNumberDotMarks <= 0 ) {
      // No sync dot marks yet, generate them and calculate output values for new dot markfield...

      dotMarkIndex = 0;
      // Three sync marks at 5 %, 5 % plus 3 mm and 95 % of the length, e.g. 20, 23 and 380 mm for
      // 400 mm.
      setPosYMm = ( lengthMm * 0.05 );
      appendNewDotMark( dotMarkIndex, true, setPosXMm, setPosYMm );

      // For 400 mm and 5 marks the span is 380 - 23 = 357 mm, and markSpace = 357 * 0.9 / (5 - 3 +
      // 2) = 80.325 mm.
      dotMarkIndex = 1;
      setPosYMm = ( lengthMm * 0.05 ) + 3.0;
      startYMm = setPosYMm;
      appendNewDotMark( dotMarkIndex, true, setPosXMm, setPosYMm );

      dotMarkIndex = 2;
      setPosYMm = ( lengthMm - lengthMm * 0.05 );
      double endYMm = setPosYMm;
      appendNewDotMark( dotMarkIndex, true, setPosXMm, setPosYMm );

      // Start creating dotmarks at index 3
      dotMarkIndex = 3;

      // Determine span of y area
      double space = endYMm - startYMm;

      // Calculate how big the space between dot marks is. Startspace,endspace and middlespace will have same size,
      // factor 0.9 makes it slightly smaller than this, so that space in between sync marks and
      // regular marks won't get too small.
      markSpace = ( space * 0.9 ) / ( newNumberDotMarks - 3 + 2 );

    } else {
      // Previous markfield already has sync dot marks, no need to create them ...
      // now calculate where regular dot marks should be placed.

      double lineSpace = 2.5;

      // Start creating dot marks after the last dot mark
      dotMarkIndex = oldNumberDotMarks;

      // Determine current X positions of dot marks
      double currentX = determineUsedX( true, widthMm );
      // The new column is placed 2.5 mm left of the leftmost existing mark.
      setPosXMm = currentX - lineSpace;

      // Adjust X axis according to lineSpace
      if( currentX <= lineSpace || currentX == widthMm ) {
        // No room on the left, or no mark left of widthMm, so the column goes 2.5 mm right of the
        // rightmost mark.
        currentX = determineUsedX( false, 0 );
        setPosXMm = currentX + lineSpace;

        // Both sides are full, so columns at 0, 2.5, 5, ... mm are tried until none has a mark
        // within 1.25 mm of it.
        if( currentX >= widthMm - lineSpace ) {
          // No space at the sides, search the first free column from the left
          boolean emptyLineFound = false;
          currentX = 0;

          while( !emptyLineFound ) {
            emptyLineFound = true;

            for( int i = 0; i < this.facadedDotMarks.getDotMarkCount(); i++ ) {
              double x = this.facadedDotMarks.getDotMark( i ).getSetposXMm();

              if( ( x > ( currentX - ( lineSpace / 2 ) ) ) && ( x < ( currentX + ( lineSpace / 2 ) ) ) ) {
                emptyLineFound = false;
                currentX += lineSpace;
                break;
              }
            }
          }
          setPosXMm = currentX;
        }
      }

      // Determine span of y area
      startYMm = ( lengthMm * 0.05 ) + lineSpace;
      // Regular marks span from 5 % plus 2.5 mm to 95 %, e.g. 22.5 to 380 mm for 400 mm; growing
      // from 5 to 7 marks gives 357.5 * 0.9 / 4 = 80.4375 mm.
      double endYMm = ( lengthMm * 0.95 );

      double space = endYMm - startYMm;

      // Calculate how big the space between dot marks is. Startspace,endspace and middlespace will have same size,
      // factor 0.9 makes it slightly smaller than this, so that space in between sync marks and
      // regular marks won't get too small.
      markSpace = ( space * 0.9 ) / ( newNumberDotMarks - oldNumberDotMarks + 2 );
    }

    // Start position for first regular dot mark
    setPosYMm = startYMm + markSpace;

    // Generate new regular dot marks and space them evenly
    for( ; dotMarkIndex < newNumberDotMarks; dotMarkIndex++ ) {
      // markSpace is added before each append, so the first new mark sits at startYMm + 2 *
      // markSpace, e.g. 23 + 160.65 = 183.65 mm.
      setPosYMm = setPosYMm + markSpace;
      appendNewDotMark( dotMarkIndex, false, setPosXMm, setPosYMm );
    }
  }

}
