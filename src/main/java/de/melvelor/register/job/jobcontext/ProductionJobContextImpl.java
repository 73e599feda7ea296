/*
 * Production variant of JobContext, adding only the IProductionJobContext type.
 */
package de.melvelor.register.job.jobcontext;

class ProductionJobContextImpl extends JobContext implements IProductionJobContext {

}
