/*
 * Keeps one partial mark field facade per mark field of a domain job, together with that job, and
 * keeps the two in step when fields are added or removed. init must run first: it stores the job
 * and settings and builds the facades, line mark fields first and then dot mark fields.
 * createAndAddMarkenfeld copies a source facade under a fresh id, inserts its domain field into
 * the job and the facade at a caller-chosen index, then publishes it on the added property.
 * removeMarkenfeld does the reverse and publishes on the removed property. Job change events are
 * passed on to registered listeners as a MarkenfeldChangedEvent.
 */
package de.melvelor.register.job.jobmarkfields;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.impl.PartialMarkFieldFacadeFactory;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.job.business.AbstractBusinessContainerFacade;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * JobMarkfieldFacade.
 */
public class JobMarkFieldContainerFacade extends AbstractBusinessContainerFacade implements
        IJobMarkFieldContainerFacade {

    /**
     * Registered change listeners. addListener keeps out null and duplicates, so each listener is
     * called at most once per event.
     */
    private final List<IMarkenfeldChangedListener> markenfeldChangedListeners;
    /**
     * Facades in container order. After init the line mark fields come first, then the dot mark
     * fields. Afterwards the order is set by the caller's index in createAndAddMarkenfeld.
     */
    private final List<IPartialMarkFieldFacade> markenfeldFacades;

    /**
     * Set by init and read by add and remove, so those calls need init to have run first.
     */
    private DomainJob domainJob;
    private AmrSettings amrSettings;
    /**
     * The facade added by createAndAddMarkenfeld is pushed through this property once both the job
     * and the container hold it.
     */
    private final DefaultPropertyManager<IPartialMarkFieldFacade> markfieldAddedProperty =
            new DefaultPropertyManager<IPartialMarkFieldFacade>(JobMarkFieldContainerFacade.class.getName()
                    + "-markfieldAddedProperty");
    /**
     * The facade dropped by removeMarkenfeld is pushed through this property after it has left the
     * job and the container.
     */
    private final DefaultPropertyManager<IPartialMarkFieldFacade> markfieldRemovedProperty =
            new DefaultPropertyManager<IPartialMarkFieldFacade>(JobMarkFieldContainerFacade.class.getName()
                    + "-markfieldRemovedProperty");

    /**
     * Constructor.
     */
    public JobMarkFieldContainerFacade() {
        // The synchronized wrappers make each single list call atomic. fireDataChanged iterates
        // over a copy of the listeners.
        markenfeldChangedListeners = Collections.synchronizedList(new ArrayList<IMarkenfeldChangedListener>());
        markenfeldFacades = Collections.synchronizedList(new ArrayList<IPartialMarkFieldFacade>());
    }

    /* (non-Javadoc)
     * @see de.melvelor.loosecoupling.business.AbstractBusinessFacade#fireBusinessDataChanged(de.melvelor.register.job.business.JobChangedEvent)
     */
    @Override
    public void fireBusinessDataChanged(final JobChangedEvent jobChangedEvent) {
        // The incoming job event is not passed on. The new event carries only this container as
        // its source, so its markFieldId stays 0.
        final MarkenfeldChangedEvent event = new MarkenfeldChangedEvent(this);
        fireDataChanged(event);
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade#addListener(de.melvelor . register.job.jobmarkfields.IMarkenfeldChangedListener)
     */
    public void addListener(final IMarkenfeldChangedListener listener) {
        // contains uses equals, so a listener equal to one already registered is ignored.
        if ((listener != null) && !markenfeldChangedListeners.contains(listener)) {
            markenfeldChangedListeners.add(listener);
        }
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade#removeListener(de.melvelor . register.job.jobmarkfields.IMarkenfeldChangedListener)
     */
    public void removeListener(final IMarkenfeldChangedListener listener) {
        // Null or unregistered listeners are a no-op.
        if ((listener != null) && markenfeldChangedListeners.contains(listener)) {
            markenfeldChangedListeners.remove(listener);
        }
    }

    /**
     * @param aJob the domainJob.
     * @param anAmrSettings amrSettings.
     * @param measurementTwoDimensionalArea measuringField.
     */
    public synchronized void init(final DomainJob aJob, final AmrSettings anAmrSettings,
            final MeasurementArea measurementTwoDimensionalArea) {
        this.domainJob = aJob;
        this.amrSettings = anAmrSettings;

        // create facades for the mark fields of the domain job
        markenfeldFacades.clear();
        // aJob must be non-null, because its arrays are read straight away.
        final DomainPartialMarkField[] markFields = domainJob.getPartialMarkFields();
        for (int i = 0; i < markFields.length; i++) {
            final IPartialMarkFieldFacade partialMarkFieldFacade =
                    PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(markFields[i], amrSettings,
                            measurementTwoDimensionalArea);
            markenfeldFacades.add(partialMarkFieldFacade);
        }

        // Dot mark fields are appended after every line mark field. With 3 line fields and 2 dot
        // fields, the dot fields sit at indexes 3 and 4.
        final DomainPartialDotMarkField[] dotMarkFields = domainJob.getPartialDotMarkFields();
        for (int i = 0; i < dotMarkFields.length; i++) {
            final IPartialMarkFieldFacade partialMarkFieldFacade =
                    PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(dotMarkFields[i], amrSettings,
                            measurementTwoDimensionalArea);
            markenfeldFacades.add(partialMarkFieldFacade);
        }
        // Inherited flag. It is set only after every facade has been built, so a factory failure
        // leaves it unchanged.
        isValid = true;
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade#getMarkenfeldCount()
     */
    public int getMarkenfeldCount() {
        // Counts line and dot mark field facades together.
        return markenfeldFacades.size();
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade#getMarkenfeldFacade
     * (int)
     */
    public IPartialMarkFieldFacade getMarkenfeldFacade(final int index) {
        // List.get throws IndexOutOfBoundsException for an index outside 0..size-1.
        return markenfeldFacades.get(index);
    }

    /* (non-Javadoc)
     * @see de . melvelor . register.job.jobmarkfields.IJobMarkFieldContainerFacade#getMarkenfeldFacadeById(int)
     */
    public IPartialMarkFieldFacade getMarkenfeldFacadeById(final int id) {
        // Linear search that returns the first facade with the id, or null when none matches.
        for (final IPartialMarkFieldFacade markFieldFacade : markenfeldFacades) {
            if (markFieldFacade.getId() == id) {
                return markFieldFacade;
            }
        }
        return null;
    }

    /**
     * Creates a new unique mark field id inside of the list of already existing id's.
     */
    private int generateUniqueMarkFieldId() throws MelvelorBusinessException {
        // The new id is one above the largest id. With ids 3, 7, 5: 3 sets maxId to 3, 7 raises it
        // to 7, 5 sets minId to 5, so the result is 8. An empty container gives 1.
        int maxId = 0;
        int minId = Integer.MAX_VALUE;
        int uniqueMarkFieldId = 0;

        for (final IPartialMarkFieldFacade markFieldFacade : markenfeldFacades) {
            if (markFieldFacade.getId() > maxId) {
                maxId = markFieldFacade.getId();
            } else if (markFieldFacade.getId() < minId) {
                minId = markFieldFacade.getId();
            }
        }
        // Only when some id already equals Integer.MAX_VALUE does the code fall back to one below
        // minId. Ids MAX_VALUE and 10 give 9, and a minId of 2 or less raises business error 3024.
        if (maxId < Integer.MAX_VALUE) {
            uniqueMarkFieldId = maxId + 1;
        } else {
            if (minId <= 2) {
                throw new MelvelorBusinessException((short) 3024);
            }
            uniqueMarkFieldId = minId - 1;
        }
        return uniqueMarkFieldId;
    }

    /**
     * Depending on the type of the domain mark field ({@link DomainPartialMarkField} or
     * {@link DomainPartialDotMarkField}) a copy of the source MarkFieldFacade is created with a new unique id
     * and added to the domain job and to this container.
     */
    public void createAndAddMarkenfeld(final int index, final IPartialMarkFieldFacade sourceMarkFieldFacade)
            throws MelvelorBusinessException {
        // Checked before the try, so this error 3003 reaches the caller unwrapped.
        if (sourceMarkFieldFacade == null) {
            throw new MelvelorBusinessException((short) 3003);
        }
        // Any failure inside this block is printed and rethrown as an IllegalArgumentException
        // naming the source's mark field type. That includes error 3024 from id generation and
        // failures of the domain inserts.
        try {
            final int uniqueMarkfFieldId = generateUniqueMarkFieldId();

            final IPartialMarkFieldFacade newPartialMarkFieldFacade =
                    PartialMarkFieldFacadeFactory.copyPartialMarkFieldFacade(sourceMarkFieldFacade);
            newPartialMarkFieldFacade.getCommonMarkField().setId(uniqueMarkfFieldId);

            // The new id is also used as the insert position in the domain job, capped at the
            // current count. With id 8 and 3 line fields, the field is inserted at position 3, the
            // end.
            int preferredId = uniqueMarkfFieldId;
            // The domain list is chosen by the runtime class of the copy's common mark field. If
            // it is neither class, nothing is inserted into the job, but the facade is still added
            // below.
            if (newPartialMarkFieldFacade.getCommonMarkField() instanceof DomainPartialMarkField) {
                if (preferredId > domainJob.getPartialMarkFieldCount()) {
                    preferredId = domainJob.getPartialMarkFieldCount();
                }
                domainJob.addPartialMarkField(preferredId,
                        (DomainPartialMarkField) newPartialMarkFieldFacade.getCommonMarkField());
            } else if (newPartialMarkFieldFacade.getCommonMarkField() instanceof DomainPartialDotMarkField) {
                if (preferredId > domainJob.getPartialDotMarkFieldCount()) {
                    preferredId = domainJob.getPartialDotMarkFieldCount();
                }
                domainJob.addPartialDotMarkField(preferredId,
                        (DomainPartialDotMarkField) newPartialMarkFieldFacade.getCommonMarkField());
            }

            // The container index is independent of the domain position and must lie in 0..size.
            markenfeldFacades.add(index, newPartialMarkFieldFacade);
            // Added listeners get the new facade only after both the job and the container hold
            // it.
            markfieldAddedProperty.getChangeable().change(newPartialMarkFieldFacade);
        } catch (final Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("PartialMarkFieldType "
                    + sourceMarkFieldFacade.getMarkFieldType() + " unknown.");
        }
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade#getMarkenfeldAddedListenable()
     */
    public Listenable<IPartialMarkFieldFacade> getMarkenfeldAddedListenable() {
        return markfieldAddedProperty.getListenable();
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade#getMarkenfeldRemovedListenable()
     */
    public Listenable<IPartialMarkFieldFacade> getMarkenfeldRemovedListenable() {
        return markfieldRemovedProperty.getListenable();
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade#removeMarkenfeld
     * (int)
     */
    public void removeMarkenfeld(final int index) {
        // The index must be in range, otherwise List.get throws before anything changes.
        final IPartialMarkFieldFacade markFieldFacade = markenfeldFacades.get(index);
        // LINE facades wrap a DomainPartialMarkField and PLANE facades a
        // DomainPartialDotMarkField. Any other type throws before the job or the container is
        // touched.
        if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.LINE)) {
            domainJob.removePartialMarkField((DomainPartialMarkField) markFieldFacade.getCommonMarkField());
        } else if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE)) {
            domainJob.removePartialDotMarkField((DomainPartialDotMarkField) markFieldFacade
                    .getCommonMarkField());
        } else {
            throw new IllegalArgumentException("PartialMarkFieldType " + markFieldFacade.getMarkFieldType()
                    + " unknown.");
        }

        // Removed by position, after the domain job has dropped the field.
        markenfeldFacades.remove(index);

        // Removed listeners receive the facade that was just taken out.
        markfieldRemovedProperty.getChangeable().change(markFieldFacade);

    }

    /**
     * @param event the event.
     */
    protected void fireDataChanged(final MarkenfeldChangedEvent event) {
        // Iterating over a copy lets a listener add or remove listeners during notification
        // without a ConcurrentModificationException.
        final Iterator<IMarkenfeldChangedListener> iter =
                new ArrayList<IMarkenfeldChangedListener>(markenfeldChangedListeners).iterator();
        while (iter.hasNext()) {
            final IMarkenfeldChangedListener listener = iter.next();
            listener.changeData(event);
        }
    }

    /* (non-Javadoc)
     * @see de.melvelor.loosecoupling.business.AbstractBusinessFacade#propertyChange(de.melvelor . loosecoupling.business.BusinessFacadePropertyChangedEvent)
     */
    public void propertyChange(final BusinessFacadePropertyChangedEvent event) {
        // nothing to do so far
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade#getPartialMarkFields()
     */
    @Override
    public IPartialMarkFieldFacade[] getPartialMarkFields() {
        // Snapshot array; later adds or removes do not change it.
        return markenfeldFacades.toArray(new IPartialMarkFieldFacade[markenfeldFacades.size()]);
    }
}
