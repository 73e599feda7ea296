package de.melvelor.register.presentation.form.service;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.SafetyLockDialog;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.applicationversion.ApplicationVersion;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

@SuppressWarnings({ "hiding", "serial" })
public class InfoForm extends AbstractForm implements ActionListener {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(InfoForm.class);	
	private EButton safetyLockButton;
	private ESeparatorPanel productInfoPanel;
	private ELabel copyrightInfo;

	private ESeparatorPanel hmiComponentPanel;
	private ELabel hmiVersionLabel;
	private ELabel hmiVersionValue;

	private ESeparatorPanel computerComponentPanel;
	private ELabel ipAddressLabel;
	private ELabel ipAddressValue;

	// True only while updateI18NResources runs; actionPerformed ignores any action events that
	// arrive during that time.
	private boolean isUpdateing;
	private ApplicationVersion applicationVersion;

	private final String MAIN_LAYOUT = "presentation.form.service.InfoForm";
	// The layout keys are nested: each panel's FormLayout and its constraints in the parent are
	// looked up under MAIN_LAYOUT with dotted suffixes, e.g.
	// presentation.form.service.InfoForm.ComponentsPanel.HMIPanel.
	private final String COMPONENTS_PANEL = MAIN_LAYOUT + ".ComponentsPanel";
	private final String COMPONENTS_PANEL_INFO_PANEL = COMPONENTS_PANEL + ".InfoPanel";
	private final String COMPONENTS_PANEL_HMI_PANEL = COMPONENTS_PANEL + ".HMIPanel";
	private final String COMPONENTS_PANEL_COMPUTER_PANEL = COMPONENTS_PANEL + ".ComputerPanel";
	
	// A new scheduler is created on each reconnect and shut down in disconnect; the field is null
	// until the first reconnect.
	private ScheduledExecutorService inetAddressService;

	@Override
	public void init() {
		super.init();
		// Components are built only when the base init reports the form as initialized.
		if (isInitialized()) {
			applicationVersion = (ApplicationVersion) getInterfaceManager().queryInterface(Instances.APPLICATION_VERSION.toString());
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);

			iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL);
			CellConstraints constraints = iLayout.getCellConstraints();
			add(createComponentsPanel(), constraints);

			safetyLockButton = new EButton("");
			// The button is placed with fixed constraints, column 4 and row 3, aligned right and
			// top, rather than with a layout-database entry.
			add(safetyLockButton, new CellConstraints(4, 3, CellConstraints.RIGHT, CellConstraints.TOP));
			safetyLockButton.addActionListener(this);

			// Texts and version data are filled only after every label and the button exist,
			// because updateI18NResources and getStaticVersionData dereference them.
			if (isInitialized()) {
				updateI18NResources(I18N.getInstance());
				getStaticVersionData();
			}
		}
	}

	private EPanel createComponentsPanel() {
		EPanel result = new EPanel();
		result.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		// The same COMPONENTS_PANEL key supplies both this panel's inner FormLayout and, in init,
		// its constraints within the form.
		ILayout iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		result.setLayout(layout);
		
		productInfoPanel = createProductInfoPanel();
		iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL_INFO_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();
		result.add(productInfoPanel, constraints);
		
		hmiComponentPanel = createHmiComponentPanel();
		iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL_HMI_PANEL);
		constraints = iLayout.getCellConstraints();
		result.add(hmiComponentPanel, constraints);
		
		computerComponentPanel = createComputerComponentPanel();
		iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL_COMPUTER_PANEL);
		constraints = iLayout.getCellConstraints();
		result.add(computerComponentPanel, constraints);
		
		return result;
	}

	private ESeparatorPanel createProductInfoPanel() {
		ESeparatorPanel result = new ESeparatorPanel();
		result.setNumHorizontalLines(0);

		ILayout iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL_INFO_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		result.setLayout(layout);

		copyrightInfo = new ELabel();
		result.add(copyrightInfo, new CellConstraints(2, 2, 2, 1, CellConstraints.FILL, CellConstraints.TOP));
		return result;
	}

	private ESeparatorPanel createHmiComponentPanel() {
		ESeparatorPanel result = new ESeparatorPanel();
		result.setNumHorizontalLines(0);

		ILayout iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL_HMI_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		result.setLayout(layout);
		
		hmiVersionLabel = new ELabel();
		// The caption sits left-aligned in column 2 and the value fills column 3 of the same row;
		// the computer panel uses the same arrangement.
		result.add(hmiVersionLabel, new CellConstraints(2, 2, 1, 1, CellConstraints.LEFT, CellConstraints.TOP));
		
		hmiVersionValue = new ELabel();
		result.add(hmiVersionValue, new CellConstraints(3, 2, 1, 1, CellConstraints.FILL, CellConstraints.TOP)); 
		
		return result;
	}

	private ESeparatorPanel createComputerComponentPanel() {
		ESeparatorPanel eSeparatorpanel = new ESeparatorPanel();
		eSeparatorpanel.setNumHorizontalLines(0);
		
		ILayout iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL_COMPUTER_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		eSeparatorpanel.setLayout(layout);
		
		ipAddressLabel = new ELabel();
		eSeparatorpanel.add(ipAddressLabel, new CellConstraints(2, 2, 1, 1, CellConstraints.LEFT, CellConstraints.TOP));
		
		ipAddressValue = new ELabel();
		eSeparatorpanel.add(ipAddressValue, new CellConstraints(3, 2, 1, 1, CellConstraints.FILL, CellConstraints.TOP));

		return eSeparatorpanel;
	}

	// Called from init and from every reconnect. It needs the panels and button built by init,
	// because every field it touches is null before that.
	public void updateI18NResources(II18N i18n) {
		isUpdateing = true;
		
		updateI18NComponentsPanel(i18n);

		safetyLockButton.setText(i18n.getString("melvelor.settings.safetylock.title"));
		safetyLockButton.setToolTipText(i18n.getString("melvelor.settings.safetylock.tooltip"));
		
		isUpdateing = false;
	}

	private void updateI18NComponentsPanel(II18N i18n) {
		productInfoPanel.setText(i18n.getString("melvelor.productcomponents.title"));
		hmiComponentPanel.setText(i18n.getString("melvelor.productcomponents.hmi.title"));
		hmiVersionLabel.setText(i18n.getString("melvelor.productcomponents.hmi.software"));
		computerComponentPanel.setText(i18n.getString("melvelor.productcomponents.computer.title"));
		ipAddressLabel.setText(i18n.getString("melvelor.productcomponents.computer.ipaddress"));
	}

	private void getStaticVersionData() {
		// The value reads as the version, the literal " built on ", then the build date; the
		// literal itself is not translated.
		hmiVersionValue.setText(applicationVersion.getHmiVersion() + " built on " + applicationVersion.getHmiBuildDate());
		copyrightInfo.setText(applicationVersion.getCopyrightInfo());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!isUpdateing) {
			Object source = e.getSource();
			// Only the safety-lock button is handled. The dialog is anchored to the clicked
			// component and titled with the same key used for the button text.
			if (source == safetyLockButton) {
				String title = I18N.getInstance().getString("melvelor.settings.safetylock.title");
				SafetyLockDialog dialog = new SafetyLockDialog((JComponent) source, title);
				dialog.setVisible(true);
			}
		}
	}

	@Override
	public void disconnect() {
	    super.disconnect();
	    // The scheduler exists only after reconnect, so a disconnect before any reconnect skips
	    // this step; shutdown stops any further periodic runs.
	    if (inetAddressService != null) {
	        inetAddressService.shutdown();
	    }
	}

	private Optional<String> getInetAddress() {
	    Optional<String> optionalInetAddress = Optional.empty();
	    try {
	        // This diagnostic pass runs only at debug level. It logs each interface whose display
	        // name contains "ethernet", with its addresses and flags, and does not change the
	        // result.
	        if (logger.isDebugEnabled()) {
	            logger.debug("");
	            logger.debug("all network interfaces");
	            logger.debug("======================");

	            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
	            while (networkInterfaces.hasMoreElements()) {
	                NetworkInterface networkInterface = networkInterfaces.nextElement();

	                if(networkInterface.getDisplayName().toLowerCase().contains("ethernet")) {
    	                StringBuilder resultBuilder = new StringBuilder("");
    	                networkInterface.getInetAddresses().asIterator().forEachRemaining(address -> resultBuilder.append(", [" + address.getHostName() + ", " + address.getHostAddress() + "]"));
    	                logger.debug("name:" + networkInterface.getName() + ", display name:" + networkInterface.getDisplayName()
                            + ", addresses:" + resultBuilder.toString());
    	                logger.debug("-> virtual:" + networkInterface.isVirtual() + ", point to point:"
    	                        + networkInterface.isPointToPoint() + ", loopback:" + networkInterface.isLoopback()
    	                        + ", up:" + networkInterface.isUp() + ", multicast:" + networkInterface.supportsMulticast());
    	                logger.debug("");
	                }
	            }
	        }

	        Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
	        while (networkInterfaceEnumeration.hasMoreElements()) {
	            NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
	            String lowerDisplayName = networkInterface.getDisplayName().toLowerCase();
	            
	            // An interface is selected only if it is up and its lower-cased display name
	            // contains "ethernet connection" but neither "twincat" nor "usb"; for example, a
	            // name that includes "USB Ethernet Connection" is skipped.
	            if (networkInterface.isUp() && lowerDisplayName.contains("ethernet connection") &&
	                !lowerDisplayName.contains("twincat") &&
	                !lowerDisplayName.contains("usb")) {

	                // Matching interfaces that have no address are passed over and the search
	                // continues. The address used may be IPv4 or IPv6, whichever the platform
	                // lists first.
	                if (networkInterface.getInetAddresses().hasMoreElements()) {
	                    // take the first address of the first matching interface
	                	optionalInetAddress = Optional.of(networkInterface.getInetAddresses().nextElement().getHostAddress());
	                    break;
	                }
	            }
	        }
	    }  catch (SocketException e) {
	    }

	    // The result is empty when no interface matches or a SocketException is thrown; the
	    // polling task then shows "...".
	    return optionalInetAddress;
	}
	@Override
	public void reconnect() {
		super.reconnect();
		// The texts are applied again from the current I18N instance on each reconnect.
		updateI18NResources(I18N.getInstance());
		
		inetAddressService = Executors.newSingleThreadScheduledExecutor();
		// The task runs on the scheduler thread, not the Swing event thread. It first runs after 1
		// s and then 3 s after each run ends, and each run scans all interfaces again.
		inetAddressService.scheduleWithFixedDelay(() -> ipAddressValue.setText(getInetAddress().orElse("...")), 1, 3, TimeUnit.SECONDS);
	}

    // This only detaches the button listener; the address scheduler is stopped in disconnect, not
    // here.
    public void dispose() {
        safetyLockButton.removeActionListener(this);
    }
}
