package de.melvelor.register.dataexchange.block;

/**
 * This interface holds logical names for parts of URLs. {@link #URL_PREFIX_JOB} is used in combination with the
 * services provided by RegisterClient. The {@link #URL_DELIMITER} is used for concatenating these parts to the
 * full URL.
 */
public interface IEUrl {
	/**
	 * Delimits the levels in an URL.
	 */
	public final static String 	URL_DELIMITER           = ".";

	/**
	 * URL-Prefix for an URL that should point to a job.
	 */
	public final static String	URL_PREFIX_JOB		    = "job";

}
