package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.DotMarks;
import de.melvelor.register.persistence.generated.Marks;

/**
 * Factory for creating facades for default assignment marks to print units.
 */
public class DefaultAssignmentMarksToPrintUnitsFacadeFactory {

  /**
   * Creates default assignment facade for marks or dot marks.
   * 
   * @param partialMarkFieldFacade
   *          Facade of partial mark field
   * @param marks
   *          Facaded marks, or null for a dot mark field.
   * @param dotmarks
   *          Facaded dot marks, used if marks is null.
   * @param measurementTwoDimensionalArea
   *          Measurement area used to position dot marks.
   * @return Default assignment of facaded marks to print unit.
   */
  public static IDefaultAssignmentMarksToPrintUnits createDefaultAssignmentMarksToPrintUnitsFacade( PartialMarkFieldFacade partialMarkFieldFacade,
      Marks marks, DotMarks dotmarks, MeasurementTwoDimensionalArea measurementTwoDimensionalArea ) {
    IDefaultAssignmentMarksToPrintUnits defaultAssignmentDelegate;

    // Regular marks take precedence; if both are given, dotmarks is ignored.
    if( marks != null ) {
      // The partial mark field facade is passed again as the notification delegate, so it both
      // serves and notifies the new facade.
      defaultAssignmentDelegate = new DefaultAssignmentMarksToPrintUnitsFacade( partialMarkFieldFacade, marks, partialMarkFieldFacade );
    } else if( dotmarks != null ) {
      defaultAssignmentDelegate = new DefaultAssignmentDotMarksToPrintUnitsFacade( partialMarkFieldFacade, dotmarks, partialMarkFieldFacade,
          measurementTwoDimensionalArea );
    } else {
      // Both null is rejected, so callers must supply one of the two lists.
      throw new IllegalStateException( "Can't determine type for IDefaultAssignmentMarksToPrintUnits." );
    }

    return defaultAssignmentDelegate;
  }
}
