package de.melvelor.register.job.jobcontext;

/**
 * Interface of the job context where the model editor is working on / edit the job model etc.
 */
public interface IEditJobContext extends IJobContext {
    // Nur Tagging-Interface
}
