/*
 * Connects the application's header bar, navigation path and menus to the job, production and
 * machine-state services. Within the IPlugIn lifecycle, register publishes this plug-in, a
 * selector factory and the preparation job saver, and connect looks up the required services into
 * fields. start then builds the header panels, attaches listeners, starts the form selectors and
 * managers, and removes menus that the configuration does not enable. shutdown saves the prepared
 * job and detaches what start attached, but only while the started flag is set. Between start and
 * shutdown, menu notifications, user changes and job-state events keep the job name in the
 * navigation path and the job-memory menu up to date.
 */
package de.melvelor.register.presentation.plugin;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.MelvelorHeaderPanel;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.IForm;
import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.IUserChangedListener;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.framework.core.menu.MenuDisplayer;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.domain.business.ApplicationParametersFacade;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationSaver;
import de.melvelor.register.jobvalidation.PreparationContextValidationPublisher;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.EKRRepository;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.presentation.StatusPanel;
import de.melvelor.register.presentation.bean.MachineStatusPanel;
import de.melvelor.register.presentation.bean.SwingSelectorFactoryImpl;
import de.melvelor.register.presentation.form.jobmgr.JobListForm;
import de.melvelor.register.presentation.form.jobmgr.JobMemoryForm;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.form.prod.AbstractJobProductionForm;
import de.melvelor.register.presentation.form.prod.PositionsForm;
import de.melvelor.register.presentation.form.prod.ekr.EKR60Form;
import de.melvelor.register.presentation.form.service.partialmarkfield.AmrSeparatePrintunitForm;
import de.melvelor.register.presentation.menu.focusservice.MenuFocusService;
import de.melvelor.register.presentation.message.NotificationMessageListener;
import de.melvelor.register.presentation.message.NotificationMessagePopup;
import de.melvelor.register.presentation.preparation.PreparationJobSaver;
import de.melvelor.register.presentation.preparation.PreparationJobSaverManager;
import de.melvelor.register.presentation.preparation.PreparationStateFormSelector;
import de.melvelor.register.presentation.preparation.focuslistener.PreparationFocusListener;
import de.melvelor.register.presentation.preparation.validation.PreparationValidationManager;
import de.melvelor.register.presentation.production.ProductionJobUpdater;
import de.melvelor.register.presentation.productionstate.JobRepositoryFormSelector;
import de.melvelor.register.presentation.productionstate.ProductionStateFormSelector;
import de.melvelor.register.presentation.view.ViewService;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.TouchIcons;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.uibuilder.uibuild.SwingSelectorFactory;
import de.melvelor.commons.i18n.I18N;

import java.awt.Frame;
import java.util.List;

import javax.swing.JPanel;

/**
 * PlugIn for basic application GUI behavior. Takes care about notification popups, clock, etc... in the melvelor frame.
 */
public class ApplicationGUIPlugIn implements IPlugIn, INotificationListener, IUserChangedListener
{
 	// Pfad
 	final static String ICONS_PATH = "icons/";
	/**
	 * Becomes true only as the last step of start, so if start throws partway through, shutdown
	 * skips all of its teardown.
	 */
	private boolean isStarted = false;

	private IMelvelorFrame melvelorFrame;
	private MenuManager	menuManager;
    private ViewService	viewService;
	private JobRepositoryFormSelector jobRepositoryFormSelector;
	private ProductionStateFormSelector productionStateFormSelector;
	/**
	 * Holds the PreparationStateFormSelector created in start, despite the field's name.
	 */
	private PreparationStateFormSelector preparationStateController;
	private PreparationJobSaverManager preparationJobSaverManager;
	private ProductionJobUpdater productionJobUpdater;
	private PreparationFocusListener preparationFocusListener;
	private MenuFocusService 			menuFocusService;
	private IParameterDataDelegate configurationDataDelegate;
	private PreparationContextValidationPublisher preparationContextValidationPublisher;
	private PreparationValidationManager preparationValidationManager;
	private MachineStatusPanel machineStatusPanel;
	private StatusPanel speedPanel;
	private MachineStateProcessor machineStateProcessor;
	private IEditJobContext editJobContext;
	/**
	 * Cached in createJobNameListener and read by updateJobName4NavigationPath for the job being
	 * edited, so it is null until start has run.
	 */
	private JobAttributes editJobFacade;
	private INotificationManager 		notificationMgr;
	private JobRepositorys jobRepositories;
	/**
	 * One listener instance is attached to both the failure and notification message lists, so
	 * shutdown removes this same object from both.
	 */
	private NotificationMessageListener notificationPopupMgr;
	private ILayoutDatabase layoutDatabase;
	private ApplicationParameters applicationParams;
	private MessageConsumer messageConsumer;
    /**
     * Menu id given to the MenuDisplayer that start attaches to the header clock, so a click on
     * the clock opens this menu.
     */
    private static final String CLOCK_SHORTCUT_MENU_ID = "5.2";
    /**
     * Key under which register publishes this plug-in to other plug-ins.
     */
    public static final String NAME = "ApplicationGUIPlugin";
	private EKRRepository ekrRepository;
	private ProductionManager productionManager;
	private JobPreparationManagerListen jobPreparationManagerListen;
	private JobPreparationManagerChange jobPreparationManagerChange;
	private JobPreparationSaver jobPreparationSaver;

	
	@Override 
	public int register(IRegisterInterfaceManager interfaceMgr) 
	{
        interfaceMgr.registerInterface(NAME, this);
    	
    	SwingSelectorFactory swingSelectorFactory = new SwingSelectorFactoryImpl();
    	interfaceMgr.registerInterface(SwingSelectorFactory.class.getName(), swingSelectorFactory);
    	
    	
    	// The manager is created here rather than in start so that its saver already exists when
    	// it is published below; start supplies its collaborators later through setParameter.
    	preparationJobSaverManager = new PreparationJobSaverManager();
        // The saver is registered under the JobPreparationSaver class name, which is the same key
        // that connect later queries into jobPreparationSaver.
        interfaceMgr.registerInterface(PreparationJobSaver.class.getName(), preparationJobSaverManager.getPreparationJobSaver());

		// The plug-in framework receives this value as register's result.
		return 100;
	}
	
	
	@Override 
	public boolean connect(IQueryInterfaceManager interfaceMgr) 
	{
		// Each lookup runs even after an earlier one fails, so every service that can be found is
		// assigned, and a single missing service makes the whole result false.
		boolean connect = true;

		viewService = (ViewService) interfaceMgr.queryInterface(ViewService.class.getName());
		if (viewService == null)
		{
			connect = false;
		}

		editJobContext = (IEditJobContext) interfaceMgr.queryInterface(IEditJobContext.class.getName());
		if (editJobContext == null)
		{
			connect = false;
		}

		// The frame is looked up by the interface's NAME constant, not by a class name like most
		// services here.
		melvelorFrame = (IMelvelorFrame) interfaceMgr.queryInterface(IMelvelorFrame.NAME);
		if(melvelorFrame == null)
		{
			connect = false;			
		}	

		menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
		if(menuManager == null)
		{
			connect = false;			
		}	
		
        notificationMgr = (INotificationManager)	interfaceMgr.queryInterface(INotificationManager.NAME);
        if (notificationMgr == null) { connect = false; }

        machineStateProcessor = (MachineStateProcessor) interfaceMgr.queryInterface(MachineStateProcessor.class.getName());
        if (machineStateProcessor == null) { connect = false; }

        productionManager = (ProductionManager) interfaceMgr.queryInterface(ProductionManager.class.getName());
        if (productionManager == null) { connect = false; }

        jobPreparationManagerListen = (JobPreparationManagerListen) interfaceMgr.queryInterface(JobPreparationManagerListen.class.getName());
        if (jobPreparationManagerListen == null) { connect = false; }

        jobPreparationManagerChange = (JobPreparationManagerChange) interfaceMgr.queryInterface(JobPreparationManagerChange.class.getName());
        if (jobPreparationManagerChange == null) { connect = false; }

        jobPreparationSaver = (JobPreparationSaver) interfaceMgr.queryInterface(JobPreparationSaver.class.getName());
        if (jobPreparationSaver == null) { connect = false; }

        jobRepositories = (JobRepositorys) interfaceMgr.queryInterface(JobRepositorys.class.getName());
        if (jobRepositories == null) { connect = false; }

        productionJobUpdater = (ProductionJobUpdater) interfaceMgr.queryInterface(ProductionJobUpdater.class.getName());
        if (productionJobUpdater == null) { connect = false; }

        menuFocusService = (MenuFocusService) interfaceMgr.queryInterface(MenuFocusService.class.getName());
        if (menuFocusService == null) { connect = false; }

        preparationContextValidationPublisher = (PreparationContextValidationPublisher) interfaceMgr.queryInterface(PreparationContextValidationPublisher.class.getName());
        if (preparationContextValidationPublisher == null) { connect = false; }

		// The configuration delegate is keyed by the Instances.CONFIGURATION enum's string form.
		// start reads the central and motor parameter sets through it.
		configurationDataDelegate = (IParameterDataDelegate)interfaceMgr.queryInterface(Instances.CONFIGURATION.toString());
		if (configurationDataDelegate == null) { connect = false; }

								
        // The layout database is found under a literal plug-in name and later handed to the
        // notification popup.
        layoutDatabase = (ILayoutDatabase) interfaceMgr.queryInterface("LayoutDatabasePlugIn");
        if (layoutDatabase == null) { connect = false; }


        messageConsumer = (MessageConsumer) interfaceMgr.queryInterface(MessageConsumer.class.getName());
        if (messageConsumer == null) { connect = false; }

        ekrRepository = (EKRRepository) interfaceMgr.queryInterface(EKRRepository.class.getName());
        if (ekrRepository == null) { connect = false; }

		return connect;
	}
	
	@Override 
	public void start() 
	{
		// set oem logo if enabled
		ApplicationParametersFacade paramsFacade = new ApplicationParametersFacade();
		// Parameters are fetched again on each start, and the job-memory check and
		// getApplicationParams read this copy.
		applicationParams = paramsFacade.getApplicationParameters();
		// The company logo is replaced only when the OEM logo is selected and an icon label could
		// be built from its file under ICONS_PATH; otherwise the header keeps its current logo.
		if (applicationParams.getOemLogo().getIsSelected())		
		{		
			ELabel logo = TouchIcons.getIconLabel(ICONS_PATH, applicationParams.getOemLogo().getFilename());
			if (logo != null)
			{
				MelvelorHeaderPanel.getInstance().setCompanyLogo(logo);
			}
		}

	    // Status panels...
		boolean isAlignedRightToLeft = applicationParams == null ? false : applicationParams.getPrintUnitPanelAlignment().equals("right_to_left");
        // The alignment flag is true only when the print-unit panel alignment equals
        // "right_to_left" exactly; any other value, including a different case, gives false.
        machineStatusPanel = new MachineStatusPanel(true, isAlignedRightToLeft);
		machineStatusPanel.setToolTipText(I18N.getInstance().getString("melvelor.register.machinestatus.tooltip"));
		// Reconnected before the panel is placed in the header. shutdown undoes this with
		// disconnect and dispose.
		machineStatusPanel.reconnect();
        MelvelorHeaderPanel.getInstance().setMachineStatusPanel(machineStatusPanel);		

		ELabel appLabel = new ELabel(I18N.getInstance().getString("melvelor.general.product.name"));
		appLabel.setFont(MelvelorFont.MELVELOR_21_BOLD);
		MelvelorHeaderPanel.getInstance().setApplicationName(appLabel);
 
		speedPanel = new StatusPanel();
		// The speed panel listens to both the machine state and the speed value, and shutdown
		// removes these two listeners in reverse order.
		machineStateProcessor.addListener(speedPanel.getMachineStateListener());
		machineStateProcessor.getSpeedListenable().addListener(speedPanel.getSpeedListener());
		speedPanel.setToolTipText(I18N.getInstance().getString("melvelor.register.speedpanel.tooltip"));
        MelvelorHeaderPanel.getInstance().setApplicationStatusPanel(speedPanel);

        // Clock menu
        MelvelorHeaderPanel.getInstance().getClockComponent().addMouseListener(new MenuDisplayer(CLOCK_SHORTCUT_MENU_ID, null));	

        // job name in navigation
    	createJobNameListener();
        // Each "menu/selection/changed" notification arrives in notificationReceived and refreshes
        // the job name. createJobNameListener must run first because it caches editJobFacade,
        // which the refresh reads for edit forms.
        this.notificationMgr.addListener("menu/selection/changed", this);						
		// An initial refresh makes the path show the current job name before any event has
		// arrived.
		updateJobName4NavigationPath();
        
        // notification popups
        createNotificationMessageListener();

        // job list/memory
        handleJobList();
        // Also runs again from handleUserChangedEvent once the listener below is registered.
        handleJobMemory();
        // Registered with the menu manager, which is expected to call handleUserChangedEvent when
        // the user changes.
        menuManager.addUserChangedListener(this);

        // The hourglass panel is set only when the frame's content pane is a JPanel; otherwise it
        // is left as it was.
        if (melvelorFrame.getContentPane() instanceof JPanel)
        {
          HourGlassExecutor.setSandClockPanel( (JPanel) melvelorFrame.getContentPane() );
        }
                

        // Each selector and manager from here on is started in start and shut down in shutdown.
        preparationStateController = new PreparationStateFormSelector(jobRepositories, jobPreparationManagerListen, menuManager);
        preparationStateController.start();
        
        
		productionStateFormSelector = new ProductionStateFormSelector(jobRepositories, productionManager, menuManager);
		productionStateFormSelector.start();
		
		jobRepositoryFormSelector = new JobRepositoryFormSelector(jobRepositories, productionManager, menuManager);
		jobRepositoryFormSelector.start();
		
		// The job repositories, their enabled states from the view service, both preparation
		// manager views and the saver found in connect are supplied before the manager starts.
		preparationJobSaverManager.setParameter(jobRepositories, viewService.getJobRepositoriesEnabledSupporteds(), jobPreparationManagerListen, jobPreparationManagerChange, jobPreparationSaver);
		preparationJobSaverManager.start();
        
		preparationFocusListener = new PreparationFocusListener();
		// The focus listener receives the same saver instance that register published and that
		// shutdown saves.
		preparationFocusListener.setParameter(jobPreparationManagerListen, productionJobUpdater, preparationJobSaverManager.getPreparationJobSaver(), viewService, menuFocusService);
		preparationFocusListener.start();
		
		preparationValidationManager = new PreparationValidationManager();
		// Validation is wired between menu focus changes and the validation publisher found in
		// connect.
		preparationValidationManager.setParameter(menuFocusService, preparationContextValidationPublisher);
		preparationValidationManager.start();

		
        // remove AME menu from navigation-tree, if not enabled
        IParameterSet globalConfig =  configurationDataDelegate.getParameterSet("ZentraleKonfig");
        // The AME zero-position menu survives only when this "ZentraleKonfig" value is exactly 1;
        // for example, 0 or 2 removes AmrSeparatePrintunitForm from the menu.
        boolean ameZeroPositionEnabled = (globalConfig.get("formular_ame_zero_position_enable")).intValue() == 1;
        if (!ameZeroPositionEnabled)
        {
        	menuManager.removeMenu(AmrSeparatePrintunitForm.class);
        }            		
		
        // remove positioning menu if no motor has presetting enabled
		List<IParameterSet> motorConfig = configurationDataDelegate.getAllParameterSets("MotorParam");
		// The positions menu stays when any motor parameter set has either presetting flag equal
		// to 1. An empty motor list leaves the flag false, so the menu is removed.
		boolean presettingEnabled = false;
		for (IParameterSet paramSet : motorConfig)
		{
			if((paramSet.get("presetting_enable_l")).intValue() == 1 || (paramSet.get("presetting_enable_s")).intValue() == 1)
			{ 
				presettingEnabled = true;				
				// The first enabled motor is enough, so the remaining sets are not checked.
				break;
			}
		}
		if (!presettingEnabled)
		{
			menuManager.removeMenu(PositionsForm.class);
		}
		
		// remove EKR menu if no EKR is enabled
		boolean atLeastOneEKREnabled = false;
		// The flag is overwritten for each EKR and the loop stops at the first enabled one. With
		// an empty EKR list the flag stays false and the EKR60 menu is removed.
		for (EKR ekr : ekrRepository.getEKRList()) {
			atLeastOneEKREnabled = (Boolean) ekr.getEnabledListenable().readAdmitNullValue();
			if (atLeastOneEKREnabled) {
				break;
			}
		}
		if (!atLeastOneEKREnabled) {
			menuManager.removeMenu(EKR60Form.class);
		}
		

		// Set last so that shutdown only tears down a start that completed.
		isStarted  = true;
	}

	private void handleJobList() 
	{
		// When the job list is not ENABLED, its menu entry is disabled and the job-memory menu is
		// shown in its place.
		JobListRepository jobListRepository = jobRepositories.getJobListRepository();
		EnabledSupported enabledSupported = (EnabledSupported)jobListRepository.getEnabledSupportedListenable().readAdmitNullValue();

		if (!enabledSupported.equals(EnabledSupported.ENABLED))
		{
			menuManager.setEnabled(JobListForm.class, false);
			menuManager.showMenu(menuManager.getMenuId(JobMemoryForm.class));
        }
	}	

	private void handleJobMemory() 
	{
		// Disables the job-memory entry when the application parameters say memory is unavailable
		// or its repository is not ENABLED. This method only disables the entry and never
		// re-enables it.
		boolean isJobMemory = applicationParams.getJobMemory().getIsAvailable();
		JobMemoryRepository jobMemoryRepository = jobRepositories.getJobMemoryRepository();
		EnabledSupported enabledSupported = (EnabledSupported)jobMemoryRepository.getEnabledSupportedListenable().readAdmitNullValue();

		if (!isJobMemory || !enabledSupported.equals(EnabledSupported.ENABLED))
		{
			menuManager.setEnabled(JobMemoryForm.class, false);
		} 
	}	

	private void createNotificationMessageListener()
	{
		// The popup gets a null owner when the frame's window is not a Frame.
		Frame owner = null;
        if (melvelorFrame.getWindow() instanceof Frame)
        {
            owner = (Frame)melvelorFrame.getWindow();
        }		
		NotificationMessagePopup popup = new NotificationMessagePopup(owner, layoutDatabase);
        notificationPopupMgr = new NotificationMessageListener(popup);
    	// Both message lists feed the same popup listener. The second argument, false, is passed
    	// unchanged to addListener.
    	messageConsumer.getFailureMessageList().getNewMessageListenable().addListener(notificationPopupMgr, false);
    	messageConsumer.getNotificationMessageList().getNewMessageListenable().addListener(notificationPopupMgr, false);
	}

	private void createJobNameListener()
	{
        // Preparation-state and production-state changes both trigger refreshes of the job name in
        // the navigation path.
        jobPreparationManagerListen.getPrepareStateListenable().addListener(prepareStateListener);
        this.productionManager.getProductionStateListenable().addListener(productionStateListener);
        // The edit job's attributes are cached here and read on each refresh while an edit form is
        // selected.
        this.editJobFacade = editJobContext.getJobAttributes();				
	}

	/**
	 * Each removal is guarded by a null check, so it only touches services that connect actually
	 * found.
	 */
	private void removeJobNameListener()
	{
		if (productionManager != null)
	        productionManager.getProductionStateListenable().removeListener(productionStateListener);
		if (jobPreparationManagerListen != null)
			jobPreparationManagerListen.getPrepareStateListenable().removeListener(prepareStateListener);
	}

    /**
     * Only a change to the prepare state triggers a refresh; other preparation states leave the
     * path unchanged.
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener =
        new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>()
        {	                    
            public void changed( final JobPreparationManagerListen.JobPreparationState property )
        	{
                if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare)
                {
                	updateJobName4NavigationPath();
                }
        	}
        };
        
	/**
	 * Every production state change triggers a refresh, because the running job can appear or
	 * disappear.
	 */
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener =
		new Listenable.Listener<ProductionManager.ProductionState>()
	    {
			public void changed(ProductionManager.ProductionState productionState)
			{
				updateJobName4NavigationPath();            					
			}
	    };

	/**
	 * The job name comes from the selected form. Edit-job forms show the edited job's name, and
	 * production forms show the running job only while production is started. Any other form gives
	 * an empty name.
	 */
	private void updateJobName4NavigationPath()
	{
		String jobName = "";

		IForm form = menuManager.getForm(menuManager.getSelectedMenuId());
		if (form instanceof AbstractEditJobBusinessForm)
		{
			// edit job mode
			jobName = (String)editJobFacade.getNameProperty().getValueListenable().readAdmitNullValue();
		} else if (form instanceof AbstractJobProductionForm)
		{
			// production mode
			ProductionManager.ProductionState state = (ProductionManager.ProductionState) productionManager.getProductionStateListenable().readAdmitNullValue();
			JobFacade runningJob = null;
			if (state instanceof ProductionManager.ProductionStateStarted)
			{
				runningJob = ((ProductionManager.ProductionStateStarted)state).getProductionJob();
			} 
			if (runningJob != null)
			{
				jobName = runningJob.getJob().getName();
			}
		}
		// With an empty name the path addition is just ":  ". If the edit-job name property holds
		// null, string concatenation produces ":  null".
		melvelorFrame.setPathAdditionString(":  " + jobName );
	}
		
	
	@Override 
	public boolean isStarted() 
	{
		return isStarted; 
	}	

	
	/**
	 * The shutdown decision depends entirely on the user's answer to the question dialog.
	 */
	@Override 
	public boolean canShutdown() 
	{
		boolean doShutdown = true;
		doShutdown = canShutdownApplication();
		return doShutdown; 
	}
	
	private boolean canShutdownApplication()
	{
		boolean result = true;
			
		// A job counts as running only when the state is ProductionStateStarted and that state has
		// a production job.
		ProductionManager.ProductionState state = (ProductionManager.ProductionState) productionManager.getProductionStateListenable().readAdmitNullValue();
		JobFacade runningJob = null;
		if (state instanceof ProductionManager.ProductionStateStarted)
		{
			runningJob = ((ProductionManager.ProductionStateStarted)state).getProductionJob();
		} 
		
		String title = "";
		String text = "";
		String okText = null;
		String cancelText = null;
		
        I18N i18n = I18N.getInstance();
		// With a running job, null button texts are passed, and only the warning title and text
		// are set. Otherwise explicit ok and cancel texts are used.
		if (runningJob != null)
		{
			title = i18n.getString("melvelor.register.application.shutdown.runningjob.title");
			text = I18N.getInstance().getString("melvelor.register.application.shutdown.runningjob.text");
		}
		else
		{
			title = i18n.getString("melvelor.register.application.shutdown.application.title");
			text = i18n.getString("melvelor.register.application.shutdown.application.text");			
			okText = I18N.getInstance().getString("melvelor.register.application.shutdown.ok");
			cancelText = I18N.getInstance().getString("melvelor.register.application.shutdown.cancel");
		}
		
		AbstractDialog.ResultCode rc = DialogFactory.showQuestionDialog(title, text, okText, cancelText);
		// Only a dialog result code of 1 allows shutdown; any other code, such as a cancel, keeps
		// the application running.
		if (rc.getCode() == 1)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}
	
	@Override 
	public void shutdown() 
	{
		// Skipped unless start completed, and the flag is cleared at the end, so a second call
		// does nothing.
		if (isStarted())
		{
			// The prepared job is saved before any listener or manager is shut down, so the save
			// still runs with the services wired in start.
			preparationJobSaverManager.getPreparationJobSaver().save();
			
			this.messageConsumer.getFailureMessageList().getNewMessageListenable().removeListener(notificationPopupMgr);
			this.messageConsumer.getNotificationMessageList().getNewMessageListenable().removeListener(notificationPopupMgr);
			removeJobNameListener();
			menuManager.removeUserChangedListener(this);

			machineStateProcessor.getSpeedListenable().removeListener(speedPanel.getSpeedListener());
			machineStateProcessor.removeListener(speedPanel.getMachineStateListener());
			// Disconnected before dispose, which reverses the reconnect done in start.
			machineStatusPanel.disconnect();
			machineStatusPanel.dispose();
			speedPanel.dispose();
			
			
			// Managers and selectors are shut down only after the header panels and listeners are
			// detached.
			preparationJobSaverManager.shutdown();

			this.preparationStateController.shutdown();
			
			productionStateFormSelector.shutdown();
			jobRepositoryFormSelector.shutdown();
			preparationFocusListener.shutdown();
			preparationValidationManager.shutdown();
			
			isStarted  = false;
		}
	}

	/**
	 * Triggered by the "menu/selection/changed" notification registered in start, so the path
	 * follows the selected form.
	 */
	@Override 
	public void notificationReceived(NotificationEvent event) 
	{
		updateJobName4NavigationPath();		
	}


	/**
	 * On a user change, job-memory availability is checked again, which can only disable the menu
	 * entry.
	 */
	@Override
    public void handleUserChangedEvent()
	{
		handleJobMemory();		
    }
	

	/**
	 * Returns null before the first start, because the parameters are loaded there.
	 */
	public ApplicationParameters getApplicationParams() {
		return applicationParams;
	}
	
}
