package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.presentation.jobvalidation.JobValidationMessages;

/**
 * Static helper that shows validation failures as a dialog.
 */
public final class ReadinessForTransferChecker {

	private static void showDialog(String text) {
		String title = I18N.getInstance().getString(
				"melvelor.register.jobmgr.transfer.error.title");
		DialogFactory.showMessageDialog(title, text);

	}

	/**
	 * Displays the validation errors of a job which is not ready to be
	 * transferred, using a dialog.
	 */
	public static void viewResult(IJobValidationTestResult result) {
		// Message is the translated production prefix, one space, then the validation errors.
		showDialog(I18N.getInstance().getString(
				"melvelor.register.jobmgr.transfer.error.production")
				+ " "
				+ JobValidationMessages.getValidationErrorMessage(result));
	}
}
