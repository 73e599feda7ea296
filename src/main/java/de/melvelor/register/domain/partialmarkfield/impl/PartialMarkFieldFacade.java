/*
 * Fronts a persisted CommonMarkField and routes name, AMR, geometry, mark-details and mark queries
 * to delegates installed through setComponents. Those delegate fields start null, so setComponents
 * must run before any delegating method. The facade also serves as the INotificationDelegate for
 * its parts: firePropertyChanged informs listeners registered here first, then the superclass
 * mechanism. Marks come from the default-assignment delegate, whose concrete type decides how they
 * are fetched; sync-mark and by-ID lookups filter that array. Deep copies come from the injected
 * DeepCopier.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IAmr;
import de.melvelor.register.domain.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.domain.partialmarkfield.api.IGeneral;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.persistence.job.generated.CommonMarkField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PartialMarkFieldFacade extends AbstractBusinessContentObjectFacade implements IPartialMarkFieldFacade, INotificationDelegate {

    private final static Logger LOGGER = Logger.getLogger(PartialMarkFieldFacade.class);
    private final MarkFieldType markFieldType;
    // The facade just encapsulates this class.
    private final CommonMarkField facadedCommonMarkField;
    /**
     * These delegates stay null until setComponents is called.
     */
    private IGeneral generalDelegate;
    private MarkDetailsDelegate markDetailsDelegate;
    private AmrDelegate amrDelegate;
    private AmrDelegate amrSeparateDelegate;
    private IDefaultAssignmentMarksToPrintUnits defaultAssignmentDelegate;
    private final DeepCopier deepCopier;

    public PartialMarkFieldFacade(MarkFieldType markFieldType, CommonMarkField commonMarkField, DeepCopier deepCopier) {
        this.markFieldType = markFieldType;
        this.facadedCommonMarkField = commonMarkField;
        this.deepCopier = deepCopier;
    }

    public void setComponents(IGeneral generalDelegate, MarkDetailsDelegate markDetailsDelegate, AmrDelegate amrDelegate, AmrDelegate amrSeparateDelegate,
            IDefaultAssignmentMarksToPrintUnits defaultAssignmentDelegate) {
        this.generalDelegate = generalDelegate;
        this.markDetailsDelegate = markDetailsDelegate;
        this.amrDelegate = amrDelegate;
        this.amrSeparateDelegate = amrSeparateDelegate;
        this.defaultAssignmentDelegate = defaultAssignmentDelegate;
        // Setting the superclass flag marks the facade as fully assembled once all delegates are
        // in place.
        super.isInitialized = true;
    }

    @Override
    public MarkFieldType getMarkFieldType() {
        return markFieldType;
    }

    @Override
    public CommonMarkField getCommonMarkField() {
        return facadedCommonMarkField;
    }

    /**
     * Package-private so the container can give new facades ID -1 and later a real unused ID.
     */
    void setId(int id) {
        facadedCommonMarkField.setId(id);
    }

    /**
     * Duplicates are allowed: a listener added twice is notified twice. This class offers no way
     * to remove a listener.
     */
    private final List<IBusinessFacadeProperyChangeListener> listenerList = new ArrayList<IBusinessFacadeProperyChangeListener>();

    @Override
    public void addListener(IBusinessFacadeProperyChangeListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void firePropertyChanged(Object source, String propertyName, Object oldValue, Object newValue) {

        // One event object is shared by all local listeners. They are called in registration order
        // before the superclass fires its own notification.
        BusinessFacadePropertyChangedEvent event = new BusinessFacadePropertyChangedEvent(source, propertyName, oldValue, newValue);
        Iterator<IBusinessFacadeProperyChangeListener> it = listenerList.iterator();
        while (it.hasNext()) {
            it.next().propertyChange(event);
        }
        super.firePropertyChanged(source, propertyName, oldValue, newValue);
    }
    
    @Override
    public int getId() {
        return (int) facadedCommonMarkField.getId();
    }
    
    @Override
    public String getName() {
        return generalDelegate.getName();
    }
    
    @Override
    public void setName(String name) {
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
        // The concrete type of the default-assignment delegate decides which getMarks to use. A
        // delegate of any other type throws IllegalStateException, and a null delegate fails both
        // checks and throws NullPointerException while the message is built.
        if (defaultAssignmentDelegate instanceof DefaultAssignmentMarksToPrintUnitsFacade) {
            DefaultAssignmentMarksToPrintUnitsFacade defaultAssignment = (DefaultAssignmentMarksToPrintUnitsFacade) defaultAssignmentDelegate;
            marks = defaultAssignment.getMarks().toArray(new IMark[defaultAssignment.getMarks().size()]);
        } else if (defaultAssignmentDelegate instanceof DefaultAssignmentDotMarksToPrintUnitsFacade) {
            DefaultAssignmentDotMarksToPrintUnitsFacade defaultDotAssignment = (DefaultAssignmentDotMarksToPrintUnitsFacade) defaultAssignmentDelegate;
            marks = defaultDotAssignment.getMarks().toArray(new IMark[defaultDotAssignment.getMarks().size()]);
        } else {
            throw new IllegalStateException("Cannot determine type "+defaultAssignmentDelegate.getClass().getSimpleName());
        }

        return marks;
    }
    
    @Override
    public IMark[] getSyncMarks() {

        // Rebuilds the full mark array on each call and keeps only sync marks, in the same order
        // as getMarks. Despite its name, the list holds any sync mark.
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
    public IMark getMarkById(int markId) {
        // Linear search over a freshly built array. The first mark with a matching ID wins, and
        // null is returned when none matches.
        for (IMark mark : getMarks()) {
            if (mark.getMarkId() == markId) {
                return mark;
            }
        }
        return null;
    }

    @Override
    public boolean isAmrTypeAdmissible(int amrType) {
        return amrDelegate.isAmrTypeAdmissible(amrType);
    }
    
    @Override
    public void setAmrType(int amrType) {
        // Admissibility is only advisory: a rejected type is logged as a warning and still
        // applied.
        if (!isAmrTypeAdmissible(amrType)) {
            LOGGER.warn("Received request to set non-admissible AMR type '"+amrType+"'. Going to set it anyway.");
        }
        amrDelegate.setAmrType(amrType);
    }
    
    @Override
    public boolean isAmrTypeSeparateAdmissible(int amrType) {
        return amrSeparateDelegate.isAmrTypeSeparateAdmissible(amrType);
    }
    
    @Override
    public void setAmrTypeSeparate(int amrType) {
        // Checks against the separate delegate's own admissibility rule, then applies the type
        // even if it is rejected.
        if (!isAmrTypeSeparateAdmissible(amrType)) {
            LOGGER.warn("Received request to set non-admissible AMR type '"+amrType+"'. Going to set it anyway.");
        }
        amrSeparateDelegate.setAmrType(amrType);
    }
    
    @Override
    public void setGeometry(int geometryType) {
        markDetailsDelegate.setMarkDetailsGeometry(geometryType);
    }

    @Override
    public IPartialMarkFieldFacade deepCopy(int newId) {
        // The copier receives the new ID, the current name, the persisted field and the
        // default-assignment delegate.
        return deepCopier.deepCopy(newId, getName(), getCommonMarkField(), defaultAssignmentDelegate);
    }

}
