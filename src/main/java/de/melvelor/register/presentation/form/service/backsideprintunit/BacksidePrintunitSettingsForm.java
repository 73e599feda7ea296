/*
 * Swing settings form that edits one length parameter, the backside print unit's mechanical
 * offset, taken from the "ZentraleKonfig" parameter set. init() needs the configuration delegate
 * that getFacadeObjects() looks up; it fetches the parameter and builds the panels from layout
 * descriptors. reconnect() converts the stored bounds and value into display units through the
 * unit manager and registers the listeners, and disconnect() removes them again. Committing the
 * input writes the converted value back into the in-memory parameter and raises a changed flag.
 * The save button writes the whole set back, stores it and clears that flag, and the
 * SaveEnablingController's data-changed listener is registered on the flag.
 */
package de.melvelor.register.presentation.form.service.backsideprintunit;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.IRange;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * A form to edit properties af the BacksidePrintunit
 *
 */
public class BacksidePrintunitSettingsForm extends AbstractBusinessForm {
    private static final long serialVersionUID = 1692109649994337471L;
    private static final Logger logger = Logger.getLogger(BacksidePrintunitSettingsForm.class);
    private IUnitManager unitManager;

    private EPanel backsidePrintunitSettingsPanel;

    private ELabel mechanicalOffsetLabel;
    private ETextFieldDouble mechanicalOffsetInput;
    private ELabel mechanicalOffsetUnitLabel;
    private EButton saveButton;
    private SaveEnablingController saveEnablingController;
    /**
     * Changed flag for unsaved edits: the constructor creates it, init() sets it false, a
     * committed input sets it true and a successful save sets it false again.
     */
    private final DefaultPropertyManager<Boolean> dataChangedPropertyManager;

    private IParameterDataDelegate configurationDataDelegate;
    private IParameterSet globalConfiguration;
    /**
     * Holds the offset in the parameter's stored unit; the form converts its min, max and value to
     * display units on the way in and back on the way out.
     */
    private IParameter mechanicalOffsetMicrometer;

    static final String MAIN_LAYOUT = "presentation.form.service.BacksidePrintunitSettingsForm";
    private static final String BACKSIDE_PRINTUNIT_SETTINGS_PANEL = MAIN_LAYOUT + ".BacksidePrintunitSettingsPanel";
    private static final String MECHANICAL_OFFSET_SETTINGS_PANEL = BACKSIDE_PRINTUNIT_SETTINGS_PANEL + ".MechanicalOffsetPanel";

    public BacksidePrintunitSettingsForm() {
        super();
        this.dataChangedPropertyManager = new DefaultPropertyManager<Boolean>(BacksidePrintunitSettingsForm.class
                .getSimpleName());
    }

    @Override
    public void init() {
        super.init();
        this.unitManager = UnitManager.getInstance();
        // configurationDataDelegate must already be set by getFacadeObjects(), otherwise this call
        // throws a NullPointerException.
        this.globalConfiguration = this.configurationDataDelegate.getParameterSet("ZentraleKonfig");
        this.mechanicalOffsetMicrometer = this.globalConfiguration.getParameter("backside-printunit-mechanical-offset-micrometer");

        // iLayout from layout descriptor
        ILayout iLayout = super.layoutDatabase.getLayout(MAIN_LAYOUT);
        FormLayout mainLayout = iLayout.getFormLayout();
        super.setLayout(mainLayout);

        // backsidePrintunitSettingsPanel
        iLayout = this.layoutDatabase.getLayout(BACKSIDE_PRINTUNIT_SETTINGS_PANEL);
        this.backsidePrintunitSettingsPanel = new EPanel(iLayout.getFormLayout());
        this.backsidePrintunitSettingsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        // Each panel takes its FormLayout and its place in the parent from its own layout
        // descriptor, so positions change through the descriptors and not here.
        super.add(this.backsidePrintunitSettingsPanel, iLayout.getCellConstraints());

        // mechanicalOffsetPanel
        iLayout = this.layoutDatabase.getLayout(MECHANICAL_OFFSET_SETTINGS_PANEL);
        final EPanel mechanicalOffsetSettingsPanel = new EPanel(iLayout.getFormLayout());
        this.backsidePrintunitSettingsPanel.add(mechanicalOffsetSettingsPanel, iLayout.getCellConstraints());

        // mechanical Offset Label
        this.mechanicalOffsetLabel = new ELabel();
        // The components use columns 2, 4, 6 and 8 of row 1, so the descriptor's layout must
        // define at least eight columns.
        mechanicalOffsetSettingsPanel.add(this.mechanicalOffsetLabel, new CellConstraints("2, 1, fill, fill"));
        this.mechanicalOffsetInput = new ETextFieldDouble(SwingConstants.CENTER);
        mechanicalOffsetSettingsPanel.add(this.mechanicalOffsetInput, new CellConstraints("4, 1"));
        this.mechanicalOffsetUnitLabel = new ELabel();
        mechanicalOffsetSettingsPanel.add(this.mechanicalOffsetUnitLabel, new CellConstraints("6, 1"));
        this.saveButton = new EButton();
        // The controller is given the save button here, before any listener is wired, because
        // reconnect() hooks its data-changed listener to the flag.
        this.saveEnablingController = new SaveEnablingController(this.saveButton);
        mechanicalOffsetSettingsPanel.add(this.saveButton, new CellConstraints("8, 1"));

        // The form starts with no unsaved changes.
        this.dataChangedPropertyManager.getChangeable().change(false);
        // Texts are set once here so the components are not blank before the first reconnect().
        updateI18NResources(I18N.getInstance());
    }

    @Override
    public void reconnect() {
        super.reconnect();
        // Get min and max value from parameter and set them as range in the textfield
        final double min = this.unitManager.getUnitedValue(this.mechanicalOffsetMicrometer.getMin(), UnitType.LENGTH);
        final double max = this.unitManager.getUnitedValue(this.mechanicalOffsetMicrometer.getMax(), UnitType.LENGTH);
        final IRange range = new DefaultNumberRange(min, max);
        this.mechanicalOffsetInput.setRange(range);

        // Get value from parameter and set in the textfield
        final double value = this.unitManager.getUnitedValue(this.mechanicalOffsetMicrometer.getValue(), UnitType.LENGTH);
        this.mechanicalOffsetInput.setValue(value);

        // Listeners are added on every reconnect() and removed in disconnect(), so the two calls
        // must alternate or each commit would run more than once.
        this.mechanicalOffsetInput.addActionListener(this.mechanicalOffsetActionListener);
        this.saveButton.addActionListener(this.saveActionListener);

        this.dataChangedPropertyManager.getListenable().addListener(this.saveEnablingController.getDataChangedListener());
        // Refreshing here picks up the current I18N instance each time the form is reconnected.
        updateI18NResources(I18N.getInstance());
    }

    @Override
    public void disconnect() {
        super.disconnect();
        this.dataChangedPropertyManager.getListenable().removeListener(this.saveEnablingController.getDataChangedListener());
        this.mechanicalOffsetInput.removeActionListener(this.mechanicalOffsetActionListener);
        this.saveButton.removeActionListener(this.saveActionListener);
    }

    /**
     * Reads five resource keys; the unit label text comes from a fixed key and does not follow the
     * unit manager's conversion.
     */
    public void updateI18NResources(final II18N i18n) {
        // Mechanical Offset Label
        this.mechanicalOffsetLabel.setText(i18n.getString("melvelor.register.presentation.backsideprintunitsettings.mechanicaloffset"));
        this.mechanicalOffsetInput.setToolTipText(i18n.getString("melvelor.register.presentation.backsideprintunitsettings.mechanicaloffset.tooltip"));
        this.mechanicalOffsetUnitLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        // Save Button
        this.saveButton.setText(i18n.getString("melvelor.register.presentation.backsideprintunitsettings.save"));
        this.saveButton.setToolTipText(i18n.getString("melvelor.register.presentation.backsideprintunitsettings.save.tooltip"));
    }


    /**
     * Nothing is released here; the listeners are removed in disconnect().
     */
    public void dispose() {
    }

    @Override
    protected boolean getFacadeObjects() {
        boolean result = false;

        // get facade objects
        final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();

        // PersistenceLibrary instances
        this.configurationDataDelegate = (IParameterDataDelegate) interfaceManager.queryInterface(Instances.CONFIGURATION.toString());
        // The form counts as ready only when the configuration delegate was found.
        result = this.configurationDataDelegate != null;

        return result;
    }

    /**
     * Runs when the input fires its action event, and changes only the in-memory parameter;
     * nothing is persisted until the save button runs.
     */
    private final ActionListener mechanicalOffsetActionListener = new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            try {
                // Get Value from the textfield an set it as value in the parameter
                final int value = (int) BacksidePrintunitSettingsForm.this.unitManager.getMksValue(BacksidePrintunitSettingsForm.this.mechanicalOffsetInput.getValue(), UnitType.LENGTH);
                BacksidePrintunitSettingsForm.this.mechanicalOffsetMicrometer.setValue(value);

                // after this the form has unsaved changes
                BacksidePrintunitSettingsForm.this.dataChangedPropertyManager.getChangeable().change(Boolean.TRUE);
            } catch (final Exception exception) {
                final String message = "Couldnot set value to Mechanical Offset.";
                logger.error(message, exception);
                // Any failure is logged and shown in a dialog, and the flag is left unchanged
                // because the change call is skipped.
                DialogFactory.showExceptionMessageDialog("Error", message, exception);
            }
        }
    };

    private final ActionListener saveActionListener = new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
            try {
                // Save all changes to the ParameterSets
                BacksidePrintunitSettingsForm.this.configurationDataDelegate.setParameterSet("ZentraleKonfig", "100",
                        BacksidePrintunitSettingsForm.this.globalConfiguration);
                BacksidePrintunitSettingsForm.this.configurationDataDelegate.store();
                // after this the form has saved its changes
                BacksidePrintunitSettingsForm.this.dataChangedPropertyManager.getChangeable().change(Boolean.FALSE);
            } catch (final Exception exception) {
                // On failure the flag stays true, so the form still counts as having unsaved
                // changes and the user can try again.
                final String message = "Couldnot save Configuration Parameters.";
                logger.error(message, exception);
                DialogFactory.showExceptionMessageDialog("Error", message, exception);
            }
        }
    };
}
