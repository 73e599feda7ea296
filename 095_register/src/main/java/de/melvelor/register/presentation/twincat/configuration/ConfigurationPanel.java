/*
 * Shows the EtherCAT topology in a table under two buttons: one scans the topology and the other
 * builds the TwinCAT configuration once the user confirms. Each button hands its command to
 * HourGlassExecutor as a Task, then branches on the result type. A success replaces the table rows
 * on the event dispatch thread, a FailedResult becomes a localized message dialog, and any other
 * result gets an "unexpected state" dialog. The enabled state of each button follows the
 * EnabledSupported events of its command. reconnectPanel has to run before the buttons react,
 * because it looks up the services and attaches all listeners, and disconnectPanel detaches them
 * again.
 */
package de.melvelor.register.presentation.twincat.configuration;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.task.Task;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.twincat.api.FailedResult;
import de.melvelor.register.business.twincat.api.IOConfigurator;
import de.melvelor.register.business.twincat.api.Result;
import de.melvelor.register.business.twincat.api.configure.SuccessfullyConfigured;
import de.melvelor.register.business.twincat.api.failedcause.CantScanCANopenMasterDevice;
import de.melvelor.register.business.twincat.api.failedcause.CantScanEtherCATDevice;
import de.melvelor.register.business.twincat.api.failedcause.CaughtException;
import de.melvelor.register.business.twincat.api.failedcause.ConfigurationFileDoesntExist;
import de.melvelor.register.business.twincat.api.failedcause.DevicesWithoutEtherCATReference;
import de.melvelor.register.business.twincat.api.failedcause.FailedActionCause;
import de.melvelor.register.business.twincat.api.failedcause.MultipleAdaptersForEtherCATDevice;
import de.melvelor.register.business.twincat.api.failedcause.MultipleEtherCATDevices;
import de.melvelor.register.business.twincat.api.failedcause.NoAdapterForEtherCATDevice;
import de.melvelor.register.business.twincat.api.failedcause.NoEtherCATDevice;
import de.melvelor.register.business.twincat.api.failedcause.NoLicenseKeyTerminal;
import de.melvelor.register.business.twincat.api.failedcause.PlcProjectVariableFileNotSpecifiedOrDoesntExist;
import de.melvelor.register.business.twincat.api.scan.SuccessfullyScanned;
import de.melvelor.register.business.twincat.database.TypeDatabase;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class ConfigurationPanel extends EPanel {

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(ConfigurationPanel.class);

	/**
	 * productInstance and ioConfigurator stay null until reconnectPanel stores the looked-up
	 * services.
	 */
	private ProductInstance productInstance;
	private IOConfigurator ioConfigurator;

	/**
	 * The topology button is enabled only when the scan command reports ENABLED, and any other
	 * value, null included, disables it. The update is posted with invokeLater so that the Swing
	 * button is only changed on the event dispatch thread.
	 */
	private final Listenable.Listener<EnabledSupported> scannerEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

		@Override
		public void changed(final EnabledSupported enabledSupported) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					buttonUpdateTopology.setEnabled(EnabledSupported.ENABLED.equals(enabledSupported));
				}
			});
		}
	};
	
	private final ActionListener topologyActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent event) {
			// The scan runs inside a Task given to HourGlassExecutor rather than directly in the
			// click handler.
			HourGlassExecutor.scheduleTask(new Task() {

				@Override
				public void exec() {
					Result result;
					try {
						// The command's result is cast to Result, so a value of another type
						// throws ClassCastException, which the catch below reports.
						result = (Result) ioConfigurator.getEtherCATDeviceScanCommand()
								.execute();

						// The order of checks is success, then failure with its cause, then
						// everything else. A null result fails both instanceof tests and goes to
						// processUnexpectedResult.
						if (result instanceof SuccessfullyScanned) {
							processSuccessfullyScanned((SuccessfullyScanned) result);
						} else if (result instanceof FailedResult) {
							processScanningFailed(((FailedResult) result)
									.getCause());
						} else {
							processUnexpectedResult(result);
						}

					} catch (Exception e) {
						// An exception from the command or from a result handler is logged and
						// shown under a fixed English title, and the table keeps its old rows.
						log.error("Caught exception", e);
						DialogFactory.showExceptionMessageDialog("Attention",
								"Caught unexpected exception", e);
					}
				}
			});
		}
	};

	/**
	 * Holds the last state reported by the configuration command. It is null until the first
	 * event, and while it is null the build button's enabled state is left alone.
	 */
	private EnabledSupported configuratorEnabledSupported;
	private final Listenable.Listener<EnabledSupported> configuratorEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

		@Override
		public void changed(EnabledSupported enabledSupported) {
			// The state is stored before recomputing, because the button also depends on the
			// product instance flag, which is read together with this field.
			configuratorEnabledSupported = enabledSupported;
			actualizeConfigurationEnabled();
		}
	};

	private final ActionListener buildConfigurationActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent event) {

			// The four confirmation texts (question, message and both button labels) come from the
			// global I18N instance. Any result whose isAcceptDataCode is false returns before the
			// command runs.
			AbstractDialog.ResultCode areYouSureResult = DialogFactory
					.showQuestionDialog(
							I18N
									.getInstance()
									.getString(
											"melvelor.register.service.twincat.buildconfiguration.confirm.question"),
							I18N
									.getInstance()
									.getString(
											"melvelor.register.service.twincat.buildconfiguration.confirm.message"),
							I18N
									.getInstance()
									.getString(
											"melvelor.register.service.twincat.buildconfiguration.confirm.okbuttontext"),
							I18N
									.getInstance()
									.getString(
											"melvelor.register.service.twincat.buildconfiguration.confirm.cancelbuttontext"));

			if (!areYouSureResult.isAcceptDataCode()) {
				log.debug("User cancelled building configuration");
				return;
			}
			log
					.debug("User agreed to override existing configuration -> build configuration");

			// Runs the same way as the scan: the command goes into a HourGlassExecutor task and
			// the result is dispatched by type.
			HourGlassExecutor.scheduleTask(new Task() {

				@Override
				public void exec() {
					Result result;
					try {
						result = (Result) ioConfigurator
								.getTwinCATConfigurationCommand().execute();

						// A successful configuration shows its boxes as they come back, without
						// the type-database wrapping that scan results get.
						if (result instanceof SuccessfullyConfigured) {
							processSuccessfullyConfigured((SuccessfullyConfigured) result);
						} else if (result instanceof FailedResult) {
							processConfigurationFailed(((FailedResult) result)
									.getCause());
						} else {
							processUnexpectedResult(result);
						}

					} catch (Exception e) {
						log.error("Caught exception", e);
						DialogFactory.showExceptionMessageDialog("Attention",
								"Caught unexpected exception", e);
					}
				}
			});
		}
	};
	private EButton buttonBuildConfiguration;
	private EButton buttonUpdateTopology;
	private TopologyTableModel tableModel;
	private TopologyTable table;

	/**
	 * The constructor only builds the widgets. Services and listeners are attached later in
	 * reconnectPanel.
	 */
	ConfigurationPanel(ILayout layout) {
		init(layout);
	}

	void updateI18NResources(II18N i18n){
		table.updateI18NResources(i18n);
	}

	private void init(ILayout layout) {
		setOpaque(false);
		// The empty border adds 20 pixels on the left and 24 on the right, with no top or bottom
		// inset.
		setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));
		setLayout(layout.getFormLayout());

		tableModel = new TopologyTableModel();
		table = TopologyTable.create(tableModel);
		EScrollPane scrollPane = new ETableScrollPane(table);
		// The table fills cell 1,1 and the button row sits in cell 1,3, so the passed layout must
		// define these cells.
		add(scrollPane, new CellConstraints("1, 1, fill, fill"));

		EPanel buttonPanel = new EPanel(new BorderLayout());
		buttonPanel.setOpaque(false);
		// Placed at BorderLayout.WEST, the button panel keeps its preferred width and stays at the
		// left edge.
		buttonPanel.add(createButtonPanel(), BorderLayout.WEST);
		add(buttonPanel, new CellConstraints(1, 3));

		// The column headers are set once here from the global I18N instance. Later language
		// changes arrive through updateI18NResources.
		updateI18NResources(I18N.getInstance());
	}

	/**
	 * The build button is enabled only when the product instance allows EtherCAT configuration and
	 * the command reports ENABLED. For example, an ENABLED event while isEnableEtherCATConfigure
	 * is false leaves the button disabled.
	 */
	private void actualizeConfigurationEnabled() {
		if (configuratorEnabledSupported == null) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// productInstance is read inside the posted Runnable, so reconnectPanel must have
				// stored it before the first configurator event is handled.
				buttonBuildConfiguration
						.setEnabled(productInstance
								.isEnableEtherCATConfigure()
								&& EnabledSupported.ENABLED
										.equals(configuratorEnabledSupported));
			}
		});
	}

	void disposePanel() {
	}

	/**
	 * Each query asks InterfaceManager for the service registered under the interface's fully
	 * qualified name and casts the result. Nothing is cached apart from what reconnectPanel
	 * stores.
	 */
	private IOConfigurator queryIOConfigurator() {
		return (IOConfigurator) InterfaceManager.getInstance()
		.queryInterface(IOConfigurator.class.getName());

	}

	private TypeDatabase queryTypeDatabase() {
		return (TypeDatabase) InterfaceManager.getInstance()
				.queryInterface(TypeDatabase.class.getName());
	}

	private ProductInstance queryProductMachine() {
		return (ProductInstance) InterfaceManager.getInstance()
				.queryInterface(ProductInstance.class.getName());
	}

	/**
	 * The services are looked up again on every call, and the listeners are added on every call,
	 * so each call should be paired with one disconnectPanel.
	 */
	void reconnectPanel() {
		productInstance = queryProductMachine();
		ioConfigurator = queryIOConfigurator();
		
		// Both command listeners are registered before the button actions, so enablement events
		// can arrive before any click is handled.
		ioConfigurator.getTwinCATConfigurationCommand()
				.getEnabledSupportedListenable().addListener(configuratorEnabledSupportedListener);

		ioConfigurator.getEtherCATDeviceScanCommand()
		.getEnabledSupportedListenable().addListener(scannerEnabledSupportedListener);
		
		buttonBuildConfiguration
				.addActionListener(buildConfigurationActionListener);

		buttonUpdateTopology.addActionListener(topologyActionListener);
	}

	void disconnectPanel() {
		// The button actions are removed first, so no new command can be scheduled while the
		// command listeners are being detached.
		buttonUpdateTopology.removeActionListener(topologyActionListener);
		
		buttonBuildConfiguration
				.removeActionListener(buildConfigurationActionListener);
		// The configurator is looked up again here instead of using the reference stored by
		// reconnectPanel.
		ioConfigurator = queryIOConfigurator();
		
		ioConfigurator.getEtherCATDeviceScanCommand()
		.getEnabledSupportedListenable().removeListener(scannerEnabledSupportedListener);
		
		ioConfigurator.getTwinCATConfigurationCommand()
				.getEnabledSupportedListenable().removeListener(configuratorEnabledSupportedListener);
	}

	private EPanel createButtonPanel() {
		EPanel panel = new EPanel();
		panel.setOpaque(false);
		// The buttons go into columns 1 and 3, separated by the 20-pixel column 2, in a single row
		// 34 pixels high.
		panel.setLayout(new FormLayout("p, 20px, p, p", "34px"));
		
		buttonUpdateTopology = new EButton();
		// Button labels and tooltips are fixed at creation, because updateI18NResources only
		// refreshes the table headers.
		buttonUpdateTopology.setText(I18N.getInstance().getString("melvelor.register.service.twincat.topology"));
		buttonUpdateTopology.setToolTipText(I18N.getInstance().getString("melvelor.register.service.twincat.topology.tooltip"));
		
		buttonBuildConfiguration = new EButton();
		buttonBuildConfiguration.setText(I18N.getInstance().getString("melvelor.register.service.twincat.buildconfiguration"));
		buttonBuildConfiguration.setToolTipText(I18N.getInstance().getString("melvelor.register.service.twincat.buildconfiguration.tooltip"));
		
		panel.add(buttonUpdateTopology, new CellConstraints("1,1"));
		panel.add(buttonBuildConfiguration, new CellConstraints("3,1"));

		return panel;
	}
	
	/**
	 * Scan and configuration failures share one title key and differ only in the prolog key that
	 * opens the message.
	 */
	private void processScanningFailed(FailedActionCause cause) {
		processActionFailed(cause, 
				"melvelor.register.service.twincat.actionfailed.title",
				"melvelor.register.service.twincat.topology.failed.prolog");
	}
	
	private void processConfigurationFailed(FailedActionCause cause) {
		processActionFailed(cause, 
				"melvelor.register.service.twincat.actionfailed.title",
				"melvelor.register.service.twincat.configuration.failed.prolog");
	}
	
	/**
	 * The message reads: localized prolog, a blank line, then the detail. The detail key is the
	 * common prefix plus a suffix; for example, NoEtherCATDevice gives
	 * "melvelor.register.service.twincat.actionfailed.nodevice". Causes that carry data append it
	 * on new lines. Unrecognised causes use the "other" suffix.
	 */
	private void processActionFailed(FailedActionCause cause, String failedTitleKey, String failedPrologKey) {
		String failedTitle = I18N.getInstance().getString(failedTitleKey);
		String failedProlog = I18N.getInstance().getString(failedPrologKey);
		String failedDetail;
		String failedDetailKey = "melvelor.register.service.twincat.actionfailed.";
		
		// The first four cause types carry data and build their detail text directly. All other
		// types only choose a key suffix in the final else branch.
		if (cause instanceof CaughtException) {
			CaughtException ce = (CaughtException) cause;
			log.error("Caught exception", ce.getException());
			// The exception's stack trace is logged here. The dialog gets the localized text
			// followed by the exception's toString on the next line.
			failedDetail = I18N.getInstance().getString(failedDetailKey + "exception") + "\n" + ce.getException();
		} else if (cause instanceof ConfigurationFileDoesntExist) {
			ConfigurationFileDoesntExist doesntExist = (ConfigurationFileDoesntExist) cause;
			failedDetail = I18N.getInstance().getString(failedDetailKey + "configfiledoesntexist") + "\n" + doesntExist.getConfigurationFile().getAbsolutePath();
		} else if (cause instanceof PlcProjectVariableFileNotSpecifiedOrDoesntExist) {
			PlcProjectVariableFileNotSpecifiedOrDoesntExist failurePlcProjectFile = (PlcProjectVariableFileNotSpecifiedOrDoesntExist) cause;
			// A null file means no variable file was specified, so no path is shown. Otherwise the
			// text is followed by the file's absolute path.
			if (failurePlcProjectFile.getPlcProjectVariableFile() == null) {
				failedDetail = I18N.getInstance().getString(failedDetailKey + "noplcprojectvariables");
			} else {
				failedDetail = I18N.getInstance().getString(failedDetailKey + "plcprojectvariablesnotfound") + "\n" + failurePlcProjectFile.getPlcProjectVariableFile().getAbsolutePath();
			}
		} else if (cause instanceof DevicesWithoutEtherCATReference) {
			DevicesWithoutEtherCATReference devicesWithout = (DevicesWithoutEtherCATReference) cause;
			failedDetail = I18N.getInstance().getString(failedDetailKey + "deviceswithoutethercatreferences");
			// Each device name gets its own line. For example, two names give the localized
			// heading followed by two lines, and an empty list leaves only the heading.
			for (String deviceName : devicesWithout.getNamesOfDevicesWithoutEtherCATReference()) {
				failedDetail += "\n" + deviceName;
			}
		} else {
			if (cause instanceof CantScanEtherCATDevice) {
				failedDetailKey += "cantscandevice";
			} else if (cause instanceof CantScanCANopenMasterDevice) {
				failedDetailKey += "cantscancanopenmasterdevice";
			} else if (cause instanceof MultipleAdaptersForEtherCATDevice) {
				failedDetailKey += "multipleadapters";
			} else if (cause instanceof MultipleEtherCATDevices) {
				failedDetailKey += "multipledevices";
			} else if (cause instanceof NoAdapterForEtherCATDevice) {
				failedDetailKey += "noadapter";
			} else if (cause instanceof NoEtherCATDevice) {
				failedDetailKey += "nodevice";
			} else if (cause instanceof NoLicenseKeyTerminal) {
				failedDetailKey += "nolicensekeyterminal";
			} else {
				failedDetailKey += "other";
			}
			failedDetail = I18N.getInstance().getString(failedDetailKey);
		}
		
		// Every failure is logged at error level with its detail before the dialog is shown.
		log.error("TwinCAT action failed: " + failedDetail);
		
		DialogFactory.showMessageDialog(failedTitle,
				failedProlog + "\n\n" + failedDetail);
	}

	private void processSuccessfullyScanned(SuccessfullyScanned result) {
		// The type database is looked up once per scan and shared by all wrappers.
		TypeDatabase typeDatabase = queryTypeDatabase();
		final List<EtherCATBox> wrappedBoxes = new ArrayList<EtherCATBox>();
		// The wrapped list is fully built on the calling thread, then handed to the event dispatch
		// thread to replace the table rows.
		for (EtherCATBox box : result.getBoxes()) {
			wrappedBoxes.add(new EtherCATBoxWrapper(box, typeDatabase));
		}

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				tableModel.setDataList(wrappedBoxes);
			}
		});
	}
	
	private void processSuccessfullyConfigured(final SuccessfullyConfigured result) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The configured boxes are shown unwrapped, so their names come from the boxes
				// themselves.
				tableModel.setDataList(result.getBoxes());
			}
		});
	}
	
	private void processUnexpectedResult(Object result) {
		// A null result appears as "null" in the message.
		String errorMessage = "Action results in unexpected state " + result;
		log.error(errorMessage);
		DialogFactory.showMessageDialog("Attention",
				errorMessage);
	}
}
