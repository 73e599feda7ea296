package de.melvelor.register.business.partialmarkfield;

/**
 * Populates default value for partial mark fields.
 * <p>
 * Use {@link #populate(String, int, PartialMarkFieldFacade)} to populate all fields with default values.
 * <p>
 * <i>This class must not be part of the business API.</i>
 */
class DefaultValuePopulator {

  /**
   * Populates default values.
   * 
   * @param filename
   *          Name of the partial mark field.
   * @param numberPrintUnits
   *          Number of print units.
   * @param partialMarkFieldFacade
   *          The partial mark field facade.
   */
  static void populate( String filename, int numberPrintUnits, PartialMarkFieldFacade partialMarkFieldFacade ) {
    // name
    partialMarkFieldFacade.setName( filename );
    // general
    populateGeneral( numberPrintUnits, (GeneralFacade)partialMarkFieldFacade.getGeneral() );
    // mark details of each geometry
    partialMarkFieldFacade.setGeometry( 1 );
    // Each setGeometry call changes which mark details getMarkDetails returns, so each geometry
    // gets its own defaults.
    populateMarkDetails( partialMarkFieldFacade.getMarkDetails() );
    partialMarkFieldFacade.setGeometry( 4 );
    populateMarkDetails( partialMarkFieldFacade.getMarkDetails() );
    partialMarkFieldFacade.setGeometry( 2 );
    populateMarkDetails( partialMarkFieldFacade.getMarkDetails() );
    partialMarkFieldFacade.setGeometry( 3 );
    populateMarkDetails( partialMarkFieldFacade.getMarkDetails() );
    partialMarkFieldFacade.setGeometry( 5 );
    populateMarkDetails( partialMarkFieldFacade.getMarkDetails() );
    // Geometry 0 comes last, so it stays selected after populating.
    partialMarkFieldFacade.setGeometry( 0 );
    populateMarkDetails( partialMarkFieldFacade.getMarkDetails() );
    // amr
    partialMarkFieldFacade.setAmrType( 0 );
    populateAmr( partialMarkFieldFacade.getAmr() );
    partialMarkFieldFacade.setAmrType( 1 );
    populateAmr( partialMarkFieldFacade.getAmr() );
    partialMarkFieldFacade.setAmrType( 2 );
    populateAmr( partialMarkFieldFacade.getAmr() );
    // amr separate
    partialMarkFieldFacade.setAmrType( 0 );
    partialMarkFieldFacade.setAmrTypeSeparate( 0 );
    populateAmr( partialMarkFieldFacade.getAmrSeparatePrintunit() );
    partialMarkFieldFacade.setAmrTypeSeparate( 1 );
    populateAmr( partialMarkFieldFacade.getAmrSeparatePrintunit() );
    // The cast below requires a regular mark field; a dot field's facade is a different class and
    // the cast would throw ClassCastException.
    partialMarkFieldFacade.setAmrTypeSeparate( 0 );
    // assignment marks to printunits
    populateDefaultAssignment( (DefaultAssignmentMarksToPrintUnitsFacade)partialMarkFieldFacade.getDefaultAssignmentMarksToPrintUnits(),
        partialMarkFieldFacade.getGeneral().getNumberOfMarks().getValue(), numberPrintUnits );
  }

  /**
   * Populates default values of general part. If printUnits is less, take this, else take maximum.
   * 
   * @param numberPrintUnits
   *          Number of print units of document.
   * @param general
   *          The general part.
   */
  private static void populateGeneral( int numberPrintUnits, GeneralFacade general ) {
    // Field direction is set before the mark count.
    general.setFieldDirection( 1 );
    // The count is clamped into the allowed range, e.g. with max 6, 8 print units give 6 marks;
    // below the minimum it is raised to the minimum.
    int numberMarks = Math.min( numberPrintUnits, general.getNumberOfMarks().getMax() );
    if( numberMarks < general.getNumberOfMarks().getMin() ) {
      numberMarks = general.getNumberOfMarks().getMin();
    }
    general.setNumberOfMarks( numberMarks );
  }

  /**
   * Populates default values of specific mark details.
   * 
   * @param markDetails
   *          Specific mark details e.g. block.
   */
  private static void populateMarkDetails( IMarkDetails markDetails ) {
    // Every geometry gets the same sizes: 6 mm long, 10 mm wide and no cut length.
    double lengthMm = 6;
    double widthMm = 10;
    double cutLengthMm = 0;
    double distanceAcrossWebDirMm = 25;
    double distanceInWebDirMm = 20;
    // Both distances apply to every kind of mark details, whatever the geometry.
    markDetails.setDistanceAcrossWebDirMm( distanceAcrossWebDirMm );
    markDetails.setDistanceInWebDirMm( distanceInWebDirMm );
    if( markDetails instanceof IMarkDetailsBlock ) {
      IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock)markDetails;
      markDetailsBlock.setLengthMm( lengthMm );
      markDetailsBlock.setWidthMm( widthMm );
    } else if( markDetails instanceof IMarkDetailsWedge ) {
      IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge)markDetails;
      markDetailsWedge.setLengthMm( lengthMm );
      markDetailsWedge.setWidthMm( widthMm );
      markDetailsWedge.setCutLengthMm( cutLengthMm );
      markDetailsWedge.setOrientation( 0 );
    } else if( markDetails instanceof IMarkDetailsDoubleBlock ) {
      IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock)markDetails;
      markDetailsDoubleBlock.setLengthMm( lengthMm );
      markDetailsDoubleBlock.setWidthMm( widthMm );
      markDetailsDoubleBlock.setCutLengthMm( cutLengthMm );
      markDetailsDoubleBlock.setOrientation( 0 );
    } else if( markDetails instanceof IMarkDetailsDoubleWedge ) {
      IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge)markDetails;
      markDetailsDoubleWedge.setLengthMm( lengthMm );
      markDetailsDoubleWedge.setWidthMm( widthMm );
      markDetailsDoubleWedge.setCutLengthMm( cutLengthMm );
      markDetailsDoubleWedge.setOrientation( 0 );
    } else if( markDetails instanceof IMarkDetailsEdge ) {
      // Edge details only get orientation 4; no sizes are set.
      markDetails.setOrientation( 4 );
    } else if( markDetails instanceof IMarkDetailsDoubleEdge ) {
      IMarkDetailsDoubleEdge markDetailsDoubleEdge = (IMarkDetailsDoubleEdge)markDetails;
      markDetailsDoubleEdge.setLengthMm( lengthMm );
      markDetailsDoubleEdge.setOrientation( 4 );
    }
  }

  /**
   * Populates default values of specific amr details.
   * 
   * @param amr
   *          Facade which manages specific amr values e.g block.
   */
  private static void populateAmr( IAmr amr ) {
    // AMR kinds not listed here are left unchanged.
    if( amr instanceof IAmrNone ) {
      populateAmrNone( (IAmrNone)amr );
    } else if( amr instanceof IAmrBlock ) {
      populateAmrBlock( (IAmrBlock)amr );
    } else if( amr instanceof IAmrSymmetricMarkField ) {
      populateAmrSymmMarkField( (IAmrSymmetricMarkField)amr );
    }
  }

  /**
   * Default values for amrtype none.
   * 
   * @param amrNone
   *          Facade for amrtype none.
   */
  private static void populateAmrNone( IAmrNone amrNone ) {
    // Nothing to do for this amr type
  }

  /**
   * Default values for amrtype block.
   * 
   * @param amrBlock
   *          Facade for amrtype block.
   */
  private static void populateAmrBlock( IAmrBlock amrBlock ) {
    amrBlock.setDistance1To2Mm( 3 );
    amrBlock.setDistance2To3Mm( 3 );
    amrBlock.setDistanceToFirstMarkMm( 20 );
    amrBlock.setLength1Mm( 9 );
    amrBlock.setLength2Mm( 3 );
    amrBlock.setLength3Mm( 6 );
    amrBlock.setWidthMm( 10 );
  }

  /**
   * Default values for Amr symmetric mark field.
   * 
   * @param amrSymmMarkField
   *          Facade for amr type symmetric mark field.
   */
  private static void populateAmrSymmMarkField( IAmrSymmetricMarkField amrSymmMarkField ) {
    amrSymmMarkField.setDistanceKeyColourMm( 25 );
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
  private static void populateDefaultAssignment( DefaultAssignmentMarksToPrintUnitsFacade defaultAssignment, int numberMarks, int numberPrintUnits ) {
    int puIndex = 0;
    for( int i = 0; i < numberMarks; i++ ) {

      // set assignment to print unit
      defaultAssignment.setAssignmentMarkToPrintUnit( i, puIndex );

      // Now calculate print unit for next index.
      puIndex++;
      // Round robin over print units, e.g. 5 marks on 2 print units give 0, 1, 0, 1, 0; with 0
      // print units every mark gets 0.
      if( puIndex >= numberPrintUnits ) {
        puIndex = 0;
      }
    }
  }
}
