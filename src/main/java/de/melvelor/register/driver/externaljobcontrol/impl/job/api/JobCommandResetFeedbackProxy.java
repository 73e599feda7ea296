/*
 * Exposes reset feedback as a listenable integer whose source is bound with set, which may fail
 * with ExternalJobControlExeception, and released with unset.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.api;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;

public interface JobCommandResetFeedbackProxy
{
    Listenable<Integer> getListenable();

    void set(ReadService readService) throws ExternalJobControlExeception;

    void unset();
}
