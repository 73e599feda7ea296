package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks.AbstractReferenceMarksDelegate;
import de.melvelor.register.machine.measuring.MarkFieldType;

/**
 * A builder for a AbstractReferenceMarksAssignStrategy which builds a SingleReferenceMarksAssignStrategy or a
 * MultipleReferenceMarksAssignStrategy depending on the configuration and the type of the mark
 * field passed in to the buildMarkAssignStrategy method.
 * 
 */
public class ReferenceMarksAssignStrategyBuilder {
    /**
     * Multiple marks are used only when this flag is set; the mark field type decides as well.
     */
    private final boolean averageMultipleDotMarks;

    /**
     * @param averageMultipleDotMarks should multiple marks be supported or not. Supported here
     * means that marks are set for a markField one after the other up to a number of 20.
     */
    public ReferenceMarksAssignStrategyBuilder(boolean averageMultipleDotMarks) {
        this.averageMultipleDotMarks = averageMultipleDotMarks;
    }

    /**
     * Builds the MarkAssignStrategy based on the MarkField contained in the IPartialMarkFieldFacade passed in.
     * 
     * @param printUnitFacade for the assignment strategy.
     * @param referenceMarksPropertyManager to publish the marks handled by the strategy.
     * @param markField for the assignment strategy.
     * @param referenceMarksDelegate delegating the operation of the assignment.
     * @return an assignment Strategy of type single or multiple. Depending on the markfield
     *         multiple marks or only one mark can be assigned.
     */
    public AbstractReferenceMarksAssignStrategy buildMarkAssignStrategy(
                                                                        final IPrintUnitFacade printUnitFacade,
                                                                        final DefaultPropertyManager<ReferenceMarks> referenceMarksPropertyManager,
                                                                        final IPartialMarkFieldFacade markField,
                                                                        final AbstractReferenceMarksDelegate referenceMarksDelegate) {
        AbstractReferenceMarksAssignStrategy markAssignStrategy;
        // Only a PLANE mark field with the flag set gets the multiple strategy. Every other case,
        // including any field type when the flag is off, gets the single strategy.
        if (supportsMultipleMarks(markField)) {
            markAssignStrategy = new MultipleReferenceMarksAssignStrategy(printUnitFacade,
                                                                          referenceMarksPropertyManager, markField,
                                                                          referenceMarksDelegate);
        } else {
            markAssignStrategy = new SingleReferenceMarksAssignStrategy(printUnitFacade,
                                                                        referenceMarksPropertyManager, markField,
                                                                        referenceMarksDelegate);
        }
        return markAssignStrategy;
    }

    /**
     * The flag is tested first, so the mark field type is not read while multiple marks are off.
     */
    public boolean supportsMultipleMarks(IPartialMarkFieldFacade markfield) {
        return averageMultipleDotMarks && markfield.getMarkFieldType().equals(MarkFieldType.PLANE);
    }

}
