/*
 * Production job context whose constructor, start and shutdown add nothing to JobContext.
 */
package de.melvelor.register.job.jobcontext;

/**
 * JobContext representing the production context.
 */
class ProductionJobContextImpl extends JobContext implements IProductionJobContext {

   ProductionJobContextImpl() {

   }

   void start() {
   }

   void shutdown() {
   }

}
