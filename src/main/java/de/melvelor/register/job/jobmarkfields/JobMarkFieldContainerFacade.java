/*
 * Holds the ordered list of partial mark field facades for one domain job and keeps it in step
 * with that job. init must run first: it stores the job and settings and rebuilds the list from
 * the job's line mark fields followed by its dot mark fields. createAndAddMarkenfeld and
 * removeMarkenfeld change the job and the list together, then publish the affected facade through
 * the added or removed property. A separate listener list receives a MarkenfeldChangedEvent
 * whenever fireBusinessDataChanged is called.
 */
package de.melvelor.register.job.jobmarkfields;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.impl.PartialMarkFieldFacadeFactory;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.job.business.AbstractBusinessContainerFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the marker field container facade.
 */
public class JobMarkFieldContainerFacade extends AbstractBusinessContainerFacade implements IJobMarkFieldContainerFacade {

	private final List<IMarkenfeldChangedListener> markenfeldChangedListeners;
	/**
	 * Facades in display order; an index here is independent of a mark field's position inside the
	 * domain job.
	 */
	private final List<IPartialMarkFieldFacade> markenfeldFacades;

	/**
	 * Set by init; the add and remove methods read it, so they need init to have run.
	 */
	private DomainJob domainJob;
	private AmrSettings amrSettings;

	/** Markfield added property */
	private final DefaultPropertyManager<IPartialMarkFieldFacade> markfieldAddedProperty = new DefaultPropertyManager<IPartialMarkFieldFacade>(
			JobMarkFieldContainerFacade.class.getName() + "-markfieldAddedProperty");

	/** Markfield removed property */
	private final DefaultPropertyManager<IPartialMarkFieldFacade> markfieldRemovedProperty = new DefaultPropertyManager<IPartialMarkFieldFacade>(
			JobMarkFieldContainerFacade.class.getName() + "-markfieldRemovedProperty");

	public JobMarkFieldContainerFacade() {
		this.markenfeldChangedListeners = Collections.synchronizedList(new ArrayList<IMarkenfeldChangedListener>());

		this.markenfeldFacades = Collections.synchronizedList(new ArrayList<IPartialMarkFieldFacade>());
	}

	@Override
	public void fireBusinessDataChanged() {
		final MarkenfeldChangedEvent event = new MarkenfeldChangedEvent(this);
		fireDataChanged(event);
	}

	@Override
	public void addListener(final IMarkenfeldChangedListener listener) {
		// Null and already registered listeners are ignored, so each listener is called at most
		// once per event.
		if ((listener != null) && !markenfeldChangedListeners.contains(listener)) {
			markenfeldChangedListeners.add(listener);
		}
	}

	@Override
	public void removeListener(final IMarkenfeldChangedListener listener) {
		if ((listener != null) && markenfeldChangedListeners.contains(listener)) {
			markenfeldChangedListeners.remove(listener);
		}
	}

	/**
	 * Replaces job and settings and discards all previous facades; the measurement area is only
	 * handed to the factory, not stored.
	 */
	public synchronized void init(DomainJob aJob, AmrSettings anAmrSettings, MeasurementArea measurementTwoDimensionalArea) {
		this.domainJob = aJob;
		this.amrSettings = anAmrSettings;

		markenfeldFacades.clear();

		DomainPartialMarkField[] markFields = domainJob.getPartialMarkFields();
		for (int i = 0; i < markFields.length; i++) {
			IPartialMarkFieldFacade partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(
					markFields[i], amrSettings, measurementTwoDimensionalArea);
			markenfeldFacades.add(partialMarkFieldFacade);
		}

		// Dot mark fields are appended after the line mark fields, so their indexes start at the
		// number of line mark fields.
		DomainPartialDotMarkField[] dotMarkFields = domainJob.getPartialDotMarkFields();
		for (int i = 0; i < dotMarkFields.length; i++) {
			IPartialMarkFieldFacade partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(
					dotMarkFields[i], amrSettings, measurementTwoDimensionalArea);
			markenfeldFacades.add(partialMarkFieldFacade);
		}

	}

	@Override
	public int getMarkenfeldCount() {
		return markenfeldFacades.size();
	}

	@Override
	public IPartialMarkFieldFacade getMarkenfeldFacade(final int index) {
		return markenfeldFacades.get(index);
	}

	@Override
	public IPartialMarkFieldFacade getMarkenfeldFacadeById(final int id) {

		// Returns the first facade whose id matches, or null when none does.
		for (IPartialMarkFieldFacade markFieldFacade : markenfeldFacades) {
			if (markFieldFacade.getId() == id) {
				return markFieldFacade;
			}
		}
		return null;
	}

	/**
	 * Derives an id from the current facades: normally one more than the largest id, e.g. ids 1,
	 * 4, 2 give 5; with an empty list maxId stays 0 and the result is 1.
	 */
	private int generateUniqueMarkFieldId() {

		int maxId = 0, minId = Integer.MAX_VALUE;
		int uniqueMarkFieldId = 0;

		for (IPartialMarkFieldFacade markFieldFacade : markenfeldFacades) {
			if (markFieldFacade.getId() > maxId) {
				maxId = markFieldFacade.getId();
			} else if (markFieldFacade.getId() < minId) {
				minId = markFieldFacade.getId();
			}
		}

		// Only when the largest id is Integer.MAX_VALUE, where adding one would overflow, the id
		// below the tracked minimum is used; a minimum of 2 or less leaves no room and the method
		// throws.
		if (maxId < Integer.MAX_VALUE) {
			uniqueMarkFieldId = maxId + 1;
		} else if (minId > 2) {
			uniqueMarkFieldId = minId - 1;
		} else {
			throw new IllegalArgumentException("Couldn't create markfield id.");
		}

		return uniqueMarkFieldId;

	}

	@Override
	public void createAndAddMarkenfeld(final int index,
			final IPartialMarkFieldFacade sourceMarkFieldFacade) {
		try {
			// Any failure from here on, including id generation, is rethrown as
			// IllegalArgumentException naming the source facade's type.
			int uniqueMarkfFieldId = generateUniqueMarkFieldId();

			IPartialMarkFieldFacade newPartialMarkFieldFacade = PartialMarkFieldFacadeFactory
					.copyPartialMarkFieldFacade(sourceMarkFieldFacade);

			// The factory result, not the source facade, receives the fresh id.
			newPartialMarkFieldFacade.getCommonMarkField().setId(uniqueMarkfFieldId);

			// The new id also serves as insertion position in the domain job, clamped to the
			// current field count of that kind; e.g. id 7 with 3 line fields inserts at position
			// 3, the end.
			int preferredId = uniqueMarkfFieldId;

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

			// The facade list uses the caller's index, which may differ from the position chosen
			// in the domain job.
			markenfeldFacades.add(index, newPartialMarkFieldFacade);

			// Added listeners are notified only after both the job and the list contain the new
			// field.
			markfieldAddedProperty.getChangeable().change(newPartialMarkFieldFacade);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException("PartialMarkFieldType "
					+ sourceMarkFieldFacade.getMarkFieldType() + " unknown.");
		}
	}

	@Override
	public Listenable<IPartialMarkFieldFacade> getMarkenfeldAddedListenable() {
		return markfieldAddedProperty.getListenable();
	}

	@Override
	public Listenable<IPartialMarkFieldFacade> getMarkenfeldRemovedListenable() {
		return markfieldRemovedProperty.getListenable();
	}

	@Override
	public void removeMarkenfeld(final int index) {
		IPartialMarkFieldFacade markFieldFacade = markenfeldFacades.get(index);

		// LINE facades hold a DomainPartialMarkField and PLANE facades a
		// DomainPartialDotMarkField; any other type throws before the job or the list is changed.
		if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.LINE)) {
			domainJob
					.removePartialMarkField((DomainPartialMarkField) markFieldFacade.getCommonMarkField());
		} else if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE)) {
			domainJob.removePartialDotMarkField((DomainPartialDotMarkField) markFieldFacade
					.getCommonMarkField());
		} else {
			throw new IllegalArgumentException("PartialMarkFieldType "
					+ markFieldFacade.getMarkFieldType() + " unknown.");
		}

		markenfeldFacades.remove(index);

		// Listeners get the removed facade after it has left both the job and the list.
		markfieldRemovedProperty.getChangeable().change(markFieldFacade);
	}

	protected void fireDataChanged(final MarkenfeldChangedEvent event) {
		// Iterates a copy so listeners may add or remove listeners during dispatch without a
		// ConcurrentModificationException on the shared list.
		final Iterator<IMarkenfeldChangedListener> iter = new ArrayList<IMarkenfeldChangedListener>(markenfeldChangedListeners).iterator();
		while (iter.hasNext()) {
			final IMarkenfeldChangedListener listener = iter.next();
			listener.changeData(event);
		}
	}

	public void propertyChange(final BusinessFacadePropertyChangedEvent event) {
	}

	@Override
	public IPartialMarkFieldFacade[] getPartialMarkFields() {
		return markenfeldFacades.toArray(new IPartialMarkFieldFacade[markenfeldFacades.size()]);
	}

}
