/*
 * Base for editor forms that work on a job under preparation. getFacadeObjects looks up the edit
 * context, preparation manager and saver, and builds a validation suite for the edited job. It
 * must run before init, reconnect, dispose or the save panel, since all of them dereference what
 * it sets. Validation tests run whenever the manager reports a prepare state, through a listener
 * that init adds. A second listener, added in reconnect, initializes the form if needed and
 * refreshes its values. Test results reported to jobValidated switch the form between its default
 * and invalid state.
 */
package de.melvelor.register.presentation.form.prepare;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.IForm;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.jobcontext.IEditJobContext;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobprepare.JobPreparationSaver;
import de.melvelor.register.jobvalidation.IJobValidationTest;
import de.melvelor.register.jobvalidation.IJobValidationTestListener;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.jobvalidation.JobValidationTestResultMap;
import de.melvelor.register.jobvalidation.ValidationContext;
import de.melvelor.register.jobvalidation.ValidationContextFactory;
import de.melvelor.register.presentation.form.AbstractJobBusinessForm;
import de.melvelor.register.presentation.view.ViewService;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class AbstractEditJobBusinessForm extends AbstractJobBusinessForm implements IJobValidationTestListener {

    private static final long serialVersionUID = 1L;

    /** Editierter Job (= der User kann bearbeiten) */
    private IEditJobContext editJobContext;

    private ValidationContext validationContext;

    /**
     * Static, so it is shared by every form; it is overwritten whenever getFacadeObjects finds a
     * ViewService, and it is read only when the shared save panel is first built.
     */
    private static JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;

    /** TestSuite für den Job */

    private IJobValidationTestSuite jobValidationTestSuite;

    /** Speichern-Button der Editor-Formulare */
    private static EPanel prepareSaveButtonPanel;
    private static EButton saveButton;

    /**
     * Static and reassigned by each getFacadeObjects call, so every form uses whatever the most
     * recent lookup returned.
     */
    private static JobPreparationSaver jobPreparationSaver;
    private static JobPreparationManagerListen jobPreparationManager;

    /**
     * Map, die Ergebnisse von Tests dem jeweiligen Test zuordnet, sowohl, ob der
     * Test bestanden wurde, als auch, welche Elemente diesen Test negativ
     * beeinflussen
     */
    private final JobValidationTestResultMap jobValidationTestResultMap = new JobValidationTestResultMap();

    /** Listener für die Aktualisierung vom Status der Validierung */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> validationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

        @Override
        public void changed(final JobPreparationManagerListen.JobPreparationState property) {
            // Only the prepare state starts validation; any other state is ignored.
            if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                runValidationTests();
            }
        }
    };

    /** Listener für die Aktualisierung vom Status der Korrektur */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

        @Override
        public void changed(final JobPreparationManagerListen.JobPreparationState property) {
            if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                // isInitialized is checked again after init, so updateValues runs only once the
                // form reports itself initialized.
                if (!isInitialized()) {
                    init();
                }
                if (isInitialized()) {
                    updateValues();
                }
            }
        }
    };

    @Override
    protected boolean getFacadeObjects() {

        editJobContext = (IEditJobContext) getInterfaceManager()
                .queryInterface(IEditJobContext.class.getName());

        jobPreparationManager = (JobPreparationManagerListen) getInterfaceManager()
                .queryInterface(JobPreparationManagerListen.class.getName());

        jobPreparationSaver = (JobPreparationSaver) getInterfaceManager()
                .queryInterface(JobPreparationSaver.class.getName());

        // Looked up through the global InterfaceManager instance; if none is found, the shared
        // repository supports keep their previous value and the method returns false.
        final ViewService viewService = (ViewService) InterfaceManager.getInstance()
                .queryInterface(ViewService.class.getName());
        if (viewService != null) {
            AbstractEditJobBusinessForm.jobRepositoriesEnabledSupporteds = viewService.getJobRepositoriesEnabledSupporteds();
        }

        // The context and suite are created only on the first call, so repeated calls keep the
        // same tests and the same listeners on them.
        if (jobValidationTestSuite == null) {
            validationContext = ValidationContextFactory.createValidationContext(getEditJobContext());
            jobValidationTestSuite = validationContext.getJobValidationTestSuite();
        }

        // True only when all four facades were found; the validation context is created even when
        // this returns false.
        return (jobPreparationManager != null && jobPreparationSaver != null &&
                editJobContext != null && viewService != null);

    }

    protected JobPreparationManagerListen getJobPreparationManager() {
        return jobPreparationManager;
    }

    protected final IEditJobContext getEditJobContext() {
        return editJobContext;
    }

    protected final IJobValidationTestSuite getJobValidationTestSuite() {
        return jobValidationTestSuite;
    }

    @Override
    public void reconnect() {
        super.reconnect();
        // disconnect removes this same listener instance, which keeps registrations balanced
        // across reconnect and disconnect cycles.
        jobPreparationManager.getPrepareStateListenable().addListener(preparationStateListener);
        // Refreshes at once instead of waiting for the next state change.
        updateValues();
    }

    @Override
    public void disconnect() {
        super.disconnect();
        jobPreparationManager.getPrepareStateListenable().removeListener(preparationStateListener);
    }

    @Override
    public void init() {
        super.init();
        // Stays registered until dispose removes it.
        jobPreparationManager.getPrepareStateListenable().addListener(validationStateListener);
    }

    /**
     * Stores the newest result for each test and recomputes the state from all stored results. For
     * example, with two tests where one has failed, the form stays STATE_INVALID until that test
     * reports OK again.
     */
    public final void jobValidated(final IJobValidationTest test, final IJobValidationTestResult result) {

        jobValidationTestResultMap.setLastTestResult(test, result);

        if (jobValidationTestResultMap.isResultForAllTestsOK()) {
            setState(IForm.STATE_DEFAULT);
        }
        else {
            setState(IForm.STATE_INVALID);
        }

    }

    /**
     * Only tests passed here report to jobValidated, so only they affect the form state.
     */
    protected final void addJobValidationTestsToListen(final IJobValidationTest... tests) {
        for (final IJobValidationTest test : tests) {
            test.addListener(this);
        }
    }

    /**
     * Runs every test in the suite, but only tests registered through
     * addJobValidationTestsToListen feed the form state. It needs the suite that getFacadeObjects
     * creates.
     */
    protected final void runValidationTests() {
        for (final IJobValidationTest test : jobValidationTestSuite.getAllTests()) {
            test.runTest();
        }
    }

    /**
     * Builds the panel lazily on the first call; later calls from any form return the same
     * instance. The shared manager and saver must already be set.
     */
    protected static final EPanel getPrepareSaveButtonPanel() {
        if (prepareSaveButtonPanel == null) {
            prepareSaveButtonPanel = new EPanel();
            prepareSaveButtonPanel.setBackground(MelvelorColor.getFormBackgroundColor());
            // The button sits in column 4; the growing first column pushes it right, with 12px
            // gaps.
            prepareSaveButtonPanel.setLayout(new FormLayout("p:grow, p, 12px, p, 12px", "50px:grow"));
            final ActionListener saveButtonListener;

            saveButton = new EButton();
            saveButton.setText(I18N.getInstance().getString("melvelor.register.jobmgr.central"));

            // The controller follows prepare-state changes from the manager that is current when
            // the panel is built; it is registered only once, together with the panel.
            final SaveButtonByEnabledSupportedController enabledSupportedController = new
                    SaveButtonByEnabledSupportedController(saveButton, jobRepositoriesEnabledSupporteds);
            jobPreparationManager.getPrepareStateListenable()
                    .addListener(enabledSupportedController.getPreparationStateListener());

            saveButtonListener = new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent e) {
                    // Reads the static saver when the button is clicked, so it uses the latest
                    // looked-up saver.
                    jobPreparationSaver.save();
                }
            };
            saveButton.addActionListener(saveButtonListener);

            prepareSaveButtonPanel.add(saveButton, new CellConstraints("4, 1, 1, 1, , r, c"));
        }
        return prepareSaveButtonPanel;
    }

    public void updateI18NResources(final II18N i18n) {
        // saveButton is created together with the panel, so the panel check also guards the
        // button.
        if (prepareSaveButtonPanel != null) {
            saveButton.setText(I18N.getInstance().getString("melvelor.register.jobmgr.central"));
        }
    }

    public void dispose() {
        // Undoes the listener added in init and releases the context from getFacadeObjects, so
        // both must have run before.
        jobPreparationManager.getPrepareStateListenable().removeListener(validationStateListener);
        validationContext.dispose();
    }
}
