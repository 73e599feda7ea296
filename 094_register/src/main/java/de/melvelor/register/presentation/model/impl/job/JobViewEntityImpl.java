/*
 * Builds the view model for the job being edited, pairing a print unit view, which is driven by
 * the print unit multi-selection, with that job's attributes. Its owner calls connect and
 * disconnect to attach or detach the print unit view.
 */
package de.melvelor.register.presentation.model.impl.job;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;
import de.melvelor.register.presentation.model.api.job.JobViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.PrintUnitViewEntity;
import de.melvelor.register.presentation.model.impl.job.printunit.PrintUnitViewEntityImpl;

/**
 * This is the aggregation point for the view entity models.
 * 
 * The PrintUnitViewEntities are wrapped.
 */
class JobViewEntityImpl implements JobViewEntity {

	private final String stringRepresentation;
	private final PrintUnitViewEntityImpl printUnitViewEntity;
	private final JobAttributes jobAttributes;

	JobViewEntityImpl(MultiSelectionModel<IPrintUnitFacade> multiSelectionModel, IEditJobContext editJobContext) {
		// The label is built once, at construction, so a later rename of the job is not reflected
		// in it. A null name gives "JobViewEntityImpl[null]". toString and getIdentifier both
		// return this text.
		this.stringRepresentation = JobViewEntityImpl.class.getSimpleName() + "["
				+ editJobContext.getJobAttributes().getNameProperty().getValueListenable().readAdmitNullValue() + "]";
		this.printUnitViewEntity = new PrintUnitViewEntityImpl(multiSelectionModel);
		this.jobAttributes = editJobContext.getJobAttributes();

	}

	@Override
	public PrintUnitViewEntity getPrintUnitViewEntity() {
		return printUnitViewEntity;
	}

	/**
	 * Only attaches the wrapped print unit view. Pair it with disconnect before this object is
	 * dropped.
	 */
	void connect() {
		printUnitViewEntity.connect();
	}

	void disconnect() {
		printUnitViewEntity.disconnect();
	}

	@Override
	public String toString() {
		return stringRepresentation;
	}

	@Override
	public String getIdentifier() {
		return stringRepresentation;
	}

	@Override
	public Listenable<Boolean> getEntityChangedListenable() {
		return null;
	}

	@Override
	public JobAttributes getJobAttributesEntity() {
		return this.jobAttributes;
	}

}
