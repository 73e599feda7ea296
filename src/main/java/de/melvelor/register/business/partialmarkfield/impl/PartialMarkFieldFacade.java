/*
 * Wraps one domain mark field and its mark field type, and forwards name, AMR, geometry and mark
 * queries to delegate objects. The constructor stores only the type and the domain field, so
 * setComponents must run before any forwarding method, or the delegate calls throw
 * NullPointerException. The id lives in the domain field, and equals and hashCode combine it with
 * the mark field type. Marks are read from the default-assignment delegate, which must be one of
 * two concrete facade classes. Property changes go first to this facade's own listeners and then
 * to the superclass.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainCommonMarkField;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Basic Facade impl.
 */
class PartialMarkFieldFacade extends AbstractBusinessContentObjectFacade implements IPartialMarkFieldFacade,
        INotificationDelegate {

    /**
     * Used only to warn when an AMR type is set although the matching delegate does not admit it.
     */
    private static final Logger LOGGER = Logger.getLogger(PartialMarkFieldFacade.class);

    /**
     * Fixed at construction; together with the id it forms the identity used by equals and
     * hashCode.
     */
    private final MarkFieldType markFieldType;

    /** PartialMarkField Domain source */
    private DomainCommonMarkField commonDomainMarkField;

    // Delegates the facade forwards its calls to
    private IGeneral generalDelegate;
    private MarkDetailsDelegate markDetailsDelegate;
    /**
     * Serves getAmr, setAmrType and isAmrTypeAdmissible for the main AMR.
     */
    private AmrDelegate amrDelegate;
    /**
     * Same delegate type as amrDelegate, but it serves only the separate print unit calls, so the
     * two AMR settings stay independent.
     */
    private AmrDelegate amrSeparateDelegate;
    private IDefaultAssignmentMarksToPrintUnits defaultAssignmentDelegate;

    /** The settings this facade was built with; a copy of it is built with them too. */
    AmrSettings amrSettings;
    MeasurementArea measurementArea;

    /**
     * Leaves every delegate null; the facade cannot forward anything until setComponents has been
     * called.
     */
    public PartialMarkFieldFacade(final MarkFieldType markFieldType, final DomainCommonMarkField commonMarkField) {
        this.markFieldType = markFieldType;
        this.commonDomainMarkField = commonMarkField;
    }

    /**
     * Sets the components the facade delegates its calls to and marks the facade as initialized.
     */
    public void setComponents(final IGeneral generalDelegate, final MarkDetailsDelegate markDetailsDelegate,
            final AmrDelegate amrDelegate, final AmrDelegate amrSeparateDelegate,
            final IDefaultAssignmentMarksToPrintUnits defaultAssignmentDelegate) {
        this.generalDelegate = generalDelegate;
        this.markDetailsDelegate = markDetailsDelegate;
        this.amrDelegate = amrDelegate;
        this.amrSeparateDelegate = amrSeparateDelegate;
        this.defaultAssignmentDelegate = defaultAssignmentDelegate;
        // The inherited initialized flag is set only after all five delegates are assigned; none
        // of them is checked for null.
        this.isInitialized = true;
    }

    /**
     * Get MarkFieldType of facade.
     * 
     * @return MarkFieldType
     */
    @Override
    public MarkFieldType getMarkFieldType() {
        return markFieldType;
    }

    @Override
    public DomainCommonMarkField getCommonMarkField() {
        return this.commonDomainMarkField;
    }

    /**
     * Changing the id changes hashCode and equals, so a facade already stored in a hash-based
     * collection should not be renumbered there.
     */
    void setId(final int id) {
        this.commonDomainMarkField.setId(id);
    }

    /**
     * Listeners are kept in insertion order; adding the same listener twice makes it receive each
     * event twice.
     */
    private final List<IBusinessFacadeProperyChangeListener> listenerList =
            new ArrayList<IBusinessFacadeProperyChangeListener>();

    @Override
    public void addListener(final IBusinessFacadeProperyChangeListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void firePropertyChanged(final Object source, final String propertyName, final Object oldValue,
            final Object newValue) {
        BusinessFacadePropertyChangedEvent event = new BusinessFacadePropertyChangedEvent(source, propertyName,
                oldValue, newValue);
        // Local listeners run before the superclass notification; an exception from one listener
        // stops the rest and skips the superclass call.
        for (Iterator<IBusinessFacadeProperyChangeListener> it = listenerList.iterator(); it.hasNext();) {
            it.next().propertyChange(event);
        }
        super.firePropertyChanged(source, propertyName, oldValue, newValue);
    }

    // Implement IPartialMarkFieldFacade
    // ---------------------------------

    @Override
    public int getId() {
        return commonDomainMarkField.getId();
    }

    @Override
    public String getName() {
        return generalDelegate.getName();
    }

    @Override
    public void setName(final String name) {
        generalDelegate.setName(name);
    }

    @Override
    public IDefaultAssignmentMarksToPrintUnits getDefaultAssignmentMarksToPrintUnits() {
        return defaultAssignmentDelegate;
    }

    @Override
    public IAmr getAmr() {
        return amrDelegate.getAmr();
    }
    
    @Override
    public IAmr getAmrSeparatePrintunit() {
        return amrSeparateDelegate.getAmr();
    }

    @Override
    public IMarkDetails getMarkDetails() {
        return markDetailsDelegate.getMarkDetails();
    }

    @Override
    public IGeneral getGeneral() {
        return generalDelegate;
    }

    @Override
    public int getNumberOfMarks() {
        return generalDelegate.getNumberOfMarks().getValue();
    }

    @Override
    public IMark[] getMarks() {
        IMark[] marks;
        // Only these two facade classes expose getMarks, so any other delegate type is rejected
        // with IllegalStateException; a null delegate fails instead with NullPointerException when
        // the message calls getClass.
        if (defaultAssignmentDelegate instanceof DefaultAssignmentMarksToPrintUnitsFacade) {
            DefaultAssignmentMarksToPrintUnitsFacade defaultAssignment =
                    (DefaultAssignmentMarksToPrintUnitsFacade)defaultAssignmentDelegate;
            // The list is copied into a fresh array, so resizing the returned array leaves the
            // delegate's list untouched.
            marks = defaultAssignment.getMarks().toArray(new IMark[defaultAssignment.getMarks().size()]);
        }
        else if (defaultAssignmentDelegate instanceof DefaultAssignmentDotMarksToPrintUnitsFacade) {
            DefaultAssignmentDotMarksToPrintUnitsFacade defaultDotAssignment =
                    (DefaultAssignmentDotMarksToPrintUnitsFacade)defaultAssignmentDelegate;
            marks = defaultDotAssignment.getMarks().toArray(new IMark[defaultDotAssignment.getMarks().size()]);
        }
        else {
            throw new IllegalStateException("Cannot determine type "
                    + defaultAssignmentDelegate.getClass().getSimpleName());
        }
        return marks;
    }

    @Override
    public IMark[] getSyncMarks() {
        // Keeps the order of getMarks and returns an empty array when no mark is a sync mark.
        IMark[] marks = getMarks();
        List<IMark> dotMarks = new ArrayList<IMark>();
        for (IMark mark : marks) {
            if (mark.isSyncMark()) {
                dotMarks.add(mark);
            }
        }
        return dotMarks.toArray(new IMark[dotMarks.size()]);
    }

    @Override
    public IMark getMarkById(final int markId) {
        // Linear scan over a fresh array; the first mark with a matching id wins and null means no
        // match.
        for (IMark mark : getMarks()) {
            if (mark.getMarkId() == markId) {
                return mark;
            }
        }
        return null;
    }

    @Override
    public boolean isAmrTypeAdmissible(final int amrType) {
        return amrDelegate.isAmrTypeAdmissible(amrType);
    }

    @Override
    public void setAmrType(final int amrType) {
        // The admission check only logs; the type is passed on to the delegate either way.
        if (!isAmrTypeAdmissible(amrType)) {
            LOGGER.warn("Received request to set non-admissible AMR type '" + amrType + "'. Going to set it anyway.");
        }
        amrDelegate.setAmrType(amrType);
    }

    @Override
    public boolean isAmrTypeSeparateAdmissible(final int amrType) {
        // Asks the separate delegate through its own separate-admission method, not through
        // isAmrTypeAdmissible.
        return amrSeparateDelegate.isAmrTypeSeparateAdmissible(amrType);
    }

    @Override
    public void setAmrTypeSeparate(final int amrType) {
        if (!isAmrTypeSeparateAdmissible(amrType)) {
            LOGGER.warn("Received request to set non-admissible AMR type '" + amrType + "'. Going to set it anyway.");
        }
        amrSeparateDelegate.setAmrType(amrType);
    }
    
    @Override
    public void setGeometry(final int geometryType) {
        markDetailsDelegate.setMarkDetailsGeometry(geometryType);
    }

    @Override
    public IPartialMarkFieldFacade deepCopy(final int newId) {
        // The factory builds the copy from this facade; the new id is written into the copy's
        // domain field afterwards, so deepCopy(6) on a facade with id 5 gives a copy that is not
        // equal to it.
        IPartialMarkFieldFacade newFacade = PartialMarkFieldFacadeFactory.copyPartialMarkFieldFacade(this);
        newFacade.getCommonMarkField().setId(newId);
        return newFacade;
    }

    @Override
    public String toString() {
        return "[PartialMarkFieldFacade(" + this.getMarkFieldType() + ", id=" + this.getId()
                + ")]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: id 3 and a null type give 31 * (31 * 1 + 3) + 0 = 1054.
        result = prime * result + this.getId();
        result = prime * result + ((markFieldType == null) ? 0 : markFieldType.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        }
        else if (obj == null) {
            result = false;
        }
        else if (getClass() != obj.getClass()) {
            result = false;
        }
        else {
            PartialMarkFieldFacade other = (PartialMarkFieldFacade)obj;
            if (markFieldType == null) {
                // With a null type, equality needs the other type to be null as well and the ids
                // to match.
                result = other.markFieldType == null && other.getId() == this.getId();
            }
            else if (!markFieldType.equals(other.markFieldType)) {
                result = false;
            }
            else if (other.getId() != this.getId()) {
                result = false;
            }
            else {
                result = true;
            }
        }
        return result;
    }
}
