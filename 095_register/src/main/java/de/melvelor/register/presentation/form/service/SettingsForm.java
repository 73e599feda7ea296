/*
 * Assembles the service settings form, whose content panel holds language selection, length-unit
 * selection, a date and time setter and the password panel, each placed by layout-database entries
 * under one common prefix. Combo box action events change the current locale or the unit system
 * directly. reconnect refreshes texts, applies access rights and reconnects the date and time
 * setter, while disconnect and dispose detach it again. The accounting service and application
 * model come from getFacadeObjects and feed the access check and the date and time setter.
 */
package de.melvelor.register.presentation.form.service;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.framework.core.accounting.IAccountingService;
import de.melvelor.framework.core.accounting.UserChangedEvent;
import de.melvelor.framework.core.applicationconfiguration.ApplicationModel;
import de.melvelor.framework.core.utils.DateTimeSetter;
import de.melvelor.framework.generated.User;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.EContentPanel;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

public class SettingsForm extends AbstractBusinessForm implements ActionListener
{
    private static final long serialVersionUID = 1692109649994337470L;

    private EContentPanel eContentPanel;
    private ESeparatorPanel languageSelectionPanel;
    private ELabel titleLanguageSelection;
    private EComboBox<Locale> comboLanguageSelection;
    private ELabel titleUnitLength;
    private EComboBox<String> comboUnitLength;
    private ESeparatorPanel unitSelectionPanel;
    private DateTimeSetter dateTimePanel;
    private PasswordPanel passwordPanel;

    /* positions */
    private final String MAIN_LAYOUT = "presentation.form.service.SettingsForm";
    /**
     * Every layout id below extends MAIN_LAYOUT; each entry supplies a form layout for its panel
     * and the cell constraints that place that panel in its parent.
     */
    private final String CONTENT_PANEL = MAIN_LAYOUT + ".ContentPanel";

    private final String CONTENT_LANGUAGE_PANEL = CONTENT_PANEL + ".LanguageSelectionPanel";
    private final String CONTENT_UNIT_PANEL = CONTENT_PANEL + ".UnitSelectionPanel";
    private final String CONTENT_DATE_TIME_PANEL = CONTENT_PANEL + ".DateTimePanel";
    
    private IAccountingService accountingService;
    private ApplicationModel applicationModel;

    @Override
    public void init()
    {
        // The parent's init runs first; initGUI relies on layoutDatabase and hands
        // applicationModel to the date and time setter, which receives null unless
        // getFacadeObjects has already run.
        super.init();
        initGUI();
    }

    private void initGUI()
    {
        // Any exception while building aborts the rest of the layout and is only printed, so later
        // components such as the password panel may stay unset.
        try
        {
            /* MAIN_PANEL*/
            ILayout layout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout formLayout = layout.getFormLayout();
            CellConstraints cc = null;
            this.setLayout(formLayout);

            /* ContentPanel */
            eContentPanel = new EContentPanel();
            layout = layoutDatabase.getLayout(CONTENT_PANEL);
            formLayout = layout.getFormLayout();
            eContentPanel.setLayout(formLayout);
            eContentPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
            cc = layout.getCellConstraints();
            add(eContentPanel, cc);

            /* LanguageSelectionPanel */
            languageSelectionPanel = createLanguageSelectionPanel();
            layout = layoutDatabase.getLayout(CONTENT_LANGUAGE_PANEL);
            cc = layout.getCellConstraints();
            eContentPanel.add(languageSelectionPanel, cc);
            
            /* UnitSelectionPanel */
            unitSelectionPanel = createUnitSelectionPanel();
            layout = layoutDatabase.getLayout(CONTENT_UNIT_PANEL);
            cc = layout.getCellConstraints();
            eContentPanel.add(unitSelectionPanel, cc);

            /* DateTimeSetter */
            layout = layoutDatabase.getLayout(CONTENT_DATE_TIME_PANEL);
            // The date and time setter gets its own form layout and the application model, and is
            // added with the constraints from the same layout entry.
            dateTimePanel = new DateTimeSetter(layout.getFormLayout(),applicationModel);
            cc = layout.getCellConstraints();
            eContentPanel.add(dateTimePanel, cc);

            // PasswordPanel builds itself in its constructor; only its position comes from here,
            // through its MAIN_LAYOUT id.
            passwordPanel = new PasswordPanel();
            layout = layoutDatabase.getLayout(PasswordPanel.MAIN_LAYOUT);
            cc = layout.getCellConstraints();
            eContentPanel.add(passwordPanel, cc);

            // Texts are applied only once all panels exist, because updateI18NResources writes
            // into each of them.
            updateI18NResources(I18N.getInstance());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private ESeparatorPanel createLanguageSelectionPanel()
    {
        // This panel's layout entry is read twice: here for its form layout and in initGUI for its
        // position.
        ESeparatorPanel seperatorLanguage = new ESeparatorPanel("2");
        seperatorLanguage.setNumHorizontalLines(1);
        seperatorLanguage.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0));

        ILayout layout = layoutDatabase.getLayout(CONTENT_LANGUAGE_PANEL);
        FormLayout formLayout = layout.getFormLayout();
        seperatorLanguage.setLayout(formLayout);

        titleLanguageSelection = new ELabel();
        seperatorLanguage.add(titleLanguageSelection, new CellConstraints(2,2,1,1,CellConstraints.LEFT,CellConstraints.CENTER));

        // The combo holds Locale objects, and actionPerformed casts the selected item back to
        // Locale.
        comboLanguageSelection = new EComboBox<Locale>();
        DefaultComboBoxModel<Locale> model = createLanguageSelectionComboBoxModel();
        comboLanguageSelection.setModel(model);
        comboLanguageSelection.addActionListener(this);
        seperatorLanguage.add(comboLanguageSelection, new CellConstraints(3,2,1,1,CellConstraints.LEFT,CellConstraints.CENTER));

        return seperatorLanguage;
    }
    
    private ESeparatorPanel createUnitSelectionPanel()
    {
        ESeparatorPanel seperatorUnit = new ESeparatorPanel("3");
        seperatorUnit.setNumHorizontalLines(1);
        seperatorUnit.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0));

        ILayout layout = layoutDatabase.getLayout(CONTENT_UNIT_PANEL);
        FormLayout formLayout = layout.getFormLayout();
        seperatorUnit.setLayout(formLayout);

        titleUnitLength = new ELabel();
        seperatorUnit.add(titleUnitLength, new CellConstraints(2,2,1,1,CellConstraints.LEFT,CellConstraints.CENTER));
        
        // The unit combo starts empty; its model is built in updateI18NLanguageSelectionPanel, so
        // the unit names follow the current language.
        comboUnitLength = new EComboBox<String>();
        comboUnitLength.addActionListener(this);
        seperatorUnit.add(comboUnitLength, new CellConstraints(3,2,1,1,CellConstraints.LEFT,CellConstraints.CENTER));
        
        return seperatorUnit;
    }

    /**
     * Lists every locale that I18N supports, in that order, and preselects the current locale read
     * from its listenable.
     */
    private DefaultComboBoxModel<Locale> createLanguageSelectionComboBoxModel()
    {
        DefaultComboBoxModel<Locale> model = new DefaultComboBoxModel<Locale>();
        Locale[] locales = I18N.getInstance().getSupportedLocales();
        for(int i = 0; i < locales.length; i++)
        {
            model.addElement(locales[i]);
        }
        
        Locale currentLocale = (Locale)I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue();
        model.setSelectedItem(currentLocale);
        
        return model;
    }

    @Override
    public void reconnect()
    {
        // Order: texts first, then access rights, then the date and time setter, which fetches its
        // data and starts listening.
        super.reconnect();

        // no models to get data, view is always filled - updateI18NResources is
        // enough, rest must be done with listeners
        updateI18NResources(I18N.getInstance());

        // update access rights
        updateAccessRights();

        // get data and listen for updates
        dateTimePanel.reconnect();
    }

    @Override
    public void disconnect()
    {
        // The date and time setter is stopped after the parent has disconnected.
        super.disconnect();
        dateTimePanel.disconnect();
    }

    /**
     * Refreshes the password panel, the language and unit panels and the date and time setter with
     * the given resource source.
     */
    public void updateI18NResources(II18N i18n)
    {
        // update password i18n
        passwordPanel.updateI18NResources(i18n);

        // update language i18n
        updateI18NLanguageSelectionPanel(i18n);

        dateTimePanel.updateI18NResources(i18n);
    }

    private void updateI18NLanguageSelectionPanel(II18N i18n)
    {
        String languageSelectionTitle = i18n.getString("melvelor.settings.language.overview.title"); 
        languageSelectionPanel.setText(languageSelectionTitle);
        String unitSelectionTitle = i18n.getString("melvelor.unit.overview.title"); 
        unitSelectionPanel.setText(unitSelectionTitle);

        String strLanguageSelection = i18n.getString("melvelor.settings.language.title"); 
        titleLanguageSelection.setText(strLanguageSelection);

        String tooltip = i18n.getString("melvelor.settings.language.tooltip");
        comboLanguageSelection.setToolTipText(tooltip);
        
        // The unit model is rebuilt on every text refresh; its order, metric then inch, has to
        // match the indices of UnitSystem, because the selection is set with getIndex here and
        // read back with getByIndex in actionPerformed.
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
        String element1 = I18N.getInstance().getString("melvelor.unit.type.metric");
        model.addElement(element1);
        String element2 = I18N.getInstance().getString("melvelor.unit.type.inch");
        model.addElement(element2);
        comboUnitLength.setModel(model);
        UnitSystem unitSystem = UnitManager.getInstance().getUnitSystem();
        comboUnitLength.setSelectedIndex(unitSystem.getIndex());
        
        comboUnitLength.setToolTipText(i18n.getString("melvelor.unit.length.tooltip"));

        String strUnitLength = i18n.getString("melvelor.unit.length.title"); 
        titleUnitLength.setText(strUnitLength);
    }

    /**
     * Removes this form from both combos and disposes the date and time setter.
     */
    public void dispose()
    {
        comboLanguageSelection.removeActionListener(this);
        comboUnitLength.removeActionListener(this);

        dateTimePanel.dispose();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if(source == comboUnitLength)
        {
            // The selected position is turned back into a UnitSystem and stored in the
            // UnitManager.
            UnitSystem unitSystem = UnitSystem.getByIndex(comboUnitLength.getSelectedIndex());
            UnitManager.getInstance().setUnitSystem(unitSystem);
        }
        else if(source == comboLanguageSelection)
        {
            // A language change updates I18N first and then sets the JVM default locale to the
            // locale that I18N creates for the selection.
            Locale selectedLocale = (Locale)comboLanguageSelection.getSelectedItem();
            I18N.getInstance().setCurrentLocale(selectedLocale);
            Locale.setDefault(I18N.getInstance().createNewLocale(selectedLocale));
        }
    }

    @Override
    public void updateAccessRights()
    {
        super.updateAccessRights();

        boolean accesable = false;

        // Bit 1 (value 2) of the user's read rights enables the password panel; the cast to int
        // keeps only the low 32 bits. Example: read access 6 (binary 110) & 2 = 2 gives enabled,
        // while 5 (binary 101) & 2 = 0 gives disabled.
        int componentAccessRights = (1<<1);

        User user = ((UserChangedEvent)accountingService.getUserChangedListenable().readAdmitNullValue()).getUser();
        int userReadAccessRights = (int) user.getReadaccess();

        if((componentAccessRights & userReadAccessRights) != 0)
            accesable = true;

        passwordPanel.setEnabled(accesable);
    }

    @Override
    protected boolean getFacadeObjects()
    {
        // Fetches both services by interface class name and always reports success, even if a
        // lookup returns null.
        accountingService = (IAccountingService)getInterfaceManager().queryInterface(IAccountingService.class.getName());
        applicationModel = (ApplicationModel)getInterfaceManager().queryInterface(ApplicationModel.class.getName());

        return true;
    }
}
