package de.melvelor.register.job.api;

/**
 * The job list repository.
 */
public interface JobListRepository extends JobRepository {

}
