/*
 * Builds a fully wired mark field facade around a persisted line or plane mark field. The facade
 * is created first, with its type and a matching deep copier. Each sub-delegate is then created
 * with a reference to that facade, and only at the end are the delegates installed through
 * setComponents, so the facade is not usable until this method returns. Line and plane elements
 * follow parallel paths: each fills in its own persisted parts and passes null in place of the
 * other kind's.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.CommonMarkField;
import de.melvelor.register.persistence.generated.PartialDotMarkField;
import de.melvelor.register.persistence.generated.PartialMarkField;

/**
 * Knows how to connect facades with corresponding persistent element.
 *
 */
public class PartialMarkFieldFacadeFactory {

    /**
     * Creates a PartialMarkFieldFacade setting all components to the
     * CommonMarkField as well as all components to be aware of their
     * dependencies.
     *
     * Only accepts PartialMarkField and PartialDotMarkField.
     *
     * @param commonMarkField
     *            PartialMarkField or PartialDotMarkField which shall be
     *            facaded by returned object.
     * @param amrSettings
     *            Contains the possible AMR types and the AMR properties.
     * @return PartialMarkFieldFacade facading partialMarkField
     */
    static PartialMarkFieldFacade createPartialMarkFieldFacadeNew(
            final CommonMarkField commonMarkField,
            final AmrSettings amrSettings,
            final MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
        DeepCopier newDeepCopier;
        MarkFieldType markFieldType;
        // The persisted class decides both the copier and the type. A line element gives LINE with
        // DeepCopierImpl, a plane element gives PLANE with DeepCopierDotImpl, and any other class
        // raises IllegalArgumentException before anything is built.
        if (commonMarkField instanceof PartialMarkField) {
            newDeepCopier =
                    new DeepCopierImpl(amrSettings,
                            measurementTwoDimensionalArea);
            markFieldType = MarkFieldType.LINE;
        } else if (commonMarkField instanceof PartialDotMarkField) {
            newDeepCopier =
                    new DeepCopierDotImpl(amrSettings,
                            measurementTwoDimensionalArea);
            markFieldType = MarkFieldType.PLANE;
        } else {
            throw new IllegalArgumentException(
                    "Type "
                            + commonMarkField.getClass()
                            .getSimpleName()
                            + " for commonMarkField unknown.");
        }
        // Created before its delegates so that each of them can be given this facade as its owner.
        final PartialMarkFieldFacade partialMarkFieldFacade =
                new PartialMarkFieldFacade(markFieldType,
                        commonMarkField,
                        newDeepCopier);

        IGeneral generalFacade;

        MarkDetailsDelegate markDetailsDelegate;
        AmrDelegate amrDelegate;
        AmrDelegate amrSeparatePrintunitDelegate;
        IDefaultAssignmentMarksToPrintUnits defaultAssignmentDelegate;
        if (commonMarkField instanceof PartialMarkField) {
            final PartialMarkField partialMarkField =
                    (PartialMarkField) commonMarkField;
            // The general delegate is built first because the mark details and both AMR delegates
            // receive it.
            generalFacade =
                    GeneralFacadeFactory
                    .createGeneralOneDimensional(partialMarkField
                            .getGeneral(),
                            partialMarkFieldFacade);
            // This single mark details object is shared by the mark details delegate and both AMR
            // delegates, so all of them work from the same mark details.
            final MarkDetailsFacadeDelegate markDetailsFacadeDelegate =
                    new MarkDetailsFacadeDelegate(
                            partialMarkField.getMarkDetails(),
                            generalFacade,
                            partialMarkFieldFacade);
            // The null fills the plane mark details slot, which a line field does not use.
            markDetailsDelegate =
                    MarkDetailsFacadeFactory.createMarkDetailsDelegate(
                            markDetailsFacadeDelegate,
                            partialMarkField.getMarkDetails(),
                            null,
                            partialMarkFieldFacade);
            amrDelegate =
                    AmrFacadeFactory.createAmrDelegate(
                            partialMarkField.getAmr(),
                            amrSettings,
                            generalFacade,
                            markDetailsFacadeDelegate,
                            partialMarkFieldFacade);
            // The separate-print-unit AMR is built from its own persisted part, but with the same
            // settings, general delegate and mark details as the shared AMR.
            amrSeparatePrintunitDelegate =
                    AmrFacadeFactory.createAmrSeparateDelegate(
                            partialMarkField.getSeparatePrintunitAmr(),
                            amrSettings,
                            generalFacade,
                            markDetailsFacadeDelegate,
                            partialMarkFieldFacade);
            // The line marks are passed and the dot marks slot is null; the plane branch does the
            // reverse.
            defaultAssignmentDelegate =
                    DefaultAssignmentMarksToPrintUnitsFacadeFactory
                    .createDefaultAssignmentMarksToPrintUnitsFacade(
                            partialMarkFieldFacade,
                            partialMarkField.getMarks(),
                            null,
                            measurementTwoDimensionalArea);
        } else if (commonMarkField instanceof PartialDotMarkField) {
            final PartialDotMarkField partialDotMarkField =
                    (PartialDotMarkField) commonMarkField;
            // For plane fields, the general delegate also receives the dot mark details.
            generalFacade =
                    GeneralFacadeFactory
                    .createGeneralTwoDimensional(partialDotMarkField
                            .getDotGeneral(),
                            partialDotMarkField
                            .getDotMarkDetails(),
                            partialMarkFieldFacade);
            // The plane branch has no one-dimensional mark details, so null is passed here. The
            // AMR delegates below also get null for their persisted parts, relying only on the
            // settings, the general delegate and the mark details.
            final MarkDetailsFacadeDelegate markDetailsFacadeDelegate =
                    new MarkDetailsFacadeDelegate(
                            null,
                            generalFacade,
                            partialMarkFieldFacade);
            markDetailsDelegate =
                    MarkDetailsFacadeFactory.createMarkDetailsDelegate(
                            markDetailsFacadeDelegate,
                            null,
                            partialDotMarkField.getDotMarkDetails(),
                            partialMarkFieldFacade);
            amrDelegate =
                    AmrFacadeFactory.createAmrDelegate(
                            null,
                            amrSettings,
                            generalFacade,
                            markDetailsFacadeDelegate,
                            partialMarkFieldFacade);
            amrSeparatePrintunitDelegate =
                    AmrFacadeFactory.createAmrSeparateDelegate(null,
                            amrSettings,
                            generalFacade,
                            markDetailsFacadeDelegate,
                            partialMarkFieldFacade);
            defaultAssignmentDelegate =
                    DefaultAssignmentMarksToPrintUnitsFacadeFactory
                    .createDefaultAssignmentMarksToPrintUnitsFacade(
                            partialMarkFieldFacade,
                            null,
                            partialDotMarkField.getDotMarks(),
                            measurementTwoDimensionalArea);
        } else {
            // Java's definite-assignment rule needs this branch so the delegate variables can be
            // used below; the earlier check already rejects any other class.
            throw new IllegalArgumentException(
                    "Type "
                            + commonMarkField.getClass()
                            .getSimpleName()
                            + " for commonMarkField unknown.");
        }

        // Installing the delegates last also sets the facade's initialization flag; before this
        // call, its delegating methods would find null fields.
        partialMarkFieldFacade.setComponents(
                generalFacade,
                markDetailsDelegate,
                amrDelegate,
                amrSeparatePrintunitDelegate,
                defaultAssignmentDelegate);
        return partialMarkFieldFacade;
    }

    @SuppressWarnings("javadoc")
    public static IPartialMarkFieldFacade createPartialMarkFieldFacade(
            final CommonMarkField partialMarkField,
            final AmrSettings amrSettings,
            final MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
        // Public entry point for callers outside the package; it gives the same result, typed as
        // the interface.
        return createPartialMarkFieldFacadeNew(partialMarkField,
                amrSettings,
                measurementTwoDimensionalArea);
    }
}
