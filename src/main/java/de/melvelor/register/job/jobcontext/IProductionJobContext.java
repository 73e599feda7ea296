/*
 * Subtype of IJobContext for production that adds no methods of its own.
 */
package de.melvelor.register.job.jobcontext;

public interface IProductionJobContext extends IJobContext {
}
