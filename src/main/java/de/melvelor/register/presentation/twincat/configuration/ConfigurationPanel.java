/*
 * Swing panel that shows an EtherCAT topology table with two buttons, one to scan the bus and one
 * to write a TwinCAT configuration, both driven through the IOConfigurator looked up from
 * InterfaceManager. reconnectPanel must run before the buttons do anything: it fetches the
 * configurator, subscribes the enabled-state listeners that switch each button on or off, and
 * attaches the click handlers, which disconnectPanel removes again. A click hands a Task to
 * HourGlassExecutor that runs the matching command and branches on the result type. A success
 * replaces the table rows via invokeLater, a failure cause becomes a localized message dialog, and
 * any other result or a thrown exception is logged and reported.
 */
package de.melvelor.register.presentation.twincat.configuration;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.twincat.api.IOConfigurator;
import de.melvelor.register.twincat.api.configure.ConfigurationFailed;
import de.melvelor.register.twincat.api.configure.ConfigurationResult;
import de.melvelor.register.twincat.api.configure.SuccessfullyConfigured;
import de.melvelor.register.twincat.api.failedcause.CantScanCANopenMasterDevice;
import de.melvelor.register.twincat.api.failedcause.CantScanEtherCATDevice;
import de.melvelor.register.twincat.api.failedcause.CaughtException;
import de.melvelor.register.twincat.api.failedcause.ConfigurationFileDoesntExist;
import de.melvelor.register.twincat.api.failedcause.DevicesWithoutEtherCATReference;
import de.melvelor.register.twincat.api.failedcause.FailedActionCause;
import de.melvelor.register.twincat.api.failedcause.MultipleAdaptersForEtherCATDevice;
import de.melvelor.register.twincat.api.failedcause.MultipleEtherCATDevices;
import de.melvelor.register.twincat.api.failedcause.NoAdapterForEtherCATDevice;
import de.melvelor.register.twincat.api.failedcause.NoEtherCATDevice;
import de.melvelor.register.twincat.api.failedcause.PlcProjectVariableFileNotSpecifiedOrDoesntExist;
import de.melvelor.register.twincat.api.scan.ScanResult;
import de.melvelor.register.twincat.api.scan.ScanningFailed;
import de.melvelor.register.twincat.api.scan.SuccessfullyScanned;
import de.melvelor.register.twincat.database.TypeDatabase;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class ConfigurationPanel extends EPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(ConfigurationPanel.class);

    /**
     * Null until reconnectPanel runs; both click handlers dereference it, and they are only
     * attached after it has been set.
     */
    private IOConfigurator ioConfigurator;

    /**
     * Mirrors the scan command's enabled state onto the topology button; the update is posted with
     * invokeLater so the Swing button changes on the event dispatch thread whichever thread fires
     * the change.
     */
    private final Listenable.Listener<EnabledSupported> scannerEnabledSupportedListener = new Listenable.Listener<EnabledSupported>()
    {
        public void changed(final EnabledSupported enabledSupported)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    buttonUpdateTopology.setEnabled(EnabledSupported.ENABLED.equals(enabledSupported));
                }
            });
        }
    };

    /**
     * Runs the EtherCAT scan inside a Task given to HourGlassExecutor. A SuccessfullyScanned
     * result fills the table and a ScanningFailed result shows its cause. Any other result goes to
     * processUnexpectedResult, including null, because instanceof is false for null.
     */
    private final ActionListener topologyActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
            HourGlassExecutor.scheduleTask(new Task()
            {
                public void exec()
                {
                    try
                    {
                        ScanResult result = ioConfigurator.getEtherCATDeviceScanCommand().execute();

                        if (result instanceof SuccessfullyScanned)
                        {
                            processSuccessfullyScanned((SuccessfullyScanned) result);
                        }
                        else if (result instanceof ScanningFailed)
                        {
                            processScanningFailed(((ScanningFailed) result).getCause());
                        }
                        else
                        {
                            processUnexpectedResult(result);
                        }
                    }
                    catch (Exception exception)
                    {
                        // Exceptions thrown by the command or by the result handlers are logged
                        // and shown in a dialog instead of escaping the task.
                        log.error("Caught exception", exception);
                        DialogFactory.showExceptionMessageDialog(
                            "Attention",
                            "Caught unexpected exception",
                            exception);
                    }
                }
            });
        }
    };

    /**
     * Works like the scanner listener, but drives the build-configuration button from the
     * configuration command's enabled state.
     */
    private final Listenable.Listener<EnabledSupported> configuratorEnabledSupportedListener = new Listenable.Listener<EnabledSupported>()
    {
        public void changed(final EnabledSupported enabledSupported)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    buttonBuildConfiguration.setEnabled(EnabledSupported.ENABLED.equals(enabledSupported));
                }
            });
        }
    };

    /**
     * Asks for confirmation first, on the thread delivering the click, and schedules the
     * configuration task only when the dialog returns an accept code; cancelling logs and returns
     * without touching the configurator.
     */
    private final ActionListener buildConfigurationActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
            // are you sure?
            AbstractDialog.ResultCode areYouSureResult = DialogFactory.showQuestionDialog(
                I18N.getInstance().getString("melvelor.register.service.twincat.buildconfiguration.confirm.question"),
                I18N.getInstance().getString("melvelor.register.service.twincat.buildconfiguration.confirm.message"),
                I18N.getInstance().getString("melvelor.register.service.twincat.buildconfiguration.confirm.okbuttontext"),
                I18N.getInstance().getString("melvelor.register.service.twincat.buildconfiguration.confirm.cancelbuttontext"));

            if (!areYouSureResult.isAcceptDataCode())
            {
                log.debug("User cancelled building configuration");
                return;
            }

            log.debug("User agreed to override existing configuration -> build configuration");
            HourGlassExecutor.scheduleTask(new Task()
            {
                public void exec()
                {
                    try
                    {
                        ConfigurationResult result = ioConfigurator.getTwinCATConfigurationCommand().execute();

                        if (result instanceof SuccessfullyConfigured)
                        {
                            processSuccessfullyConfigured((SuccessfullyConfigured) result);
                        }
                        else if (result instanceof ConfigurationFailed)
                        {
                            processConfigurationFailed(((ConfigurationFailed) result).getCause());
                        }
                        else
                        {
                            processUnexpectedResult(result);
                        }
                    }
                    catch (Exception exception)
                    {
                        log.error("Caught exception", exception);
                        DialogFactory.showExceptionMessageDialog(
                            "Attention",
                            "Caught unexpected exception",
                            exception);
                    }
                }
            });
        }
    };

    /**
     * Both buttons are created in createButtonPanel during init; the listener fields and
     * reconnectPanel rely on them being non-null.
     */
    private EButton buttonBuildConfiguration;
    private EButton buttonUpdateTopology;

    /**
     * The model holds the row data; the table renders it and owns the localized column headers.
     */
    private TopologyTableModel tableModel;
    private TopologyTable table;

    /**
     * Create a new instance of this class.
     *
     * @param layout The layout for this panel
     */
    ConfigurationPanel(final ILayout layout)
    {
        init(layout);
    }

    void updateI18NResources(final II18N i18n)
    {
        table.updateI18NResources(i18n);
    }

    /**
     * Builds the view once: the table in a scroll pane fills cell (1,1) of the form layout
     * supplied by ILayout, and the button strip sits in cell (1,3). updateI18NResources runs last
     * because it needs the table created above.
     */
    private void init(final ILayout layout)
    {
        setOpaque(false);
        // Empty border with 20 px on the left, 24 px on the right and no top or bottom inset.
        setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));
        setLayout(layout.getFormLayout());

        tableModel = new TopologyTableModel();
        table = TopologyTable.create(tableModel);
        EScrollPane scrollPane = new ETableScrollPane(table);
        add(scrollPane, new CellConstraints("1, 1, fill, fill"));

        EPanel buttonPanel = new EPanel(new BorderLayout());
        buttonPanel.setOpaque(false);

        // BorderLayout.WEST keeps the button strip at its preferred width against the left edge
        // instead of stretching it across the row.
        buttonPanel.add(createButtonPanel(), BorderLayout.WEST);

        add(buttonPanel, new CellConstraints(1, 3));
        
        updateI18NResources(I18N.getInstance());
    }

    void disposePanel()
    {
    }

    /**
     * Fetches the configurator and subscribes both enabled-state listeners before wiring the
     * button actions, so no click handler exists while ioConfigurator is still unset.
     */
    void reconnectPanel()
    {
        ioConfigurator = queryIOConfigurator();
        ioConfigurator.getTwinCATConfigurationCommand().getEnabledSupportedListenable().addListener(configuratorEnabledSupportedListener);
        ioConfigurator.getEtherCATDeviceScanCommand().getEnabledSupportedListenable().addListener(scannerEnabledSupportedListener);
        buttonBuildConfiguration.addActionListener(buildConfigurationActionListener);
        buttonUpdateTopology.addActionListener(topologyActionListener);
    }

    /**
     * Reverses reconnectPanel: the button actions are removed first so no new task can start, then
     * the configurator is looked up again and both enabled-state listeners are removed from it.
     * The removals only reach the listeners if this lookup returns the same instance that received
     * them.
     */
    void disconnectPanel()
    {
        buttonUpdateTopology.removeActionListener(topologyActionListener);
        buttonBuildConfiguration.removeActionListener(buildConfigurationActionListener);
        ioConfigurator = queryIOConfigurator();
        ioConfigurator.getEtherCATDeviceScanCommand().getEnabledSupportedListenable().removeListener(scannerEnabledSupportedListener);
        ioConfigurator.getTwinCATConfigurationCommand().getEnabledSupportedListenable().removeListener(configuratorEnabledSupportedListener);
    }

    /**
     * Looks the service up by its class name on each call; the cast requires the registered object
     * to implement IOConfigurator.
     */
    private IOConfigurator queryIOConfigurator()
    {
        return (IOConfigurator) InterfaceManager.getInstance().queryInterface(IOConfigurator.class.getName());
    }

    /**
     * Called once per successful scan, so each scan resolves names with whatever TypeDatabase is
     * registered at that moment.
     */
    private TypeDatabase queryTypeDatabase()
    {
        return (TypeDatabase) InterfaceManager.getInstance().queryInterface(TypeDatabase.class.getName());
    }


    private EPanel createButtonPanel()
    {
        EPanel panel = new EPanel();
        panel.setOpaque(false);
        // The columns are preferred width, a 20 px gap, preferred width and preferred width, and
        // the single row is 34 px high. The buttons take columns 1 and 3, and column 4 stays
        // empty.
        panel.setLayout(new FormLayout("p, 20px, p, p", "34px"));

        buttonUpdateTopology = new EButton();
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
     * Scan and configuration failures share one title key and differ only in the prolog key shown
     * above the detail text.
     */
    private void processScanningFailed(final FailedActionCause cause)
    {
        processActionFailed(
            cause,
            "melvelor.register.service.twincat.actionfailed.title",
            "melvelor.register.service.twincat.topology.failed.prolog");
    }

    private void processConfigurationFailed(final FailedActionCause cause)
    {
        processActionFailed(
            cause,
            "melvelor.register.service.twincat.actionfailed.title",
            "melvelor.register.service.twincat.configuration.failed.prolog");
    }

    /**
     * Builds the detail text from the cause by extending the key prefix. For example,
     * NoEtherCATDevice reads "melvelor.register.service.twincat.actionfailed.nodevice". A null or
     * unlisted cause falls through to the "other" key.
     */
    private void processActionFailed(final FailedActionCause cause, final String failedTitleKey, final String failedPrologKey)
    {
        String failedTitle = I18N.getInstance().getString(failedTitleKey);
        String failedProlog = I18N.getInstance().getString(failedPrologKey);
        String failedDetail;
        String failedDetailKey = "melvelor.register.service.twincat.actionfailed.";

        // The first four causes carry data, so their detail text adds lines built from that data;
        // every other cause maps to a fixed key suffix.
        if (cause instanceof CaughtException)
        {
            CaughtException ce = (CaughtException) cause;
            log.error("Caught exception", ce.getException());
            // The detail is the localized text, a newline, then the exception's toString, which is
            // typically its class name followed by its message.
            failedDetail = I18N.getInstance().getString(failedDetailKey + "exception") + "\n" + ce.getException();
        }
        else if (cause instanceof ConfigurationFileDoesntExist)
        {
            ConfigurationFileDoesntExist doesntExist = (ConfigurationFileDoesntExist) cause;
            failedDetail = I18N.getInstance().getString(failedDetailKey + "configfiledoesntexist") + "\n" + doesntExist.getConfigurationFile().getAbsolutePath();
        }
        else if (cause instanceof PlcProjectVariableFileNotSpecifiedOrDoesntExist)
        {
            PlcProjectVariableFileNotSpecifiedOrDoesntExist failurePlcProjectFile = (PlcProjectVariableFileNotSpecifiedOrDoesntExist) cause;
            // A null file means none was specified, which uses its own key without a path; a
            // specified file that is missing also prints its absolute path.
            if (failurePlcProjectFile.getPlcProjectVariableFile() == null)
            {
                failedDetail = I18N.getInstance().getString(failedDetailKey + "noplcprojectvariables");
            }
            else
            {
                failedDetail = I18N.getInstance().getString(failedDetailKey + "plcprojectvariablesnotfound") + "\n" +  failurePlcProjectFile.getPlcProjectVariableFile().getAbsolutePath(); 
            }
        }
        else if (cause instanceof DevicesWithoutEtherCATReference)
        {
            DevicesWithoutEtherCATReference devicesWithout = (DevicesWithoutEtherCATReference) cause;
            failedDetail = I18N.getInstance().getString(failedDetailKey + "deviceswithoutethercatreferences");
            // Each device name goes on its own line; an empty list leaves only the localized
            // heading.
            for (String deviceName : devicesWithout.getNamesOfDevicesWithoutEtherCATReference())
            {
                failedDetail += "\n"  + deviceName;
            }
        }
        else
        {
            // This chain only picks the key suffix; the single lookup follows after it.
            if ((Object) cause instanceof CantScanEtherCATDevice)
            {
                failedDetailKey += "cantscandevice";
            }
            else if ((Object) cause instanceof CantScanCANopenMasterDevice)
            {
                failedDetailKey += "cantscancanopenmasterdevice";
            }
            else if ((Object) cause instanceof MultipleAdaptersForEtherCATDevice)
            {
                failedDetailKey += "multipleadapters";
            }
            else if ((Object) cause instanceof MultipleEtherCATDevices)
            {
                failedDetailKey += "multipledevices";
            }
            else if ((Object) cause instanceof NoAdapterForEtherCATDevice)
            {
                failedDetailKey += "noadapter";
            }
            else if ((Object) cause instanceof NoEtherCATDevice)
            {
                failedDetailKey += "nodevice";
            }
            else
            {
                failedDetailKey += "other";
            }

            failedDetail = I18N.getInstance().getString(failedDetailKey);
        }

        log.error("TwinCAT action failed: " + failedDetail);
        // The dialog text is the prolog, a blank line, then the detail.
        DialogFactory.showMessageDialog(failedTitle, failedProlog + "\n\n" + failedDetail);
    }

    /**
     * Wraps every scanned box with the TypeDatabase before the list is handed to the Swing thread,
     * so the rows show database descriptions instead of raw box names.
     */
    private void processSuccessfullyScanned(final SuccessfullyScanned result)
    {
        TypeDatabase typeDatabase = queryTypeDatabase();
        final List<EtherCATBox> wrappedBoxes = new ArrayList<EtherCATBox>(); 
        for (EtherCATBox box : result.getBoxes())
        {
            wrappedBoxes.add(new EtherCATBoxWrapper(box, typeDatabase));
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                tableModel.setDataList(wrappedBoxes);
            }
        });
    }

    /**
     * Configured boxes are shown as returned, without the EtherCATBoxWrapper naming that scan
     * results get.
     */
    private void processSuccessfullyConfigured(final SuccessfullyConfigured result)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                tableModel.setDataList(result.getBoxes());
            }
        });
    }

    /**
     * Reached for a null or unrecognised result type; the message embeds the result's toString, or
     * "null".
     */
    private void processUnexpectedResult(final Object result)
    {
        String errorMessage = "Action results in unexpected state " + result;
        log.error(errorMessage);
        DialogFactory.showMessageDialog("Attention", errorMessage);
    }
}
