/*
 * Marker subtype under which the plug-in publishes the preparation job context.
 */
package de.melvelor.register.jobcontext;

public interface IEditJobContext extends IJobContext {}
