/*
 * Groups the view-side state of one edited job into a composite entity whose name includes the job
 * name, for example "JobViewEntityImpl[Flyer]" for a job named Flyer. The composite has two
 * children: a print-unit view entity driven by a multi-selection model, and an attributes view
 * entity over the job's attribute entity. connect and disconnect bracket the entity's use; only
 * the print-unit child needs connecting, and disconnect also disposes the whole composite.
 */
package de.melvelor.register.presentation.model.impl.job;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;
import de.melvelor.register.presentation.model.api.job.JobViewEntity;
import de.melvelor.register.presentation.model.api.job.attributes.JobAttributesViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.PrintUnitViewEntity;
import de.melvelor.register.presentation.model.impl.job.attributes.JobAttributesViewEntityImpl;
import de.melvelor.register.presentation.model.impl.job.printunit.PrintUnitViewEntityImpl;

class JobViewEntityImpl extends EntityImpl implements JobViewEntity {
    private final PrintUnitViewEntityImpl printUnitViewEntity;

    private final JobAttributesViewEntityImpl attributesViewEntity;

    JobViewEntityImpl(
            final MultiSelectionModel<IPrintUnitFacade> multiSelectionModel,
            final IEditJobContext editJobContext) {
        // The name is taken once from the job name at construction, so a later rename does not
        // change it.
        super(JobViewEntityImpl.class.getSimpleName()
                + "["
                + editJobContext.getJobAttributesEntity().getNameProperty().getValue() + "]");

        printUnitViewEntity = new PrintUnitViewEntityImpl(multiSelectionModel);
        // Registering each child lets the composite's own handling, including dispose, reach it.
        super.addEntity(printUnitViewEntity);

        attributesViewEntity = new JobAttributesViewEntityImpl(editJobContext.getJobAttributesEntity());
        super.addEntity(attributesViewEntity);
    }

    @Override
    public PrintUnitViewEntity getPrintUnitViewEntity() {
        return this.printUnitViewEntity;
    }

    @Override
    public JobAttributesViewEntity getJobAttributesEntity() {
        return this.attributesViewEntity;
    }

    void connect() {
        this.printUnitViewEntity.connect();
    }

    /**
     * Disconnects the print-unit child before disposing; after this call the entity should not be
     * connected again.
     */
    void disconnect() {
        this.printUnitViewEntity.disconnect();
        super.dispose();
    }
}
