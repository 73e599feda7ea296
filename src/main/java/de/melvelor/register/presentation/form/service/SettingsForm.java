/*
 * Builds the settings form: language selection, length-unit selection, a date/time setter and a
 * PasswordPanel, each placed in one content panel by cell constraints read from the layout
 * database. init calls the superclass init, looks up the notification manager, then builds the
 * GUI. Both combo boxes share actionPerformed, which applies the choice globally and fires a
 * notification. reconnect refreshes texts, access rights and the date/time panel.
 * updateAccessRights enables the password panel according to one bit of the active user's read
 * rights.
 */
package de.melvelor.register.presentation.form.service;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.framework.core.utils.DateTimeSetter;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.persistence.hmi.HMISettings;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.EContentPanel;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

public class SettingsForm extends AbstractBusinessForm implements ActionListener {

	private static final long serialVersionUID = 1692109649994337470L;

	// Main sub components
	private EContentPanel eContentPanel;

	private ESeparatorPanel languageSelectionPanel;
	private ELabel titleLanguageSelection;
	private EComboBox comboLanguageSelection;

	private ELabel titleUnitLength;
	private EComboBox comboUnitLength;
	private ESeparatorPanel unitSelectionPanel;
	
	private DateTimeSetter dateTimePanel;
	private PasswordPanel passwordPanel;
	
	private INotificationManager notificationManager;
	
	// Layout resources
	private final String MAIN_LAYOUT = "presentation.form.service.SettingsForm";
	/**
	 * The language and unit keys are each read twice: in initGUI for the panel's placement and in
	 * its create method for the inner form layout.
	 */
	private final String CONTENT_PANEL = "presentation.form.service.SettingsForm.ContentPanel";
	private final String CONTENT_LANGUAGE_PANEL = "presentation.form.service.SettingsForm.ContentPanel.LanguageSelectionPanel";
	private final String CONTENT_UNIT_PANEL = "presentation.form.service.SettingsForm.ContentPanel.UnitSelectionPanel";
	private final String CONTENT_DATE_TIME_PANEL = "presentation.form.service.SettingsForm.ContentPanel.DateTimePanel";

	private static void out(String s)
	{
		System.out.println(s);
	}
	
	/**
	 * Prints the runtime version and the result of lowercasing "I" under several default locales.
	 * The first test uses an available locale whose toString is tr_TR, or the unchanged default if
	 * none exists. The later tests use new Locale("tr_TR") and new Locale("tr"). The one-argument
	 * constructor takes the whole string as the language. Each step changes the JVM default
	 * locale.
	 */
	public static void main(final String [] args)
	{
		out(System.getProperty("java.runtime.version"));
		String bigI = "I";
		out("big i:" + bigI);

		String bigILower = bigI.toLowerCase();
		out("big i toLowerCase:" + bigILower);

		Locale[] locales = Locale.getAvailableLocales();
		
		Locale locale = Locale.getDefault();
		for (int i = 0; i < locales.length; i++)
		{
			if (locales[i].toString().equals("tr_TR"))
			{
				locale = locales[i];
			}
		}
		Locale.setDefault(locale);
		bigILower = bigI.toLowerCase();
		out("default " + locale.toString() + " toLowerCase:" + bigILower);
		

		locale = new Locale("tr_TR");
		Locale.setDefault(locale);
		bigILower = bigI.toLowerCase();
		out("new 'tr_TR' toLowerCase:" + bigILower);
		
		locale = new Locale("tr");
		Locale.setDefault(locale);
		bigILower = bigI.toLowerCase();
		out("new 'tr' toLowerCase:" + bigILower);
		
	}


	/**
	 * super.init runs first; the notification manager is fetched before initGUI attaches the combo
	 * listeners that use it.
	 */
	public void init() 
	{
		super.init();
		
		notificationManager = (INotificationManager) getInterfaceManager().queryInterface(INotificationManager.NAME);
		
		initGUI();		
	}

	private void initGUI() 
	{
		// Any exception is printed and swallowed, leaving whatever components were created so far
		// in place.
		try 
		{
			  //////////////////////////////////////
			 // Generic part
			//////////////////////////////////////

			// Layout and content panel
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			CellConstraints constraints = null;
			setLayout(mainLayout);
			
			eContentPanel = new EContentPanel();
			
			iLayout = layoutDatabase.getLayout(CONTENT_PANEL);
			FormLayout eContentPanelLayout = iLayout.getFormLayout();
			
			eContentPanel.setLayout(eContentPanelLayout);
			eContentPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
			constraints = iLayout.getCellConstraints();
			add(eContentPanel, constraints);

			// Each separator panel is built first and then placed with the constraints of the same
			// layout key its create method uses for its inner layout.
			languageSelectionPanel = createLanguageSelectionPanel();			
			iLayout = layoutDatabase.getLayout(CONTENT_LANGUAGE_PANEL);
			constraints = iLayout.getCellConstraints();
			eContentPanel.add(languageSelectionPanel, constraints);
						
			unitSelectionPanel = createUnitSelectionPanel();			
			iLayout = layoutDatabase.getLayout(CONTENT_UNIT_PANEL);
			constraints = iLayout.getCellConstraints();
			eContentPanel.add(unitSelectionPanel, constraints);
			
			iLayout = layoutDatabase.getLayout(CONTENT_DATE_TIME_PANEL);
			// DateTimeSetter receives its form layout at construction rather than through
			// setLayout.
			dateTimePanel = new DateTimeSetter(iLayout.getFormLayout());
			constraints = iLayout.getCellConstraints();
			eContentPanel.add(dateTimePanel, constraints);
			
			// Password panel
			passwordPanel = new PasswordPanel();
			// Placement uses PasswordPanel.MAIN_LAYOUT, the same key that panel uses for its own
			// form layout.
			iLayout = layoutDatabase.getLayout(PasswordPanel.MAIN_LAYOUT);
			constraints = iLayout.getCellConstraints();
			eContentPanel.add(passwordPanel, constraints);
			
			
			// Must follow creation of every component, because updateI18NResources touches the
			// password panel, both separator panels, both combos and the date/time panel.
			updateI18NResources(I18N.getInstance());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ESeparatorPanel createLanguageSelectionPanel()
	{
		ESeparatorPanel seperatorLanguage = new ESeparatorPanel("2");
		seperatorLanguage.setNumHorizontalLines(1);
		seperatorLanguage.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0));
		ILayout iLayout = layoutDatabase.getLayout(CONTENT_LANGUAGE_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		seperatorLanguage.setLayout(layout);
		
		titleLanguageSelection = new ELabel();
		seperatorLanguage.add(titleLanguageSelection, new CellConstraints(2, 2, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		
		comboLanguageSelection = new EComboBox();
		DefaultComboBoxModel model = createLanguageSelectionComboBoxModel();
		// Items are Locale objects, which actionPerformed relies on when it casts the selection;
		// the listener is added only after the model with its preselected locale is installed.
		comboLanguageSelection.setModel(model);				
		comboLanguageSelection.addActionListener(this);		
		seperatorLanguage.add(comboLanguageSelection, new CellConstraints(3, 2, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		
		return seperatorLanguage;
	}
	
	private ESeparatorPanel createUnitSelectionPanel()
	{
		ESeparatorPanel seperatorUnit = new ESeparatorPanel("3");
		seperatorUnit.setNumHorizontalLines(1);
		seperatorUnit.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0));
		ILayout iLayout = layoutDatabase.getLayout(CONTENT_UNIT_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		seperatorUnit.setLayout(layout);
		
		titleUnitLength = new ELabel();
		seperatorUnit.add(titleUnitLength, new CellConstraints(2, 2, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		
		comboUnitLength = new EComboBox();
		// This combo has no model yet; updateI18NLanguageSelectionPanel builds and replaces it on
		// every locale update, while this listener is already attached.
		comboUnitLength.addActionListener(this);
		seperatorUnit.add(comboUnitLength, new CellConstraints(3, 2, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		
		return seperatorUnit;
	}
	

	private DefaultComboBoxModel createLanguageSelectionComboBoxModel() 
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();		

		Locale[] locales = I18N.getInstance().getSupportedLocales();
		for (int i = 0; i < locales.length; i++) {
			model.addElement(locales[i]);
		}
		// DefaultComboBoxModel records this as the selection even if it is not among the supported
		// locales.
		Locale currentLocale = I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue();
		model.setSelectedItem(currentLocale);
		
		return model;
	}
	
	/**
	 * Re-reads texts and the active user's access rights, then reconnects the date/time panel.
	 */
	public void reconnect() 
	{
		super.reconnect();
		
		updateI18NResources(I18N.getInstance());
		updateAccessRights();
		
		dateTimePanel.reconnect();
	}
	
	public void disconnect()
	{
		super.disconnect();
		
		dateTimePanel.disconnect();		
	}
	
	/**
	 * Order: password panel, then language and unit texts with the unit combo rebuild, then the
	 * date/time panel.
	 */
	public void updateI18NResources(II18N i18n) 
	{
		passwordPanel.updateI18NResources(i18n);		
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
		
		// A new unit model is built on each call so both entries follow the current language.
		// Their positions, metric then inch, must match the indices used by UnitSystem.getIndex
		// and UnitSystem.getByIndex, which drive the selection here and in actionPerformed.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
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
	 * Removes this form from both combos and disposes the date/time panel.
	 */
	public void dispose() 
	{
		
		comboLanguageSelection.removeActionListener(this);
		comboUnitLength.removeActionListener(this);
		
		dateTimePanel.dispose();
	}

	public void actionPerformed(ActionEvent e) {
		
		Object source = e.getSource();
		if (source == comboUnitLength)
		{
			// Maps the selected position back to a UnitSystem, sets it on the global UnitManager
			// and announces "unit.system" with this form as sender.
			UnitSystem unitSystem = UnitSystem.getByIndex(comboUnitLength.getSelectedIndex());
			UnitManager.getInstance().setUnitSystem(unitSystem);
			notificationManager.fireNotificationEvent("unit.system", this);
		}
		else if (source == comboLanguageSelection)
		{
			// Sets both the I18N locale and the JVM default locale, the latter through
			// HMISettings.createNewLocale, before announcing "locale".
			Locale selectedLocale = (Locale) comboLanguageSelection.getSelectedItem();						
			I18N.getInstance().setCurrentLocale(selectedLocale);
			Locale.setDefault(HMISettings.createNewLocale(selectedLocale));
			notificationManager.fireNotificationEvent("locale", this);
		}
	}
	
	/**
	 * Enables the password panel when the active user's read rights share a set bit with
	 * componentAccessRights. Example: read rights 6 (binary 110) AND 2 gives 2, so the panel is
	 * enabled; 5 (binary 101) AND 2 gives 0, so it is disabled.
	 */
	public void updateAccessRights() 
	{
		super.updateAccessRights();

		boolean accesable = false;

		IAccountingService accountingService = (IAccountingService) getInterfaceManager()
				.queryInterface(IAccountingService.NAME);
		// access bit required for the password panel
		int componentAccessRights = 2;

		int userReadAccessRights = accountingService.getActiveUser()
				.getReadaccess();

		if ((componentAccessRights & userReadAccessRights) != 0) {
			accesable = true;
		}

		passwordPanel.setEnabled(accesable);
	}	
	
	/**
	 * Returns true without fetching anything.
	 */
	protected boolean getFacadeObjects()
	{
		return true;
	}
}
