/*
 * Provides the shared base for forms that edit a job while it is being prepared, tying the form to
 * the preparation manager, the save action and job validation results. The constructor subscribes
 * to validation results; a failing result for a job in this form's list marks the form invalid and
 * shows the message, and dispose ends that subscription. getFacadeObjects must succeed before
 * reconnect or the save panel are used, since both use the manager and saver it stores. The
 * manager, saver, repository flags, label, panel and button are static, so every subclass instance
 * shares one save panel and the values from the latest getFacadeObjects call.
 */
package de.melvelor.register.presentation.form.prepare;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.IForm;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationSaver;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.jobvalidation.PreparationContextValidationPublisher;
import de.melvelor.register.presentation.form.AbstractJobBusinessForm;
import de.melvelor.register.presentation.jobvalidation.JobValidationMessages;
import de.melvelor.register.presentation.view.ViewService;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JTextArea;

public abstract class AbstractEditJobBusinessForm extends
		AbstractJobBusinessForm {
	// MEMBER
	private static final long serialVersionUID = 1L;

	/**
	 * Handler for editing the job.
	 */
	private IEditJobContext editJobContext;

	private PreparationContextValidationPublisher preparationContextValidationPublisher;

	/**
	 * Jobs whose failing results make this form invalid; null means no result ever does.
	 */
	private List<IJobValidationTestSuite.ValidationJob> validationJobTestList;

	/**
	 * Command availible.
	 */
	private static JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;

	/**
	 * Label to show validation error message.
	 */
	private static EWrappedLabel validationErrorWrappedLabel;

	/**
	 * Panel holding the {@link #saveButton} and
	 * {@link #validationErrorWrappedLabel}.
	 */
	private static EPanel prepareSaveButtonPanel;
	/**
	 * Button to save the prepared job to the repository.
	 */
	private static EButton saveButton;
	/**
	 * Static and shared by every form, so the save button's action uses whichever saver
	 * getFacadeObjects stored last.
	 */
	private static JobPreparationSaver jobPreparationSaver;
	/**
	 * Creation context of job floating to client.
	 */
	private static JobPreparationManagerListen jobPreparationManager;

	// CONSTRUCTORS, GETTERS
	public AbstractEditJobBusinessForm(List<IJobValidationTestSuite.ValidationJob> validationJobTestList) {
		// Field initializers run after this call and before the next line, so
		// jobValidationTestResultListener is already set when it is registered below.
		super();

		this.validationJobTestList = validationJobTestList;

		// The shared label is created once, so the save panel always holds the label that is
		// written to.
		if (validationErrorWrappedLabel == null) {
			validationErrorWrappedLabel = new EWrappedLabel(""); //$NON-NLS-1$
		}
		// Taken from the InterfaceManager singleton, not from getInterfaceManager(), so it is
		// available before getFacadeObjects runs.
		preparationContextValidationPublisher = (PreparationContextValidationPublisher) InterfaceManager
				.getInstance().queryInterface(
						PreparationContextValidationPublisher.class.getName());
		preparationContextValidationPublisher
				.getPreparationValidationResultListenable().addListener(
						jobValidationTestResultListener);
	}

	// LISTENER
	/**
	 * Initializes and updates the form when a job is being prepared.
	 */
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

		@Override
		public void changed(JobPreparationManagerListen.JobPreparationState property) {
			if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
				// A Prepare state reaching a form that has not been built yet builds it first.
				if (!isInitialized()) {
					AbstractEditJobBusinessForm.this.init();
				} // if

				// Checked again after init, so updateValues runs only once the form reports itself
				// initialized.
				if (isInitialized()) {
					updateValues();
				} // if
			} // if
		}
	};

	/**
	 * Listener updating the form state and the validation error message.
	 */
	private final Listenable.Listener<IJobValidationTestResult> jobValidationTestResultListener = new Listenable.Listener<IJobValidationTestResult>() {

		@Override
		public void changed(IJobValidationTestResult validationTestResult) {
			// A passing result clears the message.
			if (validationTestResult.isTestOK()
					&& AbstractEditJobBusinessForm.validationErrorWrappedLabel != null) {
				validationErrorWrappedLabel.setText("");
			}

			// A failing result whose job is in this form's list makes the form invalid. A null list
			// always gives the default state.
			if (!validationTestResult.isTestOK()
					&& validationJobTestList != null
					&& validationJobTestList.contains(validationTestResult
							.getValidationJob())) {
				// For example, with a list holding jobs A and B, a failing result for B sets
				// INVALID, but a later failing result for C takes the else branch and resets
				// DEFAULT.
				setState(IForm.STATE_INVALID);

				if (validationErrorWrappedLabel != null) {
					validationErrorWrappedLabel
							.setText(JobValidationMessages
									.getValidationErrorMessage(validationTestResult));
				}
			} else {
				setState(IForm.STATE_DEFAULT);
			} // else
		}
	};

	/**
	 * OVERRIDDEN
	 */
	@Override
	protected boolean getFacadeObjects() {
		// Only the manager, saver and view service decide the return value; a null editJobContext
		// still yields true.
		this.editJobContext = (IEditJobContext) this.getInterfaceManager()
				.queryInterface(IEditJobContext.class.getName());
		AbstractEditJobBusinessForm.jobPreparationManager = (JobPreparationManagerListen) this
				.getInterfaceManager().queryInterface(
						JobPreparationManagerListen.class.getName());
		AbstractEditJobBusinessForm.jobPreparationSaver = (JobPreparationSaver) this
				.getInterfaceManager().queryInterface(
						JobPreparationSaver.class.getName());
		ViewService viewService = (ViewService) InterfaceManager.getInstance()
				.queryInterface(ViewService.class.getName());
		if (viewService != null) {
			jobRepositoriesEnabledSupporteds = viewService
					.getJobRepositoriesEnabledSupporteds();
		}

		// False stops setup when any of these three lookups is null; the static fields keep
		// whatever was found.
		return AbstractEditJobBusinessForm.jobPreparationManager != null
				&& AbstractEditJobBusinessForm.jobPreparationSaver != null
				&& viewService != null;
	}

	protected IEditJobContext getEditJobContext() {
		return editJobContext;
	}

	protected JobPreparationManagerListen getJobPreparationManager() {
		return jobPreparationManager;
	}

	// GENERAL PUBLIC
	/**
	 * OVERRIDDEN
	 */
	@Override
	public void init() {
		super.init();
	}

	/**
	 * OVERRIDDEN
	 */
	@Override
	public void reconnect() {
		super.reconnect();

		// Pairs with the removal in disconnect; reconnecting twice without disconnecting registers
		// the listener twice.
		AbstractEditJobBusinessForm.jobPreparationManager
				.getPrepareStateListenable().addListener(preparationStateListener);
		// Brings the fields up to date at once instead of waiting for the next preparation state
		// change.
		this.updateValues();
	}

	/**
	 * OVERRIDDEN
	 */
	@Override
	public void disconnect() {
		super.disconnect();

		AbstractEditJobBusinessForm.jobPreparationManager
				.getPrepareStateListenable().removeListener(preparationStateListener);
	}

	// INNER CLASS
	/**
	 * Read-only, word-wrapping text area using the font of an {@link ELabel}.
	 */
	static class EWrappedLabel extends JTextArea {

		/**
		 * Label whose font is copied.
		 */
		ELabel label = new ELabel(); // to copy from

		/**
		 * Constructor.
		 * 
		 * @param text
		 */
		public EWrappedLabel(String text) {
			// One row and 80 columns set the starting size; word wrapping lets longer messages
			// take more lines.
			super(text, 1, 80);
			this.setEditable(false);
			this.setLineWrap(true);
			this.setWrapStyleWord(true);
			// A non-editable, transparent text area with an ELabel's font reads like a label that
			// can wrap.
			this.setFont(label.getFont());
			this.setOpaque(false);
		}

	}

	/**
	 * @return the panel holding the save button and the validation error
	 *         message
	 */
	protected final static EPanel getPrepareSaveButtonPanel() {
		// Built once for all forms, so the first caller must have run getFacadeObjects, since
		// jobPreparationManager is dereferenced and jobRepositoriesEnabledSupporteds is passed to
		// the controller.
		if (prepareSaveButtonPanel == null) {
			prepareSaveButtonPanel = new EPanel();
			prepareSaveButtonPanel.setBackground(MelvelorColor
					.getFormBackgroundColor());
			// Three columns: the message grows to fill the width, a 12px gap follows, then the
			// button at its preferred width, in one row at least 50px high.
			prepareSaveButtonPanel.setLayout(new FormLayout("p:grow, 12px, p",
					"50px:grow"));

			saveButton = new EButton();
			saveButton.setText(I18N.getInstance().getString(
					"melvelor.general.save"));
			final SaveButtonByEnabledSupportedController enabledSupportedController = new SaveButtonByEnabledSupportedController(
					saveButton, jobRepositoriesEnabledSupporteds);
			// The controller listens for as long as the shared manager lives, since nothing here
			// removes its listener.
			AbstractEditJobBusinessForm.jobPreparationManager
					.getPrepareStateListenable().addListener(
							enabledSupportedController
									.getPreparationStateListener());
			saveButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					jobPreparationSaver.save();
				}
			});

			// Uses the label made by the first constructor, so a form must have been constructed
			// before the panel is built.
			prepareSaveButtonPanel.add(validationErrorWrappedLabel,
					new CellConstraints("1, 1, 1, 1, left, center")); //$NON-NLS-1$
			prepareSaveButtonPanel.add(saveButton, new CellConstraints(
					"3, 1, 1, 1, right, center")); //$NON-NLS-1$
		}

		return prepareSaveButtonPanel;
	}

	public void updateI18NResources(II18N i18n) {
		// The button is made together with the panel, so a non-null panel means saveButton is set.
		if (prepareSaveButtonPanel != null) {
			saveButton.setText(I18N.getInstance().getString(
					"melvelor.general.save"));
		}
	}

	public void dispose() {
		// Undoes the constructor's registration; afterwards validation results no longer change
		// this form's state or message.
		preparationContextValidationPublisher
				.getPreparationValidationResultListenable().removeListener(
						jobValidationTestResultListener);
	}
}
