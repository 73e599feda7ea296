/*
 * Pairs a job with the application machine state it is produced in, and renders both, plus the
 * job's id, name and repository source, as text.
 */
package de.melvelor.register.production;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.persistence.parameter.ApplicationStateParameter;

public class ProductionJob {

    private final JobFacade job;
    private final ApplicationStateParameter.ApplicationMachineState productionMachineState;

    public ProductionJob(JobFacade job, ApplicationStateParameter.ApplicationMachineState productionMachineState) {
        this.job = job;
        this.productionMachineState = productionMachineState;
    }

    /**
     * The accessors are protected, so outside this package only subclasses can read the fields.
     */
    protected JobFacade getJob() {
        return job;
    }

    protected ApplicationStateParameter.ApplicationMachineState getProductionMachineState() {
        return productionMachineState;
    }

    @Override
    public String toString() {
        // Reads through job.getJob(), so job has to be non-null for this to work.
        return "Job[" + job.getJob().getId() + ", " + job.getJob().getName() + "], " + job.getJobRepositorySource() + ", " + productionMachineState;
    }
}
