/*
 * Marker subtype under which the plug-in publishes the production job context.
 */
package de.melvelor.register.jobcontext;

public interface IProductionJobContext extends IJobContext {}
