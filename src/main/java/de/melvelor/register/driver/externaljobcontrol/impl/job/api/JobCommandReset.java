/*
 * Single operation that resets a job, reporting failure as ExternalJobControlExeception.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.api;

import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;

public interface JobCommandReset
{
    void reset() throws ExternalJobControlExeception;
}
