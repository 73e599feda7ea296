/*
 * A dot delimiter and the segment "job", shared as string constants.
 */
package de.melvelor.register.domain.config.dataexchange;

public interface IEUrl
{
    public static final String URL_DELIMITER = ".";

    public static final String URL_PREFIX_JOB = "job";
}
