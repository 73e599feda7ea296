package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.Marks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of getter and setter for partial mark field default marks to printunit assignments. Manages a list of setters and getters for
 * mark default assignment.
 */
class DefaultAssignmentMarksToPrintUnitsFacade implements IDefaultAssignmentMarksToPrintUnits, IBusinessFacadeProperyChangeListener {

  /** Facade of partial mark field */
  private final IPartialMarkFieldFacade partialMarkFieldFacade;
  /** Facaded marks. */
  private final Marks facadedMarks;
  /**
   * The list with business marks for each mark for an assignment displayed at a printunit. The element with index 1 manages the setter and getter for mark with index 1 of partialmarkfield.marks.
   * <p>
   * Invariant: Size must match the size of marks.
   * <p>
   * See {@link #removeMark(int)} and {@link #appendNewMark(int)}
   */
  private final List<IMark> businessMarks = new ArrayList<>();
  /** The notificationDelegate for firing events of changed property "default-assignment-mark-to-print-unit". */
  private final INotificationDelegate notificationDelegate;

  /**
   * Create an instance of this default mark to printunit assignment facade. Managing changed event for a facaded marks.
   * 
   * @param partialMarkFieldFacade
   *          Facade of partial mark field
   * @param facadedMarks
   *          Facaded marks.
   * @param notificationDelegate
   *          The notification delegate for firing business events.
   */
  DefaultAssignmentMarksToPrintUnitsFacade( IPartialMarkFieldFacade partialMarkFieldFacade, Marks facadedMarks, INotificationDelegate notificationDelegate ) {
    this.partialMarkFieldFacade = partialMarkFieldFacade;
    this.facadedMarks = facadedMarks;
    this.notificationDelegate = notificationDelegate;
    // The listener is registered so that mark count, distance and direction events reach
    // propertyChange.
    this.notificationDelegate.addListener( this );

    for( int i = 0; i < facadedMarks.getMarkCount(); i++ ) {
      // One business mark per stored mark, in the same order, so index i in both lists refers to
      // the same mark.
      this.businessMarks.add( new Mark( this.partialMarkFieldFacade, facadedMarks.getMark( i ) ) );
    }
  }

  @Override
  public int getAssignmentMarkToPrintUnit( int indexMark ) {
    return this.facadedMarks.getMark( indexMark ).getDefaultPrintUnitIndex();
  }

  @Override
  public void setAssignmentMarkToPrintUnit( int indexMark, int indexPrintUnit ) {
    this.facadedMarks.getMark( indexMark ).setDefaultPrintUnitIndex( indexPrintUnit );
    // The mark index is sent as both old and new value; the previous print unit is not reported.
    this.notificationDelegate.firePropertyChanged( this, "partialmarkfield.default-assignment-mark-to-print-unit", new Integer( indexMark ),
        new Integer( indexMark ) );
  }

  /**
   * Event listener for changed events from partial mark field facade. Analyzes changed number of marks and changed
   * mark distances.
   */
  @Override
  public void propertyChange( BusinessFacadePropertyChangedEvent event ) {
    if( event.getPropertyName().equals( "partialmarkfield.number-of-marks" ) ) {
      int oldNumberOfMarks = ( (Integer)event.getOldValue() ).intValue();
      int newNumberOfMarks = ( (Integer)event.getNewValue() ).intValue();
      if( oldNumberOfMarks < newNumberOfMarks ) {
        // Marks are appended in ascending order, so each new mark's index equals its list
        // position.
        for( int i = oldNumberOfMarks; i < newNumberOfMarks; i++ ) {
          appendNewMark( i );
        }
      } else if( oldNumberOfMarks > newNumberOfMarks ) {
        // Removes from the end backward, so no index still to be removed is shifted.
        for( int i = oldNumberOfMarks - 1; i >= newNumberOfMarks; i-- ) {
          removeMark( i );
        }
      }
    }
    // This is a separate check rather than an else, so distances are reapplied to all marks after
    // any of these three changes.
    if( event.getPropertyName().equals( "partialmarkfield.mark-distance-across-web-dir-mm" )
        || event.getPropertyName().equals( "partialmarkfield.mark-distance-in-web-dir-mm" )
        || event.getPropertyName().equals( "partialmarkfield.field-direction" ) ) {
      updateMarksWithCurrentDistance();
    }
  }

  /**
   * Read business marks.
   * @return The business marks.
   */
  List< IMark> getMarks() {
    return Collections.unmodifiableList( this.businessMarks );
  }

  /**
   * Remove the business mark and the facaded mark from lists, if possible.
   * 
   * @param indexMark
   *          The index of mark.
   */
  private void removeMark( int indexMark ) {
    // Indexes at or beyond the current count are ignored.
    if( indexMark >= this.facadedMarks.getMarkCount() )
      return;
    this.businessMarks.remove( indexMark );
    // The stored mark is looked up by index before removal, so both lists lose the same position.
    this.facadedMarks.removeMark( this.facadedMarks.getMark( indexMark ) );
  }

  /**
   * Read the defaut mark distance to successor from partial mark field.
   * 
   * @return Distance to successor mark in mm.
   */
  private double getDistanceMm( ) {
    IMarkDetails markDetails = this.partialMarkFieldFacade.getMarkDetails();
    // Read on every call, so the value follows the mark details that are active now.
    return markDetails.getDistanceMm().getValue();
  }

  /**
   * Add a business mark and a facaded mark to lists. Initialise properties with default value.
   * 
   * @param indexMark
   *          The index of mark.
   */
  private void appendNewMark( int indexMark ) {
    de.melvelor.register.persistence.generated.Mark mark = new de.melvelor.register.persistence.generated.Mark();
    mark.setIndex( indexMark );
    // A new mark takes the current shared distance and is assigned to print unit 0.
    mark.setDistanceToSuccessorMm( getDistanceMm() );
    mark.setDefaultPrintUnitIndex( 0 );
    this.facadedMarks.addMark( mark );
    this.businessMarks.add( new Mark( this.partialMarkFieldFacade, mark ) );
  }

  /**
   * Apply distance value of partial mark field detail attribute to all marks.
   */
  private void updateMarksWithCurrentDistance( ) {
    for( IMark mark : this.businessMarks ) {
      // Overwrites any distance set on a single mark with the shared value.
      mark.setDistanceToSuccessorMM( getDistanceMm() );
    }
  }

  /*
   * Not used in regular marks, only in dot marks.
   */
  @Override
  public MeasurementTwoDimensionalArea getMeasurementTwoDimensionalArea( ) {
    // Always throws; only the dot mark variant supports this call.
    throw new IllegalStateException( "not implemented" );
  }

}
