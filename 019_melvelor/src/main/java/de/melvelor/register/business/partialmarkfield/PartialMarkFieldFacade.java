/*
 * Wraps one persisted line or plane mark field behind a single interface. Name, AMR, mark details,
 * marks and the default print-unit assignment are forwarded to sub-delegates, while the id is read
 * and written directly on the persisted element. The facade is built in two steps: the constructor
 * stores the type, the persisted element and the copier, and setComponents must then supply the
 * delegates, because almost every public method dereferences them. Changes passed to
 * firePropertyChanged reach this facade's own listeners before the base class's. deepCopy hands
 * the current state to the copier, so the copy gets its own sub-delegates.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.CommonMarkField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Facade for partial mark fields.
 *
 */
public class PartialMarkFieldFacade extends AbstractBusinessContentObjectFacade implements IPartialMarkFieldFacade, INotificationDelegate {

    private static final Logger LOGGER = Logger
            .getLogger(PartialMarkFieldFacade.class);

    /**
     * LINE or PLANE, chosen by the factory from the persisted element's class and fixed for the
     * facade's lifetime.
     */
    private final MarkFieldType markFieldType;

    /**
     * Persistence PartialMarkField/PartialDotMarkField facaded by this
     * PartialMarkFieldFacade object.
     */
    private final CommonMarkField facadedCommonMarkField;

    /**
     * The delegate fields stay null until setComponents runs. They are not final because the
     * factory creates them after this facade, so that each can be handed a reference to it.
     */
    private IGeneral generalDelegate;

    private MarkDetailsDelegate markDetailsDelegate;

    private AmrDelegate amrDelegate;

    private AmrDelegate amrSeparateDelegate;

    /**
     * Its runtime class decides how getMarks reads the marks, so it must be one of the two
     * default-assignment facade classes checked there.
     */
    private IDefaultAssignmentMarksToPrintUnits defaultAssignmentDelegate;

    /**
     * Knows how to make a deep copy of PartialMarkFieldFacades with sub
     * facades.
     */
    private final DeepCopier deepCopier;

    /**
     * Constructor.
     *
     * @param commonMarkField
     *            The PartialMarkField or PartialDotMarkField to be facaded.
     */
    public PartialMarkFieldFacade(final MarkFieldType markFieldType,
            final CommonMarkField commonMarkField,
            final DeepCopier newDeepCopier) {
        this.markFieldType = markFieldType;
        this.facadedCommonMarkField = commonMarkField;
        this.deepCopier = newDeepCopier;
    }

    /**
     * Sets all child facade component parts.
     *
     * @param newGeneralDelegate
     *            The IGeneral child.
     * @param newMarkDetailsFacade
     *            The mark details child.
     * @param newAmrDelegate
     *            The shared amr.
     * @param newAmrSeparteDelegate
     *            Amr for separate printunits.
     * @param newDefaultAssignmentDelegate
     *            The default assignment of marks to print units.
     */
    public void setComponents(
            final IGeneral newGeneralDelegate,
            final MarkDetailsDelegate newMarkDetailsFacade,
            final AmrDelegate newAmrDelegate,
            final AmrDelegate newAmrSeparteDelegate,
            final IDefaultAssignmentMarksToPrintUnits newDefaultAssignmentDelegate) {
        this.generalDelegate = newGeneralDelegate;
        this.markDetailsDelegate = newMarkDetailsFacade;
        this.amrDelegate = newAmrDelegate;
        this.amrSeparateDelegate = newAmrSeparteDelegate;
        this.defaultAssignmentDelegate = newDefaultAssignmentDelegate;
        // Sets the initialization flag inherited from the base class, marking that all delegates
        // are now in place.
        this.isInitialized = true;
    }

    /**
     * Gets markFieldType.
     *
     * @return the markFieldType
     */
    @Override
    public MarkFieldType getMarkFieldType() {
        return this.markFieldType;
    }

    /**
     * Gets facadedCommonMarkField.
     *
     * @return the facadedCommonMarkField
     */
    @Override
    public CommonMarkField getCommonMarkField() {
        return this.facadedCommonMarkField;
    }

    /**
     * Package-private, so only code in this package, such as the container, can assign ids. It
     * writes straight to the persisted element, which getId also reads, so the facade and the
     * element always report the same id.
     */
    void setId(final int newId) {
        this.facadedCommonMarkField.setId(newId);
    }

    /* BEGIN Listener of types of IBusinessFacadeProperyChangeListener */

    private final List<IBusinessFacadeProperyChangeListener> listenerList =
            new ArrayList<IBusinessFacadeProperyChangeListener>();

    /**
     * Adds a type specific property change listener.
     */
    @Override
    public void addListener(final IBusinessFacadeProperyChangeListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice per change.
        this.listenerList.add(listener);
    }

    @Override
    public void firePropertyChanged(
            final Object source,
            final String propertyName,
            final Object oldValue,
            final Object newValue) {
        // One event object is built and handed to every listener of this facade in insertion
        // order. Afterwards the same arguments go to the base class, so its listeners are notified
        // as well.
        final BusinessFacadePropertyChangedEvent event =
                new BusinessFacadePropertyChangedEvent(
                        source,
                        propertyName,
                        oldValue,
                        newValue);
        for (final Iterator<IBusinessFacadeProperyChangeListener> it =
                this.listenerList.iterator(); it.hasNext();) {
            it.next().propertyChange(event);
        }
        super.firePropertyChanged(source, propertyName, oldValue, newValue);
    }

    /* END Listener of types of IBusinessFacadeProperyChangeListener */

    /* BEGIN public methods */

    @Override
    public int getId() {
        return this.facadedCommonMarkField.getId();
    }

    @Override
    public String getName() {
        // The name lives in the general sub-delegate and is not read from the persisted element
        // directly.
        return this.generalDelegate.getName();
    }

    @Override
    public void setName(final String pmfName) {
        this.generalDelegate.setName(pmfName);
    }

    @Override
    public IDefaultAssignmentMarksToPrintUnits
    getDefaultAssignmentMarksToPrintUnits() {
        return this.defaultAssignmentDelegate;
    }

    @Override
    public IAmr getAmr() {
        return this.amrDelegate.getAmr();
    }

    @Override
    public IAmr getAmrSeparatePrintunit() {
        return this.amrSeparateDelegate.getAmr();
    }

    @Override
    public IMarkDetails getMarkDetails() {
        return this.markDetailsDelegate.getMarkDetails();
    }

    @Override
    public IGeneral getGeneral() {
        return this.generalDelegate;
    }

    @Override
    public int getNumberOfMarks() {
        // Unwraps the value holder returned by the general delegate; the count is read from the
        // general settings rather than by counting getMarks.
        return this.generalDelegate.getNumberOfMarks().getValue();
    }

    @Override
    public IMark[] getMarks() {
        IMark[] newMarks;
        // Both branches copy the assignment's mark list into a fresh array, so callers can reorder
        // or overwrite the array without touching the facade's list. Any other assignment class
        // raises IllegalStateException naming that class.
        if (this.defaultAssignmentDelegate instanceof DefaultAssignmentMarksToPrintUnitsFacade) {
            final DefaultAssignmentMarksToPrintUnitsFacade defaultAssignment =
                    (DefaultAssignmentMarksToPrintUnitsFacade) this
                            .defaultAssignmentDelegate;
            newMarks = new IMark[defaultAssignment.getMarks().size()];
            defaultAssignment.getMarks().toArray(newMarks);
        } else if (this.defaultAssignmentDelegate
                instanceof DefaultAssignmentDotMarksToPrintUnitsFacade) {
            final DefaultAssignmentDotMarksToPrintUnitsFacade defaultDotAssignment =
                    (DefaultAssignmentDotMarksToPrintUnitsFacade) this
                            .defaultAssignmentDelegate;
            newMarks = new IMark[defaultDotAssignment.getMarks().size()];
            defaultDotAssignment.getMarks().toArray(newMarks);
        } else {
            throw new IllegalStateException("Cannot determine type "
                    + this.defaultAssignmentDelegate.getClass()
                    .getSimpleName());
        }
        return newMarks;
    }

    @Override
    public IMark[] getSyncMarks() {
        // Filters getMarks, keeping the original order; the result is an empty array if no mark is
        // a sync mark.
        final IMark[] markArray = getMarks();
        final List<IMark> dotMarks = new ArrayList<IMark>();
        for (final IMark mark : markArray) {
            if (mark.isSyncMark()) {
                dotMarks.add(mark);
            }
        }
        return dotMarks.toArray(new IMark[dotMarks.size()]);
    }

    @Override
    public IMark getMarkById(final int id) {
        // Linear search over a fresh array: the first mark with that id is returned, and null
        // means no match.
        for (final IMark partialMark : getMarks()) {
            if (partialMark.getMarkId() == id) {
                return partialMark;
            }
        }
        return null;
    }

    @Override
    public boolean isAmrTypeAdmissible(final int newAmrType) {
        return this.amrDelegate.isAmrTypeAdmissible(newAmrType);
    }

    @Override
    public void setAmrType(final int newAmrType) {
        // The admissibility check only logs a warning and the type is stored regardless, so
        // callers that need to enforce admissibility must call isAmrTypeAdmissible first.
        if (!isAmrTypeAdmissible(newAmrType)) {
            LOGGER.warn("Received request to set non-admissible AMR type '"
                    + newAmrType
                    + "'. Going to set it anyway.");
        }
        this.amrDelegate.setAmrType(newAmrType);
    }

    @Override
    public boolean isAmrTypeSeparateAdmissible(final int newAmrType) {
        // Uses the separate-print-unit delegate's own check, not the one used by
        // isAmrTypeAdmissible.
        return this.amrSeparateDelegate.isAmrTypeSeparateAdmissible(newAmrType);
    }

    @Override
    public void setAmrTypeSeparate(final int newAmrType) {
        if (!isAmrTypeSeparateAdmissible(newAmrType)) {
            LOGGER.warn("Received request to set non-admissible AMR type '"
                    + newAmrType
                    + "'. Going to set it anyway.");
        }
        // As in setAmrType, a non-admissible value is still written, here to the
        // separate-print-unit AMR.
        this.amrSeparateDelegate.setAmrType(newAmrType);
    }

    @Override
    public void setGeometry(final int newGeometry) {
        this.markDetailsDelegate.setMarkDetailsGeometry(newGeometry);
    }

    /* END public methods */

    /* BEGIN Deep copy methods */

    @Override
    public IPartialMarkFieldFacade deepCopy(final int newId) {
        // The copier was chosen by the factory to match the mark field type. It receives the
        // current name, the persisted element and the default assignment, and newId is the id
        // requested for the copy.
        return this.deepCopier.deepCopy(
                newId,
                getName(),
                getCommonMarkField(),
                this.defaultAssignmentDelegate);
    }
}
