/*
 * Turns a failed job-validation result into a message dialog. viewResult builds the text from a
 * resource prefix and the formatted validation message, and showDialog shows it under one resource
 * title that is the same for every result.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.presentation.jobvalidation.JobValidationMessages;
import de.melvelor.commons.i18n.I18N;

/**
 * Klasse, die Testergebnisse der {@link TestJobFacadeValidator}
 *  in Dialogen darstellt
 * 
 */
public final class ReadinessForTransferChecker
{

    static private void showDialog(final String message)
    {
        // The title does not depend on the message.
        final String title = I18N.getInstance().getString(
            "melvelor.register.jobmgr.transfer.error.title");

        DialogFactory.showMessageDialog(title, message);
    } 

    /**
     * Stellt ein Testergebnis als Dialog dar
     */
    static public void viewResult(final IJobValidationTestResult testResult)
    {

        // A single space separates the resource prefix from the validation message.
        showDialog(I18N
            .getInstance()
            .getString("melvelor.register.jobmgr.transfer.error.production")
            + " " + JobValidationMessages.getValidationErrorMessage(testResult));
    }
}
