/*
 * Wires the application's main window to the job, production and machine services it gets from the
 * plug-in framework. register publishes a selector factory and a preparation job saver. connect
 * looks up the collaborators and reports failure if any is missing. start builds the header (logo,
 * product name, machine status and speed panels), attaches listeners and helper selectors, and
 * removes menus for features the configuration does not enable. shutdown saves the prepared job
 * and then undoes that work. Fields set in register and connect are read later, so the calls must
 * come in that order.
 */
package de.melvelor.register.presentation.plugin;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.MelvelorHeaderPanel;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.IForm;
import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.accounting.IAccountingService;
import de.melvelor.framework.core.accounting.UserChangedEvent;
import de.melvelor.framework.core.menu.MenuDisplayer;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.domain.business.ApplicationParametersFacade;
import de.melvelor.register.domain.business.IApplicationParametersFacade;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationState;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationStatePrepare;
import de.melvelor.register.job.jobprepare.JobPreparationSaver;
import de.melvelor.register.jobvalidation.PreparationContextValidationPublisher;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.presentation.bean.MachineStatusPanel;
import de.melvelor.register.presentation.bean.SwingSelectorFactoryImpl;
import de.melvelor.register.presentation.form.jobmgr.JobListForm;
import de.melvelor.register.presentation.form.jobmgr.JobMemoryForm;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.form.prod.AbstractJobProductionForm;
import de.melvelor.register.presentation.form.prod.ekr.FormCON600;
import de.melvelor.register.presentation.form.prod.ekr.FormProCom60;
import de.melvelor.register.presentation.form.prod.PositionsForm;
import de.melvelor.register.presentation.form.prod.trend.TrendForm;
import de.melvelor.register.presentation.form.service.partialdotmarkfield.DotMarkDummyForm;
import de.melvelor.register.presentation.form.service.partialmarkfield.AmrSeparatePrintunitForm;
import de.melvelor.register.presentation.help.HelpActionListener;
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
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.TouchIcons;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.utils.HourGlassExecutor;
import de.melvelor.uibuilder.uibuild.SwingSelectorFactory;

import java.awt.Font;
import java.awt.Frame;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Plugin for displaying and handling GUI of the application.
 */
public class ApplicationGUIPlugIn implements IPlugIn {

    /**
     * The (relative) path to the icons for this application.
     */
    static final String ICONS_PATH = "icons/";
    
    /** Flag, if the plugin was started. */
    private boolean isStarted = false;

    /**
     * Main frame: its path text shows the job name, its content pane hosts the hourglass, and its
     * window owns the notification popup.
     */
    private IMelvelorFrame         melvelorFrame;
    
    /**
     * Used to read the selected menu item, find forms by menu id, and enable, show or remove
     * menus.
     */
    private MenuManager            menuManager;
    
    /**
     * Supplies the enabled-supported listenables of the job repositories to the preparation saver
     * and is passed to the focus listener.
     */
    private ViewService            viewService;

    /**
     * Decides whether the help menu and the trend form stay in the menu.
     */
    private ProductInstance        productInstance;

    /** See {@link JobRepositoryFormSelector} . */
    private JobRepositoryFormSelector jobRepositoryFormSelector;

    /**
     * Created in start and shut down in shutdown, like the other selector and manager fields
     * below.
     */
    private ProductionStateFormSelector productionStateFormSelector;

    /**
     * Built from the job repositories, the preparation listenable and the menu manager; it is
     * started in start.
     */
    private PreparationStateFormSelector preparationStateController;

    /**
     * Created in register rather than start, because its saver must be published before other
     * plug-ins connect. register must therefore run first, or start and shutdown would hit a null
     * field.
     */
    private PreparationJobSaverManager preparationJobSaverManager;

    /**
     * Looked up in connect and only handed on to the preparation focus listener.
     */
    private ProductionJobUpdater productionJobUpdater;

    /**
     * Combines preparation state, production updating, the job saver, the view service and menu
     * focus; it has its own start and shutdown.
     */
    private PreparationFocusListener preparationFocusListener;

    /**
     * Shared by the preparation focus listener and the validation manager.
     */
    private MenuFocusService menuFocusService;

    /**
     * Source of the global and motor parameter sets that decide which menus are removed in start.
     */
    private IConfigurationFacade configurationFacade;

    /**
     * Publisher the validation manager works with.
     */
    private PreparationContextValidationPublisher preparationContextValidationPublisher;
    
    /**
     * Created and started in start, shut down in shutdown.
     */
    private PreparationValidationManager preparationValidationManager;
    
    /**
     * Header panel showing machine status; start reconnects it and shutdown disconnects and
     * disposes it.
     */
    private MachineStatusPanel machineStatusPanel;
    
    /**
     * Header panel fed by the machine state and speed listenables of the state processor.
     */
    private SpeedPanel speedPanel;

    /**
     * Provides the machine state and speed listenables that drive the speed panel.
     */
    private MachineStateProcessor machineStateProcessor;

    /**
     * Provides the job name shown while an edit-job form is selected.
     */
    private IEditJobContext       editJobContext;

    /**
     * Holds the job list and job memory repositories, which decide whether their forms are usable.
     */
    private JobRepositorys jobRepositories;
    
    /** Manager for processing notification listener.*/
    private NotificationMessageListener notificationPopupMgr;
    
    /**
     * Looked up under a literal plug-in name rather than a class name, and used only by the
     * notification popup.
     */
    private ILayoutDatabase layoutDatabase;
    
    /**
     * Its user-changed events re-check the job memory form on login.
     */
    private IAccountingService accountingService;
    
    /** The configuration repository of the application settings. */
    private ApplicationParameters applicationParams;
    
    /**
     * Its failure and notification message lists both feed the popup listener.
     */
    private MessageConsumer messageConsumer;

    /** This IDs is used for the Clock Shortcut Menu.  */
    private static final String CLOCK_SHORTCUT_MENU_ID = "5.2";

    /** This Name is used to register the PlugIn.  */
    public static final String NAME = "ApplicationGUIPlugin";
    
    /**
     * Tells whether the ProCom and CON600 forms stay in the menu.
     */
    private EKRProducts ekrProducts;
    
    /**
     * Used only to check for a camera sensor variant, which keeps the dot mark form.
     */
    private SensorRepository sensorRepository;
    
    /**
     * Its production state decides the job name shown for production forms and the wording of the
     * shutdown dialog.
     */
    private ProductionManager productionManager;
    
    /**
     * Provides the preparation state; only the prepare state refreshes the job name.
     */
    private JobPreparationManagerListen jobPreparationManagerListen;
    
    /**
     * Looked up in connect and passed to the preparation job saver manager.
     */
    private JobPreparationManagerChange jobPreparationManagerChange;
    
    /**
     * Passed to the preparation job saver manager together with the repositories and preparation
     * managers.
     */
    private JobPreparationSaver jobPreparationSaver;
    
    /** 
     *  Listen on changes in the Production Controller.
     *  Update job name in path of application frame.
     */
    private final Listenable.Listener<ProductionState> productionStateListener = new Listenable.Listener<ProductionState>() {
        // Any production state change refreshes the path, because the running job may have started
        // or stopped.
        @Override
        public void changed(ProductionState productionState) {
            updateJobName4NavigationPath(); 
        }
    };
    
    /** 
     *  Listen on changes in the Preparation Controller.
     *  Update job name in path of application frame.
     */
    private final Listenable.Listener<JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationState>() {
        // Only the prepare state refreshes the job name; other preparation states are ignored.
        @Override
        public void changed(JobPreparationState property) {          
            // The check uses instanceof, so subclasses of the prepare state also trigger the
            // refresh.
            if (property instanceof JobPreparationStatePrepare){
                updateJobName4NavigationPath();
            }
        }       
    };
    
    /** 
     *  Listen on changes in the Accounting Service.
     *  Update enable state of menu items in the application menu.
     */
    private final Listenable.Listener<UserChangedEvent> userChangedListener = new Listenable.Listener<UserChangedEvent>() {
        // Logouts and other user events are ignored. Only a login re-checks whether the job memory
        // form stays enabled.
        @Override
        public void changed(UserChangedEvent userChangedEvent) {
            // handleJobMemory only ever disables the form and never re-enables it, so once
            // disabled it stays that way for later logins.
            if (userChangedEvent.onLogin())
                handleJobMemory();
           
        }
        
    };    
    
    /**
     *  Listen on changes in the application menu.
     *  Update job name in path of application frame.
     */
    private final Listenable.Listener<IMenuItem>  menuItemListener = new Listenable.Listener<IMenuItem>() {
            // Selecting another menu item can switch between edit, production and other forms, so
            // the path text is rebuilt.
            @Override
            public void changed(IMenuItem menuItem) {
                updateJobName4NavigationPath();
            }
    };
        
    /**
     * First framework call. It publishes this plug-in under NAME plus two services other plug-ins
     * may query, and returns the UI start level.
     */
    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(NAME, this);
        
        // Created here so other plug-ins can query it by the factory interface name.
        SwingSelectorFactory swingSelectorFactory = new SwingSelectorFactoryImpl();
        
	// Registered under the interface name, so lookups must use SwingSelectorFactory rather than
	// the implementation class.
	interfaceMgr.registerInterface(SwingSelectorFactory.class.getName(), swingSelectorFactory);
                
        // Built now because its saver is registered below; its parameters are only supplied later
        // in start.
        preparationJobSaverManager = new PreparationJobSaverManager( );
        // The saver is published under the PreparationJobSaver name and is the same instance that
        // shutdown later saves.
        interfaceMgr.registerInterface(PreparationJobSaver.class.getName(), preparationJobSaverManager.getPreparationJobSaver());
        
        // Tells the framework at which start level this plug-in belongs.
        return START_LEVEL_UI;
    }

    /**
     * Looks up each collaborator by interface name and keeps going after a failure, so every
     * missing service is tried. It returns false if any lookup returned null.
     */
    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        // Starts true and can only switch to false; no later success resets it.
        boolean connect = true;
        
        // The same pattern repeats below: query by name, cast, and clear the flag on null.
        viewService = (ViewService) interfaceMgr.queryInterface(ViewService.class.getName());

        // The framework decides what a false result means; this method does not throw.
        if (viewService == null) {
            connect = false;
        }
        
        // Needed later to read the job name while an edit form is selected.
        editJobContext = (IEditJobContext) interfaceMgr.queryInterface(IEditJobContext.class.getName());

        if (editJobContext == null) {
            connect = false;
        }
        
        // Queried by the frame's own NAME constant, not a class name.
        melvelorFrame = (IMelvelorFrame) interfaceMgr.queryInterface(IMelvelorFrame.NAME);

        // start uses the frame without a null check, so connect has to succeed first.
        if (melvelorFrame == null) {
            connect = false;
        }
        
        // The user-changed listener is attached to this service in start.
        accountingService = (IAccountingService) interfaceMgr
                .queryInterface(IAccountingService.class.getName());

        if (accountingService == null) {
            connect = false;
        }
        
        // Used throughout start, the listeners and shutdown.
        menuManager = (MenuManager) interfaceMgr
                .queryInterface(MenuManager.class.getName());

        // Missing menus would break nearly every step of start.
        if (menuManager == null) {
            connect = false;
        }
        
        // Source of the help system and trend chart switches.
        productInstance = (ProductInstance) interfaceMgr
                .queryInterface(ProductInstance.class.getName());
        // Checked so start can read its switches without a null check.
        if (productInstance == null) {
            connect = false;
        }
        
        // Source of the speed and machine state listenables.
        machineStateProcessor = (MachineStateProcessor) interfaceMgr.queryInterface(MachineStateProcessor.class.getName());
        // Needed in start and shutdown for the speed panel listeners.
        if ( machineStateProcessor == null  ){
            connect = false;
        }
        
        // Used for the production listener, the form selectors and the shutdown dialog.
        productionManager = (ProductionManager) interfaceMgr.queryInterface(ProductionManager.class.getName());
        // removeJobNameListener still null-checks this field, although start needs it.
        if (productionManager == null) {
            connect = false;
        }
        
        // Preparation state source for the job name listener and the selectors.
        jobPreparationManagerListen = (JobPreparationManagerListen) interfaceMgr.queryInterface(JobPreparationManagerListen.class.getName());
        // removeJobNameListener also null-checks this field.
        if (jobPreparationManagerListen == null) {
            connect = false;
        }
        
        // Only forwarded to the preparation job saver manager.
        jobPreparationManagerChange = (JobPreparationManagerChange) interfaceMgr.queryInterface(JobPreparationManagerChange.class.getName());
        if (jobPreparationManagerChange == null) {
            connect = false;
        }
        
        // A different service from the PreparationJobSaver registered in register.
        jobPreparationSaver = (JobPreparationSaver) interfaceMgr.queryInterface(JobPreparationSaver.class.getName());
        // Forwarded to the preparation job saver manager in start.
        if (jobPreparationSaver == null) {
            connect = false;
        }
        
        // Shared by the three form selectors and the saver manager.
        jobRepositories = (JobRepositorys) interfaceMgr.queryInterface(JobRepositorys.class.getName());
        // Also read directly by handleJobList and handleJobMemory.
        if (jobRepositories == null) {
             connect = false;
        }
        
        // Forwarded to the preparation focus listener.
        productionJobUpdater =  (ProductionJobUpdater) interfaceMgr.queryInterface(ProductionJobUpdater.class.getName());
        // Checked here because start does not check it again.
        if (productionJobUpdater == null) {
             connect = false;
        }
        
        // Shared by the focus listener and the validation manager.
        menuFocusService = (MenuFocusService) interfaceMgr.queryInterface(MenuFocusService.class.getName());
        // Checked here because start does not check it again.
        if (menuFocusService == null) {
             connect = false;
        }
                
        // Forwarded to the validation manager.
        preparationContextValidationPublisher = (PreparationContextValidationPublisher) interfaceMgr.queryInterface(PreparationContextValidationPublisher.class.getName());
        // Checked here because start does not check it again.
        if (preparationContextValidationPublisher == null) {
             connect = false;
        }

        // Read in start for the global and motor parameter sets.
        configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
        // start dereferences it without a null check.
        if (configurationFacade == null) {
            connect = false;
        }
        
        // The only lookup that uses a fixed plug-in name string.
        layoutDatabase = (ILayoutDatabase) interfaceMgr.queryInterface("LayoutDatabasePlugIn");
        // The popup needs it in createNotificationMessageListener.
        if(layoutDatabase == null){
            connect = false;
        }
        
        // Its two message lists get the popup listener.
        messageConsumer = (MessageConsumer) interfaceMgr.queryInterface(MessageConsumer.class.getName());
        // Checked here because the popup listener depends on it.
        if (messageConsumer == null) {
            connect = false;
        }
        
        // Needed for the ProCom and CON600 menu decisions.
        ekrProducts = (EKRProducts) interfaceMgr.queryInterface(EKRProducts.class.getName());
        // Checked here because start reads it without a null check.
        if (ekrProducts == null) {
            connect = false;
        }
        
        // Needed for the camera-based menu decision.
        sensorRepository = (SensorRepository) interfaceMgr.queryInterface(SensorRepository.class.getName());
        // Checked here because start reads it without a null check.
        if (sensorRepository == null) {
            connect = false;
        }

        // True only when all lookups above found a service.
        return connect;
    }
           
    /**
     * Returns whether the given string ends with a 'r' and a digit
     *
     * @param productName
     *            the product name String to check (e. g. "productr1" result
     *            true, where "product" result false)
     * @return true, if the given string ends with a 'r' and a digit
     */
    private boolean isReleaseMarkup(final String productName) {

        // checking next to the last character for "r" and last for a digit

        boolean foreLastIsR = productName.substring(productName.length() - 2,
                productName.length() - 1).equals("r");

        // The string must be at least two characters, or the substring calls throw. For
        // "productr1" the char before last is "r" and endchar is "1".
        String endchar = productName.substring(productName.length() - 1);
        // Only the first byte of the last character's encoding is tested, so a multi-byte last
        // character is judged by that byte alone.
        byte lastByte = endchar.getBytes()[0];

        // 48 to 57 are the ASCII codes of '0' to '9'. "1" gives byte 49, so the test passes, while
        // "x" gives 120 and fails.
        boolean lastIsDigit = (lastByte >= 48) && (lastByte <= 57);

        // Both checks must hold: "productr1" gives true, and "product1" gives false because its
        // char before last is "t".
        return foreLastIsR && lastIsDigit;
    }

    /**
     * Runs after connect. It fills the header, attaches listeners in pairs that shutdown removes,
     * starts the helper components, and finally marks the plug-in as started.
     */
    @Override
    public void start() {     
        // A new facade is built on each start; the loaded parameters are kept for handleJobMemory
        // and the public getter.
        IApplicationParametersFacade paramsFacade = new ApplicationParametersFacade();
        // Read here, before the logo check on the next line uses it.
        applicationParams = paramsFacade.getApplicationParameters();
        
        // A logo is shown only when it is selected and its icon label could be loaded.
        if (applicationParams.getOemLogo().getIsSelected() == true) {
            ELabel logo = TouchIcons.getIconLabel(ICONS_PATH, applicationParams
                    .getOemLogo().getFilename());
            if (logo != null) {
                MelvelorHeaderPanel.getInstance().setCompanyLogo(logo);
            }
        }
        
        // True only when the alignment value equals "right_to_left"; any other value keeps the
        // default direction.
        boolean isAlignedRightToLeft = (applicationParams == null) ? false : applicationParams.getPrintUnitPanelAlignment().equals("right_to_left");
        
        // The first argument is passed as true, and the second is the right-to-left flag.
        machineStatusPanel = new MachineStatusPanel(true, isAlignedRightToLeft);
        // The tooltip text comes from I18N like all visible text here.
        machineStatusPanel.setToolTipText(I18N.getInstance().getString("melvelor.register.machinestatus.tooltip"));
        // Reconnected here and paired with disconnect in shutdown.
        machineStatusPanel.reconnect();
        // The panel goes into the shared header singleton.
        MelvelorHeaderPanel.getInstance().setMachineStatusPanel(machineStatusPanel);
        
        // "instance" is the second argument passed with the key when reading the localized product
        // name.
        String productName = I18N.getInstance().getString(
                "melvelor.general.product.name", "instance");

        // The result decides between a plain bold label and a custom-painted label with a smaller
        // trailing digit.
        boolean releaseMarkup = isReleaseMarkup(productName);

        // Both branches below replace this label.
        ELabel applicationLabel = new ELabel();

        // Plain case: the whole product name in one bold font.
        if (!releaseMarkup) {

            // For "product" the label shows "product" unchanged.
            applicationLabel = new ELabel(productName);
            // Bold 21 font for the plain label.
            applicationLabel.setFont(MelvelorFont.MELVELOR_21_BOLD);

        } else {
            // For "productr1" this gives "productr".
            String productNameWithoutDigit = productName.substring(0,
                    productName.length() - 1);

            // For "productr1" this gives "1".
            String digitOfProductName = productName.substring(productName
                    .length() - 1);

            // Anonymous label that paints the two parts itself instead of showing label text.
            applicationLabel = new ELabel() {

                // Required because the label is serializable.
                private static final long serialVersionUID = 1L;

                // Called by Swing on each repaint, so the fonts and positions are recomputed every
                // time.
                @Override
                public void paintComponent(Graphics g) {

                    // Painting the base component first keeps its normal rendering before the text
                    // is drawn over it.
                    super.paintComponent(g);

                    // Clears opacity on every paint so the header background shows through.
                    super.setOpaque(false);

                    // Graphics is cast to Graphics2D to use float coordinates and rendering hints.
                    Graphics2D g2d = (Graphics2D) g;
                    // Antialiasing smooths the custom-drawn text.
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    // Uses the shared text color.
                    g2d.setColor(MelvelorColor.getTextColor51());
                    // 20-point bold SansSerif for the main part.
                    final Font bigFont = new Font("SansSerif", Font.BOLD, 20);
                    // Set before reading the metrics on the next line so they match this font.
                    g2d.setFont(bigFont);
                    // Kept so the width below is measured with the large font, even after the
                    // small font is set.
                    FontMetrics bigFontMetrics = g2d.getFontMetrics();

                    // The text starts at the label's left edge.
                    float x = 0;
                    // Integer halving then a 5-pixel shift: a 40-pixel label gives 20 + 5 = 25 as
                    // the baseline.
                    float y = (super.getHeight() / 2) + 5;

                    // Draws "productr" at (0, 25) for a 40-pixel label.
                    g2d.drawString(productNameWithoutDigit, x, y);

                    // The same family and style, shrunk to 16 points for the digit.
                    final Font smallFont = bigFont.deriveFont(16f);
                    // Switched after the main text is drawn, so only the digit uses it.
                    g2d.setFont(smallFont);

                    // Measured with the big font's metrics, so the digit sits right after the
                    // large text.
                    Rectangle2D bigStringBounds = bigFontMetrics
                            .getStringBounds(productNameWithoutDigit, g2d);

                    // If "productr" measures 80 pixels, the digit is drawn at x = 0 + 2 + 80 = 82
                    // on the same baseline, in the small font.
                    g2d.drawString(digitOfProductName, x + 2
                            + (int) bigStringBounds.getWidth(), y);

                }

            };

        }
        
        // Installs whichever label the branch above produced.
        MelvelorHeaderPanel.getInstance().setApplicationName(applicationLabel);
        // Speed panel for the application status area of the header.
        speedPanel = new SpeedPanel();     
        // The machine state listener and the speed listener are both removed again in shutdown.
        machineStateProcessor.addListener(speedPanel.getMachineStateListener());
        // Speed updates come from a separate listenable on the same processor.
        machineStateProcessor.getSpeedListenable().addListener(speedPanel.getSpeedListener());
        // The tooltip is localized like the other header texts.
        speedPanel.setToolTipText(I18N.getInstance().getString("melvelor.register.speedpanel.tooltip"));
        // The speed panel becomes the header's application status panel.
        MelvelorHeaderPanel.getInstance().setApplicationStatusPanel(speedPanel);
        // Clicking the clock opens the shortcut menu with id "5.2"; this listener is not removed
        // in shutdown.
        MelvelorHeaderPanel.getInstance().getClockComponent().addMouseListener(new MenuDisplayer(CLOCK_SHORTCUT_MENU_ID, null));
        
        // Attaches the preparation and production listeners that refresh the job name.
        createJobNameListener();
              
        // Menu selection changes also refresh the job name.
        menuManager.getSelectedMenuItemlistenable().addListener(menuItemListener);
 
        // Sets up the popup for failure and notification messages.
        createNotificationMessageListener();
                
        // Checked once at start; job memory is checked only on login events.
        handleJobList();
        
        // Enables the login re-check of the job memory form.
        accountingService.getUserChangedListenable().addListener(userChangedListener);
        
        // The hourglass panel is installed only when the content pane is a JPanel.
        if (melvelorFrame.getContentPane() instanceof JPanel) {
            // HourGlassExecutor is given the content pane to show its busy indicator.
            HourGlassExecutor.setSandClockPanel((JPanel) melvelorFrame.getContentPane());
        }
        
        // Each selector below gets the job repositories, a state source and the menu manager, and
        // is started right away.
        preparationStateController = new PreparationStateFormSelector(jobRepositories, jobPreparationManagerListen, menuManager);
        preparationStateController.start();
        
        // Reacts to the production manager's state.
        productionStateFormSelector = new ProductionStateFormSelector(jobRepositories, productionManager, menuManager);
        productionStateFormSelector.start();
        
        // Built from the same repositories and production manager as the production selector.
        jobRepositoryFormSelector =  new JobRepositoryFormSelector(jobRepositories, productionManager, menuManager);
        jobRepositoryFormSelector.start();
        
        // The saver manager was created in register; it only gets its collaborators here and must
        // be set up before start on the next call.
        preparationJobSaverManager.setParameter(jobRepositories,
                viewService.getJobRepositoriesEnabledSupporteds(),
                jobPreparationManagerListen, jobPreparationManagerChange, jobPreparationSaver);
        // Started only after its parameters were set.
        preparationJobSaverManager.start();
        
        // Needs the saver created in register, so it comes after the saver manager is set up.
        preparationFocusListener = new PreparationFocusListener();
        preparationFocusListener.setParameter(jobPreparationManagerListen,
                productionJobUpdater,
                preparationJobSaverManager.getPreparationJobSaver(),
                viewService, menuFocusService);
        // Started after setParameter, like the other helpers.
        preparationFocusListener.start();
        
        // Works with the menu focus service and the validation publisher.
        preparationValidationManager = new PreparationValidationManager();
        preparationValidationManager.setParameter(menuFocusService, preparationContextValidationPublisher);
        // Started after setParameter.
        preparationValidationManager.start();
        
        // Each menu removal below is posted to the Swing event thread with invokeLater, so it
        // happens after start returns.
        if (!productInstance.getHelpSystem().isVisible()) {
            SwingUtilities.invokeLater(() -> menuManager.removeGlobalMenu(HelpActionListener.class));
        }
        
        // The trend form is removed unless the product enables RegiChart.
        if (!productInstance.isEnableRegiChart()) {
            SwingUtilities.invokeLater(() -> menuManager.removeMenu(TrendForm.class));
        }

        // Only a value of exactly 1 keeps the separate print unit form; 0 or any other number
        // removes it.
        IParameterSet globalConfig = configurationFacade.getGlobalConfiguration();
        // intValue() on the parameter value gives the integer that is compared with 1.
        boolean ameZeroPositionEnabled = globalConfig.get("formular_ame_zero_position_enable").intValue() == 1;
        // Any value other than 1 removes the form.
        if (!ameZeroPositionEnabled) {
            SwingUtilities.invokeLater(() -> menuManager.removeMenu(AmrSeparatePrintunitForm.class));
        }

        // The positions form stays if any motor set enables presetting in either the l or s
        // parameter.
        List<IParameterSet> motorConfig = configurationFacade.getMotorConfiguration();
        // Starts false; one motor set with a 1 is enough to turn it true.
        boolean presettingEnabled = false;
        // For sets [l=0,s=0] and [l=0,s=1] the loop stops at the second and presetting stays on;
        // an empty list removes the form.
        for (IParameterSet paramSet : motorConfig) {
            if (paramSet.get("presetting_enable_l").intValue() == 1
                    || paramSet.get("presetting_enable_s").intValue() == 1) {
                // One enabled motor set is enough.
                presettingEnabled = true;
                // Stops at the first match; later sets are not read.
                break;
            }
        }
        // Removed only when no motor set enabled presetting.
        if (!presettingEnabled) {
            SwingUtilities.invokeLater(() -> menuManager.removeMenu(PositionsForm.class));
        }
        
        // The ProCom form is removed when the ProCom product is not supported.
        if (!ekrProducts.getProCom().isSupported()) {
            SwingUtilities.invokeLater(() -> menuManager.removeMenu(FormProCom60.class));
        }
        
        // The CON600 form is removed when the CON600 product is not supported.
        if (!ekrProducts.getCon600().isSupported()) {
            SwingUtilities.invokeLater(() -> menuManager.removeMenu(FormCON600.class));
        }
        
        // The dot mark form needs at least one camera sensor variant.
        if (!sensorRepository.isAtLeastOneVariantAvailable(SensorRepository.FILTER_CAMERA)) {
        	SwingUtilities.invokeLater(() -> menuManager.removeMenu(DotMarkDummyForm.class));
        }

        // Set last, so a failure in the steps above leaves the flag false and shutdown skips
        // cleanup.
        isStarted = true;
    }
    
    /**
     * If the job list repository is not enabled, disable the Job List Form
     * and show its companion Job Memory Form.
     * 
     */
    private void handleJobList(){    
        // Reads the current enabled state of the job list repository once.
        JobListRepository jobListRepository = jobRepositories.getJobListRepository();
        // readAdmitNullValue reads the current value, which the method name says may be null.
        EnabledSupported enabledSupported = jobListRepository.getEnabledSupportedListenable().readAdmitNullValue();
        // Any state other than ENABLED switches the user to job memory.
        if (!enabledSupported.equals(EnabledSupported.ENABLED)){
            // Both menu changes run together on the event thread.
            SwingUtilities.invokeLater(() -> {
                // The job list form is disabled, not removed.
                menuManager.setEnabled(JobListForm.class, false);
                // The job memory form is shown in its place.
                menuManager.showMenu( menuManager.getMenuId( JobMemoryForm.class ) );
            });
        }     
    }
    
    /**
     * If Job Memory is not available or not enabled,
     * disable the Job Memory Form.
     * 
     */
    private void handleJobMemory(){
       // applicationParams is set in start, so this method must not run before start.
       boolean isJobMemory = applicationParams.getJobMemory().getIsAvailable();
       // The job memory repository is read from the same repositories as the job list.
       JobMemoryRepository jobMemoryRepository = jobRepositories.getJobMemoryRepository();
       // Reads the repository's current enabled state.
       EnabledSupported enabledSupported = jobMemoryRepository.getEnabledSupportedListenable().readAdmitNullValue();
       // The form is disabled when job memory is unavailable in the parameters or the repository
       // is not ENABLED; both must hold to keep it.
       if (!isJobMemory || !enabledSupported.equals(EnabledSupported.ENABLED))
           SwingUtilities.invokeLater(() -> menuManager.setEnabled( JobMemoryForm.class, false ));
    }
    
    /**
     * Show notification messages in popup.
     * 
     */
    private void createNotificationMessageListener(){
        // The frame window is cast to Frame to own the popup, and the layout database is passed
        // along.
        NotificationMessagePopup popup = new NotificationMessagePopup(
                (Frame) melvelorFrame.getWindow(),
                layoutDatabase);
        
        // One listener instance serves both message lists, so the same object is removed from both
        // in shutdown.
        notificationPopupMgr = new NotificationMessageListener(popup);
        // The meaning of the false flag belongs to addListener and is not shown here.
        messageConsumer.getFailureMessageList().getNewMessageListenable().addListener(notificationPopupMgr, false);
        // Notification messages use the same popup as failures.
        messageConsumer.getNotificationMessageList().getNewMessageListenable().addListener(notificationPopupMgr, false);
    }

    /**
     * Add listeners to the production manager and preparation manager.
     */
    private void createJobNameListener() {  
        // Paired with removeJobNameListener, which shutdown calls.
        jobPreparationManagerListen.getPrepareStateListenable().addListener(prepareStateListener);
        // Production state changes trigger the job name refresh.
        productionManager.getProductionStateListenable().addListener(productionStateListener);
    }

    /**
     * Remove listeners of production and preparation manager.
     */
    private void removeJobNameListener() {        
        // Null-guarded so removal is harmless if the lookup had failed.
        if (productionManager != null){
            // Removes the listener added in createJobNameListener.
            productionManager.getProductionStateListenable().removeListener(productionStateListener);
        }
        // Same guard for the preparation source.
        if ( jobPreparationManagerListen != null){
            // Removes the preparation listener added in createJobNameListener.
            jobPreparationManagerListen.getPrepareStateListenable().removeListener(prepareStateListener);
        }
    }
    
    /**
     * Update the <code>navigationPath</code> of the application window.
     * Aim of this is to provide information about the job name in the title bar.
     */
    private void updateJobName4NavigationPath() {
        // Stays empty for forms that are neither edit nor production forms, so the path still
        // shows ":  " with no name.
        String jobName = "";
        // No selected item means no form to judge, so the path is left as it was.
        IMenuItem menuItem = menuManager.getSelectedMenuItemlistenable().readAdmitNullValue();
        // Returns early without touching the frame.
        if (menuItem == null){
            return;
        }
        // The form is looked up by the selected item's menu id.
        IForm form = menuManager.getForm(menuItem.getMenuId());
        // Edit forms show the name being edited; production forms show the running job.
        if (form instanceof AbstractEditJobBusinessForm)  {
            // The name is read from the edit job context's attributes.
            jobName = editJobContext.getJobAttributesEntity().getNameProperty().getValueListenable().readAdmitNullValue();
        } else if (form instanceof AbstractJobProductionForm){
            // A job name exists only in the started production state.
            ProductionState state = productionManager.getProductionStateListenable().readAdmitNullValue();
            // Stays null in any state other than started.
            JobFacade runningJob = null;
            // Only the started state carries a production job.
            if (state instanceof ProductionStateStarted) {
                // The running job is taken from the started state.
                runningJob = ((ProductionStateStarted) state).getProductionJob();
            }
            // Checked because the started state may not carry a job.
            if (runningJob != null) {
                // For a running job named "A12" the path becomes ":  A12".
                jobName = runningJob.getJob().getName();
            }
        
        }
        // The prefix is always written, even with an empty name.
        melvelorFrame.setPathAdditionString(":  " + jobName);
    }

    /**
     * True between the end of start and the end of shutdown.
     */
    @Override
    public boolean isStarted() {
        return isStarted;
    }
    
	/**
	 * Delegates the decision to the user's answer in a confirmation dialog.
	 */
	@Override
    public boolean canShutdown() {
        // Overwritten by the dialog result on the next line.
        boolean doShutdown = true;
        // The dialog result becomes the return value.
        doShutdown = canShutdownApplication();
	return doShutdown;
    }
    
    /**
     * Ask the user whether the application may be shut down.
     * @return true if the user confirms the shutdown, false otherwise.
     */
    private boolean canShutdownApplication() {
        // Overwritten by the dialog result below.
        boolean result = true;
        
        // Reads the current production state to choose the dialog wording.
        ProductionState state = productionManager.getProductionStateListenable().readAdmitNullValue();
        // Stays null in any state other than started.
        JobFacade runningJob =  null;
        // Only the started state carries a running job.
        if (state instanceof ProductionStateStarted) {
            runningJob = ((ProductionStateStarted) state).getProductionJob();
        }    
        
        // Both texts are filled by one of the branches below.
        String title = "";
        String text = "";
        // The button labels stay null when a job is running; only the idle case passes custom
        // labels.
        String okText = null;
        String cancelText = null;
        
        // Cached for the lookups below.
        I18N i18n = I18N.getInstance();
         
        // A running job selects the running-job title and text.
        if (runningJob !=  null) {
            // Running-job wording for the dialog title.
            title = i18n.getString("melvelor.register.application.shutdown.runningjob.title");
            text = I18N.getInstance().getString("melvelor.register.application.shutdown.runningjob.text");
        } else {    
            // No running job: general shutdown wording plus custom OK and cancel labels.
            title = i18n.getString("melvelor.register.application.shutdown.application.title");
            text = i18n.getString("melvelor.register.application.shutdown.application.text");
            // Custom OK label for the idle case.
            okText = I18N.getInstance().getString("melvelor.register.application.shutdown.ok");
            cancelText = I18N.getInstance().getString("melvelor.register.application.shutdown.cancel");
        }
 
        // The dialog's result code decides the answer.
        AbstractDialog.ResultCode rc = DialogFactory.showQuestionDialog(title, text, okText, cancelText);
        // Only code 1 counts as consent; any other code keeps the application running.
        if (rc.getCode() == 1) {
            result = true;
        } else {
            result = false;
        }
        
        // The result is returned to canShutdown.
        return result;
    }

    /**
     * Does nothing unless start completed. Otherwise it saves the prepared job first, then
     * detaches every listener start attached, disposes the panels and stops the helpers.
     */
    @Override
    public void shutdown() {
        // Skips cleanup when start never finished, because the fields may still be null.
        if (isStarted()) {        
            // Saved before the saver manager and listeners are torn down.
            preparationJobSaverManager.getPreparationJobSaver().save();
            
            // The same listener object was added to both lists in
            // createNotificationMessageListener.
            messageConsumer.getFailureMessageList().getNewMessageListenable().removeListener(notificationPopupMgr);
            messageConsumer.getNotificationMessageList().getNewMessageListenable().removeListener(notificationPopupMgr);
            
            // Stops path updates from menu selection.
            menuManager.getSelectedMenuItemlistenable().removeListener(menuItemListener);

            // Removes the production and preparation listeners.
            removeJobNameListener();
            
            // Stops the login re-check.
            accountingService.getUserChangedListenable().removeListener(userChangedListener);
            
            // Removes the speed listener.
            machineStateProcessor.getSpeedListenable().removeListener(speedPanel.getSpeedListener());
            // Removes the machine state listener.
            machineStateProcessor.removeListener(speedPanel.getMachineStateListener());
            
            // Disconnect comes before dispose, the reverse of reconnect in start.
            machineStatusPanel.disconnect();
            machineStatusPanel.dispose();
            // Disposes the speed panel.
            speedPanel.dispose();

            // Helpers are shut down in the same order they were started.
            preparationJobSaverManager.shutdown();
            preparationStateController.shutdown();
            productionStateFormSelector.shutdown();
            jobRepositoryFormSelector.shutdown();
            preparationFocusListener.shutdown();
            preparationValidationManager.shutdown();
            
            // Cleared last; a second shutdown call then does nothing.
            isStarted = false;
        }
    }

    /**
     * @return See {@link #applicationParams}.
     */
    public ApplicationParameters getApplicationParams() {
        // Null until start has loaded the parameters.
        return applicationParams;
    }
}
