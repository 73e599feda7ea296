/*
 * Declares four string keys, "job.edit" through "job.list.central", as interface constants shared
 * by anything that references this type.
 */
package de.melvelor.register.job.impl;

public interface IJobManagerProperties {

    public final static String PROPERTY_JOB_EDIT = "job.edit";

    public final static String PROPERTY_JOB_RUNNING = "job.running";

    public final static String PROPERTY_JOB_LIST_DEPOT = "job.list.depot";

    public final static String PROPERTY_JOB_LIST_CENTRAL = "job.list.central";

}
