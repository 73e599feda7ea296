package de.melvelor.register.business.partialmarkfield;

import java.util.List;

/**
 * Populates default value for dot partial mark fields.
 * <p>
 * Use {@link #populate(String, int, PartialMarkFieldFacade)} to populate all fields with default values.
 * <p>
 * <i>This class must not be part of the business API.</i>
 */
class DefaultValuePopulatorDot {

  /**
   * Populates default values.
   * 
   * @param filename
   *          Name of the partialmarkfield.
   * @param numberPrintUnits
   *          Number of print units.
   * @param partialMarkFieldFacade
   *          The partial mark field facade.
   */
  static void populate( String filename, int numberPrintUnits, PartialMarkFieldFacade partialMarkFieldFacade ) {
    // name
    partialMarkFieldFacade.setName( filename );
    // dotGeneral
    populateDotGeneral( numberPrintUnits, partialMarkFieldFacade.getGeneral() );
    // dotMarkDetails
    populateDotMarkDetails( partialMarkFieldFacade.getMarkDetails() );
    // assignment dot marks to printunits
    populateDefaultDotAssignment( partialMarkFieldFacade.getDefaultAssignmentMarksToPrintUnits(),
        partialMarkFieldFacade.getGeneral().getNumberOfMarks().getValue(), numberPrintUnits );
  }

  /**
   * Populates default values of general part. If printUnits is less, take this, else take maximum. Marks+2, because
   * there have to be at least 3 dotmarks.
   * 
   * @param numberPrintUnits
   *          Number of print units of document.
   * @param general
   *          The general part for dot marks (regular dot marks).
   */
  private static void populateDotGeneral( int numberPrintUnits, IGeneral general ) {
    if( general instanceof IGeneralTwoDimensional ) {
      IGeneralTwoDimensional generalTwoDimensional = (IGeneralTwoDimensional)general;

      // Two extra marks are added before clamping, e.g. 4 print units give 6 marks if the maximum
      // allows it.
      int numberMarks = numberPrintUnits + 2;
      numberMarks = Math.min( numberMarks, generalTwoDimensional.getNumberOfMarks().getMax() );
      if( numberMarks < generalTwoDimensional.getNumberOfMarks().getMin() ) {
        numberMarks = generalTwoDimensional.getNumberOfMarks().getMin();
      }
      generalTwoDimensional.setNumberOfMarks( numberMarks );
      // Clipping is 10 mm in both directions.
      generalTwoDimensional.setClippingSizeXMm( 10.0 );
      generalTwoDimensional.setClippingSizeYMm( 10.0 );
    }
  }

  /**
   * Populates default values of dot markdetails.
   * 
   * @param markDetails
   *          The markdetails part for dot marks.
   */
  private static void populateDotMarkDetails( IMarkDetails markDetails ) {
    // Mark details of any other kind are left unchanged.
    if( markDetails instanceof IMarkDetailsDot ) {
      IMarkDetailsDot markDetailsDot = (IMarkDetailsDot)markDetails;
      markDetailsDot.setDiameterMm( 1.0 );
    }
  }

  /**
   * Populates default assignment to print unit. Marks will be distributed equally on all print units.
   * 
   * @param defaultAssignment
   *          Default assignment for marks to print units.
   * @param numberMarks
   *          Number of marks in partial mark field.
   * @param numberPrintUnits
   *          Number of print units.
   */
  private static void populateDefaultDotAssignment( IDefaultAssignmentMarksToPrintUnits defaultAssignment, int numberMarks, int numberPrintUnits ) {
    // The cast requires a dot mark field; the regular mark facade would throw ClassCastException
    // here.
    DefaultAssignmentDotMarksToPrintUnitsFacade defaultDotAssignment = (DefaultAssignmentDotMarksToPrintUnitsFacade)defaultAssignment;

    int puIndex = 0;

    // numberMarks must not exceed the size of this list, or get throws IndexOutOfBoundsException.
    List<IMark> dotMarks = defaultDotAssignment.getMarks();

    for( int i = 0; i < numberMarks; i++ ) {
      IMark dotMark = dotMarks.get( i );

      // Now calculate print unit for next index.
      if( !dotMark.isSyncMark() ) {
        puIndex++;
      }

      // Reset assignment to first print unit
      if( puIndex >= numberPrintUnits ) {
        puIndex = 0;
      }

      // set assignment to print unit
      defaultAssignment.setAssignmentMarkToPrintUnit( i, puIndex );
    }
  }
}
