/*
 * Turns a line or dot domain mark field into a fully wired PartialMarkFieldFacade. The domain type
 * decides the mark field type and which parts of the field go to the delegate factories, with null
 * passed for the parts the other kind carries. The general part is built first, because the mark
 * details, amr and default assignment delegates are built on it. Once setComponents has run, the
 * settings and area are stored on the facade, where copyPartialMarkFieldFacade reads them back.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainCommonMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domain.partialmarkfields.impl.DomainPartialDotMarkFieldFactory;
import de.melvelor.register.domain.partialmarkfields.impl.DomainPartialMarkfieldFactory;
import de.melvelor.register.machine.measuring.MarkFieldType;

/**
 * Builds facades from line or dot domain fields.
 */
public class PartialMarkFieldFacadeFactory {

    /*
     * use this method to generate new PartialMarkFieldFacades from a line or dot partial mark field
     * @param commonMarkField is the field provided for creating a PartialMarkFieldFacade, maybe an newly created
     *                        instance or one with the initialization default values.
     */
    static PartialMarkFieldFacade createPartialMarkFieldFacadeNew(final DomainCommonMarkField commonMarkField,
                                                                  final AmrSettings aAmrSettings,
                                                                  final MeasurementArea aMeasurementTwoDimensionalArea) {
        // The facade is created inside each branch, before its delegates, because every delegate
        // is given a reference to it.
        PartialMarkFieldFacade partialMarkFieldFacade = null;

        // general and markDetails are created first since the amr delegates are built on them
        IGeneral general;
        MarkDetailsDelegate markDetailsDelegate;
        AmrDelegate amrDelegate;
        AmrDelegate amrSeparatePrintunitDelegate;
        IDefaultAssignmentMarksToPrintUnits defaultAssignmentDelegate;

        // A line field gives a LINE facade; its general part is one-dimensional and it supplies
        // its own mark details, amr, separate print unit amr and marks.
        if (commonMarkField instanceof DomainPartialMarkField) {
            final MarkFieldType markFieldType = MarkFieldType.LINE;
            partialMarkFieldFacade = new PartialMarkFieldFacade(markFieldType, commonMarkField);

            final DomainPartialMarkField partialMarkField = (DomainPartialMarkField) commonMarkField;

            general = GeneralFacadeFactory.createGeneralOneDimensional(partialMarkField.getGeneral(),
                    partialMarkFieldFacade);
            final MarkDetailsFacadeDelegate markDetailsFacadeDelegate =
                    new MarkDetailsFacadeDelegate(partialMarkField.getMarkDetails(), general, partialMarkFieldFacade);
            // The second details argument is for dot mark details, so a line field passes null
            // there.
            markDetailsDelegate =
                    MarkDetailsFacadeFactory.createMarkDetailsDelegate(markDetailsFacadeDelegate, partialMarkField.getMarkDetails(),
                            null, partialMarkFieldFacade);

            amrDelegate =
                    AmrFacadeFactory.createAmrDelegate(partialMarkField.getAmr(), aAmrSettings, general,
                            markDetailsFacadeDelegate, partialMarkFieldFacade);
            amrSeparatePrintunitDelegate =
                    AmrFacadeFactory.createAmrSeparateDelegate(partialMarkField.getSeparatePrintunitAmr(), aAmrSettings, general,
                            markDetailsFacadeDelegate, partialMarkFieldFacade);
            // Line marks go in the first marks slot and null in the dot marks slot; the
            // measurement area is passed along for both kinds.
            defaultAssignmentDelegate = DefaultAssignmentMarksToPrintUnitsFacadeFactory.createDefaultAssignmentMarksToPrintUnitsFacade(partialMarkFieldFacade,
                    partialMarkField.getMarks(), null, aMeasurementTwoDimensionalArea);

        } else if (commonMarkField instanceof DomainPartialDotMarkField) {
            final MarkFieldType markFieldType = MarkFieldType.PLANE;
            partialMarkFieldFacade = new PartialMarkFieldFacade(markFieldType, commonMarkField);

            final DomainPartialDotMarkField partialDotMarkField = (DomainPartialDotMarkField) commonMarkField;

            // A dot field gives a PLANE facade whose general part is two-dimensional and is built
            // from both the dot general part and the dot mark details.
            general = GeneralFacadeFactory.createGeneralTwoDimensional(partialDotMarkField.getDotMarkGeneral(),
                    partialDotMarkField.getDotMarkDetails(),
                    partialMarkFieldFacade);
            // A dot field has no line mark details, so null is passed for them and the details
            // delegate depends on the general part alone.
            final MarkDetailsFacadeDelegate markDetailsFacadeDelegate =
                    new MarkDetailsFacadeDelegate(null, general, partialMarkFieldFacade);
            markDetailsDelegate =
                    MarkDetailsFacadeFactory.createMarkDetailsDelegate(markDetailsFacadeDelegate,
                            null,
                            partialDotMarkField.getDotMarkDetails(),
                            partialMarkFieldFacade);

            // A dot field has no amr part of its own, so both amr delegates receive null for it
            // and are built from the settings and the general part.
            amrDelegate =
                    AmrFacadeFactory.createAmrDelegate(null, aAmrSettings, general,
                            markDetailsFacadeDelegate, partialMarkFieldFacade);
            amrSeparatePrintunitDelegate =
                    AmrFacadeFactory.createAmrSeparateDelegate(null, aAmrSettings, general,
                            markDetailsFacadeDelegate, partialMarkFieldFacade);

            defaultAssignmentDelegate =
                    DefaultAssignmentMarksToPrintUnitsFacadeFactory.createDefaultAssignmentMarksToPrintUnitsFacade(partialMarkFieldFacade,
                            null, partialDotMarkField.getDotMarks(), aMeasurementTwoDimensionalArea);
        } else {
            // A field of neither kind is rejected here; a null field never reaches this message,
            // because getClass on null throws NullPointerException first.
            throw new IllegalArgumentException("Type " + commonMarkField.getClass().getSimpleName()
                    + " for commonMarkField unknown.");
        }

        // All five delegates go to the facade together once they exist; the settings and area are
        // stored right after.
        partialMarkFieldFacade.setComponents(general,
                markDetailsDelegate,
                amrDelegate,
                amrSeparatePrintunitDelegate,
                defaultAssignmentDelegate);

        // Kept on the facade so a later copy can rebuild it with the same settings and area
        // without asking the caller for them.
        partialMarkFieldFacade.amrSettings = aAmrSettings;
        partialMarkFieldFacade.measurementArea = aMeasurementTwoDimensionalArea;

        return partialMarkFieldFacade;
    }

    /*
     * creates a facade for the given line or dot partial mark field
     */
    public static IPartialMarkFieldFacade createPartialMarkFieldFacade(final DomainCommonMarkField partialMarkField,
                                                                       final AmrSettings aAmrSettings,
                                                                       final MeasurementArea aMasurementTwoDimensionalArea) {
        // Public entry point for callers outside the package; it only forwards to the
        // package-private builder and returns the facade as its interface type.
        return createPartialMarkFieldFacadeNew(partialMarkField, aAmrSettings, aMasurementTwoDimensionalArea);
    }

    /*
     * this method should be used to copy facades without keeping references
     */
    public static IPartialMarkFieldFacade copyPartialMarkFieldFacade(final IPartialMarkFieldFacade toCopy) {
        // The field passes through the doDeepCopy of its kind and a new facade is built around the
        // result. If the field is of neither kind, null reaches the builder and a
        // NullPointerException follows.
        DomainCommonMarkField commonField = null;

        if (toCopy.getCommonMarkField() instanceof DomainPartialMarkField) {
            commonField = DomainPartialMarkfieldFactory.doDeepCopy((DomainPartialMarkField) toCopy.getCommonMarkField());
        } else if (toCopy.getCommonMarkField() instanceof DomainPartialDotMarkField) {
            commonField = DomainPartialDotMarkFieldFactory.doDeepCopy((DomainPartialDotMarkField) toCopy.getCommonMarkField());
        }

        // The cast needs the concrete class because the settings and area are read from its
        // fields; a facade built by this factory always carries them.
        final PartialMarkFieldFacade source = (PartialMarkFieldFacade) toCopy;
        return PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(commonField, source.amrSettings, source.measurementArea);
    }

}
