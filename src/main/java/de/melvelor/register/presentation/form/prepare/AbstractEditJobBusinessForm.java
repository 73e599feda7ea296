/*
 * Base for job-editing forms during preparation. It looks up its services, then initialises and
 * refreshes itself when the preparation manager reports the prepare state. It shows job validation
 * results as formular state and as a shared error text, and passes the in-production flag to the
 * menu manager. The save panel, its button, the error text, the saver, the preparation manager and
 * jobRepositoriesEnabledSupporteds are static, so all forms share them and the latest
 * getFacadeObjects call sets the static services. getFacadeObjects must run before reconnect,
 * disconnect or the first getPrepareSaveButtonPanel call, because these use what it fills.
 */
package de.melvelor.register.presentation.form.prepare;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.formularstate.FormularState;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationSaver;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.jobvalidation.PreparationContextValidationPublisher;
import de.melvelor.register.presentation.common.mvc.model.PreparationJobIsInProductionHandler;
import de.melvelor.register.presentation.form.AbstractJobBusinessForm;
import de.melvelor.register.presentation.jobvalidation.JobValidationMessages;
import de.melvelor.register.presentation.view.ViewService;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JTextArea;

/**
 * Das abstrakte Basis-Formular für die Bearbeiten-Ansichten des Auftrags
 * 
 */
public abstract class AbstractEditJobBusinessForm extends AbstractJobBusinessForm
{

	private static final long serialVersionUID = 1L;

	private IEditJobContext editJobContext;

	private MenuManager menuManager;

	private PreparationContextValidationPublisher preparationContextValidationPublisher;
	
    /**
     * A failure marks this form invalid only if its job is in this list; with a null list, no
     * failure does.
     */
    private List<IJobValidationTestSuite.ValidationJob> validationJobTestList;
	
	private static JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;
    
    private PreparationJobIsInProductionHandler sameJobHandler;
	
	/**
	 * Shown in the shared save-button panel. Created once, so the panel holds the label that is
	 * written to.
	 */
	private static EWrappedLabel validationErrorWrappedLabel;
	
	private static EPanel prepareSaveButtonPanel;
	
	private static EButton saveButton;
	
	private static JobPreparationSaver jobPreparationSaver;

	private static JobPreparationManagerListen jobPreparationManager;
	
	public AbstractEditJobBusinessForm(final List<IJobValidationTestSuite.ValidationJob> validationJobTestList)
	{
	    this.validationJobTestList = validationJobTestList;

        // Only the first form creates the label; every later form writes to that same instance.
        if (validationErrorWrappedLabel == null)
            validationErrorWrappedLabel = new EWrappedLabel("");

		// The listener field is already set here, since field initialisers run before the
		// constructor body. The listener stays registered across disconnect until dispose removes
		// it.
		preparationContextValidationPublisher = (PreparationContextValidationPublisher) InterfaceManager
			.getInstance().queryInterface(PreparationContextValidationPublisher.class.getName());
		preparationContextValidationPublisher.getPreparationValidationResultListenable()
			.addListener(jobValidationTestResultListener);
	}

	/** Initialisiert und aktualisiert das Formular, sobald der Auftrag vorbereitet wird. */
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener =
		new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>()
		{
			// Other states are ignored. isInitialized is checked again after init, so updateValues
			// runs only on a form that init actually initialised.
			public void changed(final JobPreparationManagerListen.JobPreparationState property)
			{	if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare)
				{
					if (!isInitialized())
						init();
					if(isInitialized())
						updateValues();
				}	 
			}
		};
		
     private final Listenable.Listener<IJobValidationTestResult> jobValidationTestResultListener = new Listenable.Listener<IJobValidationTestResult>()
    {
        // A passing result clears the error text. A failing result for a job in this form's list sets
        // the form INVALID and shows that result's message. Any other result resets the form to
        // DEFAULT.
        public void changed(final IJobValidationTestResult validationTestResult)
        {
            if (validationTestResult.isTestOK() && validationErrorWrappedLabel != null)
                validationErrorWrappedLabel.setText("");
            
            // Example: the list holds A and B. A failing result for A sets INVALID and shows A's
            // text. A later failing result for C reaches the else branch and sets DEFAULT, while
            // A's text stays, because only a passing result clears it.
            if (!validationTestResult.isTestOK() && validationJobTestList != null
                        && validationJobTestList.contains(validationTestResult.getValidationJob()))
            {   setFormularState(FormularState.INVALID);
                if (validationErrorWrappedLabel != null)
                     validationErrorWrappedLabel
                                 .setText(JobValidationMessages.getValidationErrorMessage(validationTestResult));
            }
            else
                setFormularState(FormularState.DEFAULT);
        }
    };
    
	private final Listenable.Listener<Boolean> sameJobListener = new Listenable.Listener<Boolean>()
	{
		public void changed(final Boolean value)
		{
			// Passes each in-production value from the handler to the menu manager, with a fixed
			// first argument.
			menuManager.showPreparationJobIsInProductionIcon("1", value);
		}
	};

	@Override
	protected boolean getFacadeObjects()
	{
		editJobContext =
			(IEditJobContext) getInterfaceManager()
				.queryInterface(IEditJobContext.class.getName());
		sameJobHandler =
		    (PreparationJobIsInProductionHandler) getInterfaceManager()
		        .queryInterface(PreparationJobIsInProductionHandler.class.getName());
		menuManager =
			(MenuManager) getInterfaceManager().queryInterface(MenuManager.class.getName());
		jobPreparationManager =
            (JobPreparationManagerListen) getInterfaceManager().queryInterface(
                JobPreparationManagerListen.class.getName());
		jobPreparationSaver =
            (JobPreparationSaver) getInterfaceManager().queryInterface(
                JobPreparationSaver.class.getName());
        // ViewService comes from the global interface manager; the other services come from this
        // form's.
        final ViewService viewService =
            (ViewService) InterfaceManager.getInstance().queryInterface(
                ViewService.class.getName());
        if (viewService != null)
        	jobRepositoriesEnabledSupporteds = viewService.getJobRepositoriesEnabledSupporteds();
        
		// Succeeds only when all six services are found; jobRepositoriesEnabledSupporteds is not
		// part of the check.
		return editJobContext != null
			&& sameJobHandler != null
			&& menuManager != null
			&& jobPreparationManager != null
			&& jobPreparationSaver != null
			&& viewService != null;
	}

	protected IEditJobContext getEditJobContext()
	{
		return editJobContext;
	}

	protected JobPreparationManagerListen getJobPreparationManager()
	{
		return jobPreparationManager;
	}

	@Override
    public void init()
	{
		super.init();
	}

	@Override
	public void reconnect()
	{
		super.reconnect();
		// The same final listener objects are added here and removed in disconnect. updateValues
		// then shows current values without waiting for the next state event.
		jobPreparationManager.getPrepareStateListenable().addListener(preparationStateListener);
		sameJobHandler.getPreparationJobIsInProductionListenable().addListener(sameJobListener);
		updateValues();
	}

	@Override
	public void disconnect()
	{
		super.disconnect();
		jobPreparationManager.getPrepareStateListenable().removeListener(preparationStateListener);
		sameJobHandler.getPreparationJobIsInProductionListenable().removeListener(sameJobListener);
	}
	
	/**
	 * Read-only, non-opaque text area with an ELabel font that word-wraps long validation
	 * messages, starting at one row by 80 columns.
	 */
	static class EWrappedLabel extends JTextArea
	{
        ELabel label = new ELabel();

        public EWrappedLabel(final String text)
        {
            super(text, 1, 80);
            setEditable(false);
            setLineWrap(true);
            setWrapStyleWord(true);
            setFont(label.getFont());
            setOpaque(false);
        }
    }
	
    /**
     * Built on the first call and shared afterwards. That call needs the preparation manager and
     * saver from getFacadeObjects and the label from a constructor. The columns hold the growing
     * error text, a 12px gap and the button at preferred width, in one row at least 50px high.
     */
    protected static final EPanel getPrepareSaveButtonPanel()
    {
    	if (prepareSaveButtonPanel == null)
    	{
	    	prepareSaveButtonPanel = new EPanel();
	    	prepareSaveButtonPanel.setBackground(MelvelorColor.getFormBackgroundColor());
	        prepareSaveButtonPanel.setLayout(new FormLayout("p:grow, 12px, p", "50px:grow"));
	        saveButton = new EButton();
	        saveButton.setText(I18N.getInstance().getString("melvelor.general.save"));
	        // Its listener stays registered on the preparation manager for the life of the shared
	        // panel.
	        final SaveButtonByEnabledSupportedController enabledSupportedController
	        	= new SaveButtonByEnabledSupportedController(
	        			saveButton, jobRepositoriesEnabledSupporteds);
	        jobPreparationManager.getPrepareStateListenable().addListener(
	        		enabledSupportedController.getPreparationStateListener());
	        saveButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent e)
                {
                    // Uses whichever saver the latest getFacadeObjects call stored.
                    jobPreparationSaver.save();
                }
            });
	        prepareSaveButtonPanel.add(validationErrorWrappedLabel, new CellConstraints(
	        		"1, 1, 1, 1, left, center"));
	        prepareSaveButtonPanel.add(saveButton, new CellConstraints("3, 1, 1, 1, right, center"));
    	}
    	return prepareSaveButtonPanel;
    }
    
	public void updateI18NResources(II18N i18n) 
	{		
        // The i18n argument is unused; the text comes from the global I18N instance. saveButton
        // exists whenever the panel does, because both are created in one block.
        if (prepareSaveButtonPanel != null)
            saveButton.setText(I18N.getInstance().getString("melvelor.general.save"));
	}

	public void dispose() 
    {	
		// Removes the listener added in the constructor, which disconnect leaves in place.
		preparationContextValidationPublisher.getPreparationValidationResultListenable().removeListener(jobValidationTestResultListener);
    }	
}
