package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.MultipleMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks.AbstractReferenceMarksDelegate;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * Calculates the mark to be assigned as one or multiple {@link ReferenceMarks} for a specific
 * {@link IPrintUnitFacade} and an {@link IPartialMarkFieldFacade} of the current job.
 * </p>
 * <p>
 * {@link #initialize()} must be called before the first other method is used.
 * </p>
 * <p>
 * A new {@link ReferenceMarks} is published by the given property if the state changed after one
 * of put-/remove- variants is called.
 * </p>
 * 
 */
public abstract class AbstractReferenceMarksAssignStrategy {

    private static final Logger logger = Logger.getLogger(AbstractReferenceMarksAssignStrategy.class);

    private final String stringRepresentation;

    protected final IPartialMarkFieldFacade markfield;
    protected final AbstractReferenceMarksDelegate referenceMarksDelegate;

    /**
     * The given property manager; it becomes a new {@link ReferenceMarks} whenever
     * {@link #putReferenceMark(IMark)} or {@link #removeReferenceMark(IMark)} change the assignment,
     * and from {@link #initialize()} if the delegate refers to this mark field.
     */
    protected final DefaultPropertyManager<ReferenceMarks> referenceMarksPropertyManager;
    /**
     * Each strategy belongs to one single mark field so every {@link ReferenceMarks} changed by
     * {@link #initialize()}, {@link #putReferenceMark(IMark)} or {@link #removeReferenceMark(IMark)}
     * is published through this property manager.
     */
    protected DefaultPropertyManager<ReferenceMarks> markfieldReferenceMarksPropertyManager;

    /**
     * The per-mark-field manager is created here, named "ReferenceMarks-" plus the mark field. The
     * shared manager comes from the caller and may serve other strategies too.
     */
    protected AbstractReferenceMarksAssignStrategy(final IPrintUnitFacade printUnitFacade,
                                                   final DefaultPropertyManager<ReferenceMarks> referenceMarksPropertyManager,
                                                   final IPartialMarkFieldFacade markfield,
                                                   final AbstractReferenceMarksDelegate referenceMarksDelegate) {
        this.stringRepresentation = AbstractReferenceMarksAssignStrategy.class.getSimpleName() +
                                    "[" + printUnitFacade.getIndex() + ", " + markfield +
                                    "]";
        this.markfield = markfield;
        this.referenceMarksDelegate = referenceMarksDelegate;
        this.referenceMarksPropertyManager = referenceMarksPropertyManager;
        this.markfieldReferenceMarksPropertyManager = new DefaultPropertyManager<>(ReferenceMarks.class.getSimpleName() +
                                                                         "-" + markfield);
    }

    public DefaultPropertyManager<ReferenceMarks> getMarkfieldReferenceMarksPropertyManager() {
        return markfieldReferenceMarksPropertyManager;
    }


    /**
     * After dispose the per-field manager is null. The getter then returns null, and initialize,
     * put and remove must not be called any more.
     */
    public void dispose() {
        this.markfieldReferenceMarksPropertyManager = null;
    }

    //////////////////////////////////////////////////// changing:

    public abstract void initialize();

    public abstract void putReferenceMark(IMark mark);

    public abstract void removeReferenceMarks();

    /**
     * This helper should be used by the impl as:
     * 
     * <pre>
     * {@code
     *  public void removeReferenceMarks() {
     *     super.removeAllReferenceMarks();
     *  }
     * }
     * </pre>
     */
    protected void removeAllReferenceMarks() {
        // The delegate is emptied before initialize, so the republished state is rebuilt from the
        // emptied delegate, not from the last published list.
        this.referenceMarksDelegate.removeReferenceMarks();
        initialize();
    }

    public abstract boolean removeReferenceMark(IMark mark);

    /**
     * Imlementation is called by the impl as:
     * 
     * <pre>
     * {@code
     *  public boolean removeReferenceMark(IMark mark) {
     *     return super.removeOneReferenceMark(MULTIPLE_MARKS_SUPPORTED, mark);
     *  }
     * }
     * </pre>
     * 
     * @param multipleMarks
     * @param mark {@link IMark} to be removed from assigned refmarks.
     * @return removal success
     */
    protected boolean removeOneReferenceMark(final MultipleMarks multipleMarks, final IMark mark) {
        // Works on a copy of the shared manager's current list, so the published ReferenceMarks is
        // never changed in place. The shared manager must already hold a value, because the read
        // result is dereferenced.
        @SuppressWarnings("unchecked")
        final List<IMark> referenceMarksList = new ArrayList<>(referenceMarksPropertyManager.getListenable()
                                                                       .<ReferenceMarks> readAdmitNullValue()
                                                                       .getReferenceMarks());
        final boolean removed;
        if(referenceMarksList.contains(mark)) {
            // The delegate is updated first. Then the same new ReferenceMarks goes to the
            // per-field manager and after that to the shared one, so listeners of the shared
            // manager find the per-field state already current.
            referenceMarksDelegate.removeReferenceMark(mark);
            referenceMarksList.remove(mark);
            removed = true;
            final ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(),
                                                                     multipleMarks,
                                                                     referenceMarksList);
            markfieldReferenceMarksPropertyManager
                    .getChangeable().change(referenceMarks);
            referenceMarksPropertyManager
                    .getChangeable().change(referenceMarks);
        } else {
            // A mark that is not assigned is only logged. Nothing is published and false is
            // returned.
            logger.error(this + " " + mark + " isn't assigned.");
            removed = false;
        }
        return removed;
    }

    //////////////////////////////////////////////////// others:

    @Override
    public String toString() {
        return stringRepresentation;
    }

}
