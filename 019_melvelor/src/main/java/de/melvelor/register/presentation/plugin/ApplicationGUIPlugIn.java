/*
 * Wires the application's main window to the machine, job preparation and production services
 * through the plug-in lifecycle. start depends on register and connect having run first: register
 * creates the preparation saver manager, connect stores each looked-up service in a field, and
 * start uses both without null checks. start fills the header (logo, machine status, speed panel,
 * clock, application name), keeps the navigation path showing the current job name, wires message
 * popups, enables, disables or removes menus from parameters and configuration, and starts the
 * form selectors, saver manager and focus listener. The job name is refreshed on menu selection
 * changes, on every production state change and when preparation enters its prepare state.
 * shutdown undoes start only if start completed, and canShutdown asks the user first.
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
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.ApplicationParametersFacade;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.jobcontext.IEditJobContext;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobprepare.JobPreparationSaver;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.persistence.generated.ApplicationParameters;
import de.melvelor.register.persistence.parameter.IParameterDataDelegate;
import de.melvelor.register.persistence.parameter.Instances;
import de.melvelor.register.presentation.StatusPanel;
import de.melvelor.register.presentation.bean.MachineStatusPanel;
import de.melvelor.register.presentation.bean.SwingSelectorFactoryImpl;
import de.melvelor.register.presentation.form.jobmgr.JobListForm;
import de.melvelor.register.presentation.form.jobmgr.JobMemoryForm;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.form.prod.AbstractJobProductionForm;
import de.melvelor.register.presentation.form.service.partialmarkfield.AmrSeparatePrintunitForm;
import de.melvelor.register.presentation.menu.focusservice.MenuFocusService;
import de.melvelor.register.presentation.message.NotificationMessageListener;
import de.melvelor.register.presentation.preparation.PreparationJobSaver;
import de.melvelor.register.presentation.preparation.PreparationJobSaverManager;
import de.melvelor.register.presentation.preparation.PreparationStateFormSelector;
import de.melvelor.register.presentation.preparation.focuslistener.PreparationFocusListener;
import de.melvelor.register.presentation.production.ProductionJobUpdater;
import de.melvelor.register.presentation.productionstate.JobRepositoryFormSelector;
import de.melvelor.register.presentation.productionstate.ProductionStateFormSelector;
import de.melvelor.register.presentation.view.ViewService;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.taskcaller.TaskCaller;
import de.melvelor.register.taskcaller.TaskCallerWriter;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.TouchIcons;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.uibuilder.uibuild.SwingSelectorFactory;
import de.melvelor.commons.i18n.I18N;

import javax.swing.JPanel;

public class ApplicationGUIPlugIn implements IPlugIn, INotificationListener,
		IUserChangedListener {

	/**
	 * Folder prefix handed to TouchIcons together with the configured OEM logo file name.
	 */
	static final String ICONS_PATH = "icons/";

	/**
	 * indicates if start() was called and shutdown() will be executed.
	 */
	private boolean isStarted = false;

	/**
	 * The frame, menu manager and view service are filled by connect and used from start onwards.
	 */
	private IMelvelorFrame melvelorFrame;
	private MenuManager menuManager;
	private ViewService viewService;

	/**
	 * The three form selectors and the focus listener are created in start and stopped in
	 * shutdown; the saver manager is created earlier, in register.
	 */
	private JobRepositoryFormSelector jobRepositoryFormSelector;
	private ProductionStateFormSelector productionStateFormSelector;
	private PreparationStateFormSelector preparationStateController;
	private PreparationJobSaverManager preparationJobSaverManager;
	private ProductionJobUpdater productionJobUpdater;
	private PreparationFocusListener preparationFocusListener;
	private MenuFocusService menuFocusService;
	private IParameterDataDelegate configurationDataDelegate;

	/**
	 * Header widgets built in start; shutdown detaches them from the machine and disposes them.
	 */
	private MachineStatusPanel machineStatusPanel;
	private StatusPanel speedPanel;
	private Machine machine;

	private JobPreparationManagerListen jobPreparationManagerListen;
	private JobPreparationManagerChange jobPreparationManagerChange;
	private JobPreparationSaver jobPreparationSaver;

	/**
	 * The edit context comes from connect, while both JobAttributes fields are set in
	 * createJobNameListener and supply the name shown in the navigation path.
	 */
	private IEditJobContext editJobContext;
	private JobAttributes editJobFacade;
	private JobAttributes runningJobFacade;

	private INotificationManager notificationMgr;
	private JobRepositorys jobRepositories;

	private NotificationMessageListener notificationPopupMgr;

	/**
	 * Read in start and kept for handleJobMemory, which runs again on each user change; null until
	 * start runs.
	 */
	private ApplicationParameters applicationParams;

	private MessageConsumer messageConsumer;

	/**
	 * Menu opened through a MenuDisplayer when the header clock is clicked.
	 */
	private static final String CLOCK_SHORTCUT_MENU_ID = "5.2";

	/**
	 * Key under which register publishes this plug-in.
	 */
	public static final String NAME = "ApplicationGUIPlugin";

	private ProductionManager productionManager;

	private TaskCallerWriter taskCallerWriter;

	/**
	 * Publishes this plug-in under NAME, a new SwingSelectorFactoryImpl under the
	 * SwingSelectorFactory class name, and the saver of a freshly created
	 * PreparationJobSaverManager under the PreparationJobSaver class name. The manager is kept in
	 * a field because start configures it and shutdown stops it. Returns 100 to the plug-in
	 * framework.
	 */
	@Override
	public int register(IRegisterInterfaceManager interfaceManager) {
		interfaceManager.registerInterface(NAME, this);
		SwingSelectorFactory swingSelectorFactory = new SwingSelectorFactoryImpl();
		interfaceManager.registerInterface(
				SwingSelectorFactory.class.getName(), swingSelectorFactory);
		preparationJobSaverManager = new PreparationJobSaverManager();
		interfaceManager.registerInterface(
				PreparationJobSaver.class.getName(),
				preparationJobSaverManager.getPreparationJobSaver());

		return 100;
	}

	/**
	 * Looks up each required service and stores it; a missing one makes the result false but does
	 * not stop the remaining lookups, so every service that can be found is still stored. start
	 * later uses these fields without null checks.
	 */
	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		boolean connect = true;

		viewService = (ViewService) interfaceManager
				.queryInterface(ViewService.class.getName());
		if (viewService == null) {
			connect = false;
		}
		editJobContext = (IEditJobContext) interfaceManager
				.queryInterface(IEditJobContext.class.getName());
		if (editJobContext == null) {
			connect = false;
		}
		// The frame and the notification manager are looked up under their NAME constants, not
		// under a class name like the other services.
		melvelorFrame = (IMelvelorFrame) interfaceManager
				.queryInterface(IMelvelorFrame.NAME);
		if (melvelorFrame == null) {
			connect = false;
		}
		menuManager = (MenuManager) interfaceManager
				.queryInterface(MenuManager.class.getName());
		if (menuManager == null) {
			connect = false;
		}
		notificationMgr = (INotificationManager) interfaceManager
				.queryInterface(INotificationManager.NAME);
		if (notificationMgr == null) {
			connect = false;
		}
		machine = (Machine) interfaceManager.queryInterface(Machine.class
				.getName());
		if (machine == null) {
			connect = false;
		}
		productionManager = (ProductionManager) interfaceManager
				.queryInterface(ProductionManager.class.getName());
		if (productionManager == null) {
			connect = false;
		}
		jobPreparationManagerListen = (JobPreparationManagerListen) interfaceManager
				.queryInterface(JobPreparationManagerListen.class.getName());
		if (jobPreparationManagerListen == null) {
			connect = false;
		}
		jobPreparationManagerChange = (JobPreparationManagerChange) interfaceManager
				.queryInterface(JobPreparationManagerChange.class.getName());
		if (jobPreparationManagerChange == null) {
			connect = false;
		}
		jobPreparationSaver = (JobPreparationSaver) interfaceManager
				.queryInterface(JobPreparationSaver.class.getName());
		if (jobPreparationSaver == null) {
			connect = false;
		}

		jobRepositories = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
		if (jobRepositories == null) {
			connect = false;
		}

		productionJobUpdater = (ProductionJobUpdater) interfaceManager
				.queryInterface(ProductionJobUpdater.class.getName());
		if (productionJobUpdater == null) {
			connect = false;
		}

		menuFocusService = (MenuFocusService) interfaceManager.queryInterface(MenuFocusService.class.getName());
		if (menuFocusService == null) {
			connect = false;
		}

		taskCallerWriter = (TaskCallerWriter) interfaceManager.queryInterface(
				TaskCallerWriter.class.getName());
		if (taskCallerWriter == null) {
			connect = false;
		}

		// The configuration delegate is keyed by the string form of Instances.CONFIGURATION; start
		// reads the global parameter set from it.
		configurationDataDelegate = (IParameterDataDelegate) interfaceManager.queryInterface(Instances.CONFIGURATION.toString());
		if(configurationDataDelegate == null) {
			connect = false;
		}

		return connect;
	}

	/**
	 * Builds the header first, then the job-name and message listeners and the menu enablement,
	 * then starts the selectors, saver manager and focus listener. isStarted is set only at the
	 * very end, so if any step throws, shutdown skips all of its cleanup.
	 */
	@Override
	public void start() {
		
		ApplicationParametersFacade paramsFacade = new ApplicationParametersFacade();
		applicationParams = paramsFacade.getApplicationParameters();

		// The company logo is replaced only when the OEM logo is selected and TouchIcons returns a
		// label; otherwise setCompanyLogo is not called.
		if (applicationParams.getOemLogo().getIsSelected()) {
			ELabel logo = TouchIcons.getIconLabel(ICONS_PATH, applicationParams
					.getOemLogo().getFilename());
			if (logo != null) {
				MelvelorHeaderPanel.getInstance().setCompanyLogo(logo);
			}
		}

		// Only the exact string right_to_left selects right-to-left layout; equals is
		// case-sensitive, so any other value gives left-to-right.
		boolean isAlignedRightToLeft = applicationParams == null ? false :
					applicationParams.getPrintUnitPanelAlignment().equals("right_to_left");

		// -- icons status panel with connections to the statemachine
		machineStatusPanel = new MachineStatusPanel(true, isAlignedRightToLeft);
		machineStatusPanel.setToolTipText(I18N.getInstance().getString(
				"melvelor.register.machinestatus.tooltip"));
		// Paired with disconnect in shutdown.
		machineStatusPanel.reconnect();
		MelvelorHeaderPanel.getInstance().setMachineStatusPanel(
				machineStatusPanel);
		// header -> Name
		ELabel appLabel = new ELabel(I18N.getInstance().getString(
				"melvelor.general.product.name"));
		appLabel.setFont(MelvelorFont.MELVELOR_21_BOLD);
		MelvelorHeaderPanel.getInstance().setApplicationName(appLabel);
		// Statuspanel -> connect runlight and speed to the statemachine
		speedPanel = new StatusPanel();
		// shutdown removes the listeners it gets from these same getters, so removal works only if
		// they return the objects added here.
		machine.addListener(speedPanel.getMachineStateListener());
		machine.getSpeedListenable().addListener(speedPanel.getSpeedListener());
		speedPanel.setToolTipText(I18N.getInstance().getString(
				"melvelor.register.speedpanel.tooltip"));
		MelvelorHeaderPanel.getInstance()
				.setApplicationStatusPanel(speedPanel);
		// clock -> call clock input popup
		MelvelorHeaderPanel.getInstance().getClockComponent()
				.addMouseListener(new MenuDisplayer(CLOCK_SHORTCUT_MENU_ID, null));

		// Must run before updateJobName4NavigationPath, because it sets editJobFacade and
		// runningJobFacade, which the update reads.
		createJobNameListener();
		// finally update the name
		notificationMgr.addListener("menu/selection/changed", this);
		// Sets the initial path text for the menu selected at startup.
		updateJobName4NavigationPath();

		createNotificationMessageListener();

		handleJobList();

		handleJobMemory();

		menuManager.addUserChangedListener(this);

		// The hourglass panel is set only when the content pane is a JPanel.
		if (melvelorFrame.getContentPane() instanceof JPanel) {
			HourGlassExecutor.setSandClockPanel((JPanel) melvelorFrame.getContentPane());
		}

		// Each selector is started right after it is created and is shut down again in shutdown.
		preparationStateController = new PreparationStateFormSelector(jobRepositories, jobPreparationManagerListen, menuManager);
		preparationStateController.start();
		productionStateFormSelector = new ProductionStateFormSelector(jobRepositories, productionManager, menuManager);
		productionStateFormSelector.start();
		jobRepositoryFormSelector = new JobRepositoryFormSelector(jobRepositories,
				productionManager, menuManager);
		jobRepositoryFormSelector.start();

		// The saver manager created in register receives its collaborators only now, after connect
		// has found them, and is started afterwards.
		preparationJobSaverManager.setParameter(jobRepositories, viewService.getJobRepositoriesEnabledSupporteds(),
				jobPreparationManagerListen, jobPreparationManagerChange,
				jobPreparationSaver);
		preparationJobSaverManager.start();

		// The focus listener receives the saver from the manager configured just above, together
		// with services from connect.
		preparationFocusListener = new PreparationFocusListener();
		preparationFocusListener.setParameter(jobPreparationManagerListen,
				productionJobUpdater,
				preparationJobSaverManager.getPreparationJobSaver(),
				viewService,
				menuFocusService);
		preparationFocusListener.start();

		// Tasks handed to the TaskCallerWriter are scheduled by HourGlassExecutor, whose panel was
		// set above.
		TaskCaller hourglassTaskCaller = new TaskCaller() {
			@Override
			public void call(HourGlassExecutor.TaskWithPostAction task) {
				HourGlassExecutor.scheduleTask(task);
			}
		};

		taskCallerWriter.setTaskCaller(hourglassTaskCaller);

		// The AmrSeparatePrintunitForm menu stays only when formular_ame_zero_position_enable in
		// the ZentraleKonfig set equals 1; for example, 0 or 2 removes it.
		IParameterSet globalConfig = configurationDataDelegate.getParameterSet("ZentraleKonfig");
		boolean ameZeroPositionEnabled = globalConfig.get("formular_ame_zero_position_enable").intValue() == 1;
		if (!ameZeroPositionEnabled) {
			menuManager.removeMenu(AmrSeparatePrintunitForm.class);
		}

		isStarted = true;
	}

	/**
	 * Any value other than ENABLED disables the job list menu and shows the job memory menu in its
	 * place.
	 */
	private void handleJobList() {
		JobListRepository jobListRepository = jobRepositories.getJobListRepository();
		EnabledSupported enabledSupported = (EnabledSupported)jobListRepository.getEnabledSupportedListenable().readAdmitNullValue();
		if (!enabledSupported.equals(EnabledSupported.ENABLED)) {
			menuManager.setEnabled(JobListForm.class, false);
			menuManager.showMenu(menuManager.getMenuId(JobMemoryForm.class));
		}
	}

	/**
	 * Disables the job memory menu when the parameters mark job memory unavailable or its
	 * repository is not ENABLED. It only ever disables, so a later call with both conditions met
	 * does not re-enable the menu.
	 */
	private void handleJobMemory() {
		boolean isJobMemory = applicationParams.getJobMemory().getIsAvailable();
		JobMemoryRepository jobMemoryRepository = jobRepositories.getJobMemoryRepository();
		EnabledSupported enabledSupported = (EnabledSupported)jobMemoryRepository.getEnabledSupportedListenable().readAdmitNullValue();
		if (!isJobMemory || !enabledSupported.equals(EnabledSupported.ENABLED)) {
			menuManager.setEnabled(JobMemoryForm.class, false);
		}
	}

	/**
	 * Registers one NotificationMessageListener on both the failure and the notification message
	 * lists; shutdown removes it from both. The consumer comes from the InterfaceManager
	 * singleton, so its absence does not affect connect's result.
	 */
	private void createNotificationMessageListener() {
		// binding zur Anzeige der Fehlermeldungen und Notifications
		this.notificationPopupMgr = new NotificationMessageListener();
		messageConsumer = (MessageConsumer) InterfaceManager.getInstance().queryInterface(MessageConsumer.class.getName());
		messageConsumer.getFailureMessageList().getNewMessageListenable().addListener(notificationPopupMgr, false);
		messageConsumer.getNotificationMessageList().getNewMessageListenable().addListener(notificationPopupMgr, false);
	}

	/**
	 * Adds the production and preparation state listeners and caches the job attributes of the
	 * edited and the production job. The production job context comes from the InterfaceManager
	 * singleton rather than from connect.
	 */
	private void createJobNameListener() {
		IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();

		jobPreparationManagerListen.getPrepareStateListenable().addListener(prepareStateListener);

		productionManager.getProductionStateListenable().addListener(productionStateListener);

		this.editJobFacade = this.editJobContext.getJobAttributes();
		IProductionJobContext productionJobContext = (IProductionJobContext)interfaceManager.queryInterface(IProductionJobContext.class.getName());
		this.runningJobFacade = productionJobContext.getJobAttributes();
	}

	/**
	 * The null checks let this run even when connect left a service unset.
	 */
	private void removeJobNameListener() {
		if (this.productionManager != null) {
			this.productionManager.getProductionStateListenable().removeListener(this.productionStateListener);
		}

		if (this.jobPreparationManagerListen !=null) {
			this.jobPreparationManagerListen.getPrepareStateListenable().removeListener(this.prepareStateListener);
		}
	}

	/**
	 * The actual job name is shown in the Application frame to signalize the
	 * controller which job is currently in production or which job is currently
	 * edited.
	 */
	private void updateJobName4NavigationPath() {

		String jobName = "";
		// get the actual job name
		IForm form = this.menuManager.getForm(this.menuManager
				.getSelectedMenuId());
		// An edit form shows the edited job's name. A production form shows the running job's name
		// only while runningJobFacade is valid and the production state is ProductionStateStarted
		// with a non-null job. For example, a production form with production not started sets the
		// path text to the prefix alone, with an empty name.
		if (form instanceof AbstractEditJobBusinessForm) {
			jobName = this.editJobFacade.getName();
		} else if (form instanceof AbstractJobProductionForm) {
			if (this.runningJobFacade.isValid()) {
				ProductionManager.ProductionState state = (ProductionManager.ProductionState) productionManager.getProductionStateListenable().readAdmitNullValue();
				JobFacade runningJob = null;
				if (state instanceof ProductionManager.ProductionStateStarted) {
					runningJob = ((ProductionManager.ProductionStateStarted)state).getProductionJob();
				}
				if (runningJob != null) {
					jobName = runningJob.getJob().getName();
				}
			}
		}

		// change the navigation path
		this.melvelorFrame.setPathAdditionString(":  " + jobName);
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * The answer comes only from the user's reply to the dialog in canShutdownApplication.
	 */
	@Override
	public boolean canShutdown() {
		boolean doShutdown = true;

		doShutdown = canShutdownApplication();

		return doShutdown;
	}

	/**
	 * Prompts the user if the application can closed.
	 *
	 * @return true - if the application can really be closed, false otherwise.
	 */
	private boolean canShutdownApplication() {
		boolean result = true;

		ProductionManager.ProductionState state = (ProductionManager.ProductionState) productionManager.getProductionStateListenable().readAdmitNullValue();
		JobFacade runningJob = null;
		// A running job exists only when the state is ProductionStateStarted and it returns a
		// non-null job.
		if (state instanceof ProductionManager.ProductionStateStarted) {
			runningJob = ((ProductionManager.ProductionStateStarted)state).getProductionJob();
		}
		String title = "";
		String text = "";
		String okText = null;
		String cancelText = null;
		I18N i18n = I18N.getInstance();
		// With a running job the dialog gets its own title and text but null button labels;
		// without one it also gets explicit OK and cancel texts.
		if (runningJob !=null) {
			title = i18n.getString("melvelor.register.application.shutdown.runningjob.title");
			text = I18N.getInstance().getString(
					"melvelor.register.application.shutdown.runningjob.text");
		} else {
			title = i18n.getString("melvelor.register.application.shutdown.application.title");
			text = i18n.getString("melvelor.register.application.shutdown.application.text");
			okText = I18N.getInstance().getString(
					"melvelor.register.application.shutdown.ok");
			cancelText = I18N.getInstance().getString(
					"melvelor.register.application.shutdown.cancel");

		}
		AbstractDialog.ResultCode rc = DialogFactory.showQuestionDialog(title,  text, okText, cancelText);
		// Only result code 1 allows the shutdown; any other code keeps the application running.
		if (rc.getCode() == 1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Does nothing unless start completed. The preparation saver is saved first, while all
	 * listeners are still attached; then listeners and widgets are detached and the helpers
	 * started in start are shut down. isStarted is cleared last, so a second call does nothing.
	 */
	@Override
	public void shutdown() {
		if (this.isStarted()) {
			preparationJobSaverManager.getPreparationJobSaver().save();
			messageConsumer.getFailureMessageList().getNewMessageListenable().removeListener(notificationPopupMgr);
			messageConsumer.getNotificationMessageList().getNewMessageListenable().removeListener(notificationPopupMgr);

			removeJobNameListener();
			menuManager.removeUserChangedListener(this);
			this.machine.getSpeedListenable().removeListener(this.speedPanel.getSpeedListener());
			this.machine.removeListener(this.speedPanel.getMachineStateListener());
			this.machineStatusPanel.disconnect();
			this.machineStatusPanel.dispose();
			this.speedPanel.dispose();
			this.preparationJobSaverManager.shutdown();
			this.preparationStateController.shutdown();
			this.productionStateFormSelector.shutdown();
			this.jobRepositoryFormSelector.shutdown();
			this.preparationFocusListener.shutdown();

			this.isStarted = false;
		}
	}

	// ------------------------------------------------------------------------
	// - INotificationListener
	public void notificationReceived(NotificationEvent event) {
		updateJobName4NavigationPath();
	}

	/**
	 * Refreshes the job name on every production state change, whatever the new state is.
	 */
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
		@Override
		public void changed(ProductionManager.ProductionState productionState) {
			updateJobName4NavigationPath();
		}
	};

	/**
	 * Only a change to a JobPreparationStatePrepare state refreshes the job name; other
	 * preparation states are ignored.
	 */
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
		@Override
		public void changed(JobPreparationManagerListen.JobPreparationState property) {
			if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
				updateJobName4NavigationPath();
			}
		}};

		// ------------------------------------------------------------------------
		// - IUserChangedListener
		public void handleUserChangedEvent() {
			handleJobMemory();
		}

		/**
		 * Returns null until start has run.
		 */
		public ApplicationParameters getApplicationParams() {
			return applicationParams;
		}
}
