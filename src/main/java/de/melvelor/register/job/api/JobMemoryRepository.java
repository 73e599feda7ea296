package de.melvelor.register.job.api;

/**
 * The job memory repository.
 */
public interface JobMemoryRepository extends JobRepository {

}
