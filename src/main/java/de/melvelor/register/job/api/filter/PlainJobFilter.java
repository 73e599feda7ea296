package de.melvelor.register.job.api.filter;

import de.melvelor.register.business.common.filter.Filter;
import de.melvelor.register.persistence.job.PlainJob;

/**
 * A filter for plain jobs.
 */
public class PlainJobFilter extends Filter<PlainJob> {
}
