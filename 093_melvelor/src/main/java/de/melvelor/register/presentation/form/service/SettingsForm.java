/*
 * Builds a settings form where the user picks the language and the length unit system, sets date
 * and time and reaches a password panel. init fetches the notification manager and then builds the
 * GUI. Each section gets its FormLayout and CellConstraints from the layout database by key and is
 * added to one content panel. Combo box choices reach actionPerformed, which updates the I18N or
 * UnitManager singleton and fires a notification. Texts are set in updateI18NResources, which
 * reconnect runs again before the access check that enables the password panel.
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

/**
 * Das Formular, welches die persoenlichen,
 * vereinheitlichten Einstellungen bereitstellt
 */
public class SettingsForm extends AbstractBusinessForm implements ActionListener {

	
	private static final long serialVersionUID = 1692109649994337470L;
	// Hauptpanel
	private EContentPanel eContentPanel;
		
	/**
	 * Titled panel holding the language label and combo; its title text is set in
	 * updateI18NLanguageSelectionPanel.
	 */
	private ESeparatorPanel languageSelectionPanel;
	private ELabel titleLanguageSelection;	//ELabel fuer den Titel
	private EComboBox comboLanguageSelection;
	
	private ELabel titleUnitLength;			//ELabel fuer den Titel
	private EComboBox comboUnitLength;
	
	/**
	 * Titled panel holding the unit label and combo, built by createUnitSelectionPanel.
	 */
	private ESeparatorPanel unitSelectionPanel;
	private DateTimeSetter dateTimePanel;
	private PasswordPanel passwordPanel;

	private INotificationManager notificationManager;
	
	/**
	 * Layout database keys; each key yields both a FormLayout for a panel's inner grid and
	 * CellConstraints for where that panel sits in its parent.
	 */
	private final String MAIN_LAYOUT					= "presentation.form.service.SettingsForm";
	private final String CONTENT_PANEL					= "presentation.form.service.SettingsForm.ContentPanel";
	private final String CONTENT_LANGUAGE_PANEL			= "presentation.form.service.SettingsForm.ContentPanel.LanguageSelectionPanel";
	private final String CONTENT_UNIT_PANEL				= "presentation.form.service.SettingsForm.ContentPanel.UnitSelectionPanel";
	private final String CONTENT_DATE_TIME_PANEL		= "presentation.form.service.SettingsForm.ContentPanel.DateTimePanel";
	
	private static void out(String s) {
		System.out.println(s);
	}
	
	/**
	 * Standalone check, not used by the form: it lower-cases "I" first under the default locale
	 * and then under three Turkish default locales, where "I" lowers to a dotless i rather than
	 * "i".
	 */
	public static void main(String[] args){
		out(System.getProperty("java.runtime.version"));

		String s = "I";
		out("big i:" + s);

		String s1 = s.toLowerCase();
		out("big i toLowerCase:" + s1);
		
		Locale[] locales = Locale.getAvailableLocales();
		Locale locale = Locale.getDefault();

		// Picks the last available locale whose string is exactly "tr_TR"; if none exists, locale
		// stays the original default and s2 is printed under an unchanged default.
		for (int i = 0; i < locales.length; i++) {
			if (locales[i].toString().equals("tr_TR")) {
				locale = locales[i];
			}
		}

		Locale.setDefault(locale);
		String s2 = s.toLowerCase();
		out("default " + locale.toString() + " toLowerCase:" + s2);

		// The one-argument constructor treats the whole string as the language, so this locale has
		// no country part, unlike the one found in the loop.
		Locale.setDefault( new Locale("tr_TR") );

		String s3 = s.toLowerCase();
		out("new 'tr_TR' toLowerCase:" + s3);

		Locale.setDefault( new Locale("tr") );

		String s4 = s.toLowerCase();
		out("new 'tr' toLowerCase:" + s4);
	}

	
	/**
	 * Initialisiert das Formular. GUI wird aufgebaut und der internationali-
	 * sierte Inhalt wird gesetzt.
	 */
	@Override
	public void init() {
		super.init();
		// Fetched before initGUI so it is already set when a combo box listener can run and fire
		// notifications.
		notificationManager = (INotificationManager) getInterfaceManager().queryInterface(INotificationManager.NAME);
		initGUI();
	}
	
	
	/**
	 * Baut die GUI auf
	 */
	private void initGUI() {
		
		// Any exception here is only printed, so the form keeps whichever parts were built before
		// the failure.
		try {
			
			// Grundlayout setzen
			ILayout l = layoutDatabase.getLayout(this.MAIN_LAYOUT);
			FormLayout thisLayout = l.getFormLayout();
			CellConstraints c = null;
			this.setLayout(thisLayout);
			
			// Hauptpanel
			this.eContentPanel = new EContentPanel();
			// The content panel takes its inner grid and its place in the form from the same
			// layout entry.
			l = this.layoutDatabase.getLayout(this.CONTENT_PANEL);
			FormLayout eContentPanelLayout = l.getFormLayout();
			this.eContentPanel.setLayout(eContentPanelLayout);
			this.eContentPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
			c = l.getCellConstraints();
			this.add(this.eContentPanel, c);
			
			// --------    --------    --------    --------    --------    --------    --------    --------    --------    --------
			
			// Sprachauswahl
			this.languageSelectionPanel = this.createLanguageSelectionPanel();
			// The same key was used inside createLanguageSelectionPanel for the panel's own grid;
			// here only its cell in the content panel is read.
			l = this.layoutDatabase.getLayout(this.CONTENT_LANGUAGE_PANEL);
			c = l.getCellConstraints();
			this.eContentPanel.add(this.languageSelectionPanel, c);
			
			// --------    --------    --------    --------    --------    --------    --------    --------    --------    --------
			
			// Einheitenauswahl
			this.unitSelectionPanel = this.createUnitSelectionPanel();
			l = this.layoutDatabase.getLayout(this.CONTENT_UNIT_PANEL);
			c = l.getCellConstraints();
			this.eContentPanel.add(this.unitSelectionPanel, c);

			// --------    --------    --------    --------    --------    --------    --------    --------    --------    --------

			// Datum-Uhrzeit
			l = this.layoutDatabase.getLayout(this.CONTENT_DATE_TIME_PANEL);
			this.dateTimePanel = new DateTimeSetter(l.getFormLayout());
			c = l.getCellConstraints();
			this.eContentPanel.add(this.dateTimePanel, c);
			
			// --------    --------    --------    --------    --------    --------    --------    --------    --------    --------
			
			// Password Panel
			this.passwordPanel = new PasswordPanel();
			// The password panel's key is a literal and is not one of the constants above.
			l = this.layoutDatabase.getLayout("presentation.form.service.SettingsForm.ContentPanel.PasswordPanel");
			c = l.getCellConstraints();
			this.eContentPanel.add(this.passwordPanel, c);

			// Init GUI from I18N
			II18N i18n = I18N.getInstance();
			// Runs last because it writes into the password, language, unit and date-time
			// components, which must exist by now.
			this.updateI18NResources(i18n);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Baut das Sprachauswahl-Panel zusammen und initialisiert es
	 * 
	 * @return Das fertige Panel fuer die Sprachauswahl
	 */
	private ESeparatorPanel createLanguageSelectionPanel() {
		ESeparatorPanel seperatorLanguage = new ESeparatorPanel("2");
		seperatorLanguage.setNumHorizontalLines(1);
		seperatorLanguage.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0));
		
		ILayout l = this.layoutDatabase.getLayout(this.CONTENT_LANGUAGE_PANEL);
		FormLayout layout = l.getFormLayout();
		seperatorLanguage.setLayout(layout);
		
		// ELabel
		this.titleLanguageSelection = new ELabel();
		// Label in column 2 and combo in column 3 of row 2 of the panel's layout; the unit panel
		// uses the same cells.
		seperatorLanguage.add(this.titleLanguageSelection, new CellConstraints(2, 2, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		
		// EComboBox
		this.comboLanguageSelection = new EComboBox();
		DefaultComboBoxModel model = this.createLanguageSelectionComboBoxModel();
		this.comboLanguageSelection.setModel(model);
		
		// Listener
		this.comboLanguageSelection.addActionListener(this);
		seperatorLanguage.add( this.comboLanguageSelection, new CellConstraints(3, 2, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER) );
		
		// ESeparatorPanel						
		return seperatorLanguage;
	}
	
	/**
	 * Baut das Einheiten-Panel zusammen und initialisiert es
	 * 
	 * @return Das fertige Panel fuer die Einheitenauswahl
	 */
	private ESeparatorPanel createUnitSelectionPanel() {
		ESeparatorPanel seperatorUnit = new ESeparatorPanel("3");
		seperatorUnit.setNumHorizontalLines(1);
		seperatorUnit.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0));
		
		ILayout l = this.layoutDatabase.getLayout(this.CONTENT_UNIT_PANEL);
		FormLayout layout = l.getFormLayout();
		seperatorUnit.setLayout(layout);
		
		// ELabel
		this.titleUnitLength = new ELabel();
		seperatorUnit.add(this.titleUnitLength, new CellConstraints(2, 2, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		
		// EComboBox
		this.comboUnitLength = new EComboBox();
		
		// Listener
		this.comboUnitLength.addActionListener(this);
		seperatorUnit.add( this.comboUnitLength, new CellConstraints(3, 2, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER) );
		
		// ESeparatorPanel						
		return seperatorUnit;
	}
	
	/**
	 * Erzeugt und initialisiert das ComboBoxModel mit den Informationen der in diesem 
	 * Anwendungscontext verfuegbaren Sprachen.
	 * @return Model fuer die ComboBox mit den Sprachen
	 */
	private DefaultComboBoxModel createLanguageSelectionComboBoxModel() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// One entry per supported locale, in the order I18N returns them; the combo shows the
		// Locale objects themselves.
		Locale[] locales = I18N.getInstance().getSupportedLocales();
		for (int i = 0; i < locales.length; i++)
			model.addElement(locales[i]);
		Locale currentLocale = I18N.getInstance().getCurrentLocale();
		// Preselects the active locale so the combo opens on the language now in use.
		model.setSelectedItem(currentLocale);
		return model;
	}
	
	/**
	 * Wird aufgerufen, sobald irgendeine der ComboBoxen betaetigt wurde...
	 */
	@Override
	public void actionPerformed (ActionEvent event) {
		
		Object source = event.getSource();
		
		// -------------------------------------------------------------------------------------------
		// ComboBoxen
		// -------------------------------------------------------------------------------------------
		
		if( source == this.comboUnitLength ) {
			
			// The selected index is mapped straight to a UnitSystem, so it depends on the model
			// order built in updateI18NLanguageSelectionPanel: index 0 is the metric entry and
			// index 1 the inch entry.
			UnitSystem unitSystem = (UnitSystem.getByIndex( this.comboUnitLength.getSelectedIndex() ));
			UnitManager manager = UnitManager.getInstance();
			manager.setUnitSystem(unitSystem);
			// Other parts of the program learn of the change only through this "unit.system"
			// notification with this form as source.
			notificationManager.fireNotificationEvent("unit.system", this);
			
		} else if ( source == this.comboLanguageSelection ) {
			
			Locale selectedLocale = (Locale) this.comboLanguageSelection.getSelectedItem();
			I18N.getInstance().setCurrentLocale(selectedLocale);
			// Besides the I18N locale, the JVM default locale is replaced with one derived from
			// the selection by I18N.createNewLocale, which affects any later locale-dependent
			// formatting.
			Locale.setDefault( I18N.createNewLocale( selectedLocale ) );
			notificationManager.fireNotificationEvent("locale", this);
			
		}
	}
	
	/**
	 * 	Do clean up. Remove any listeners on the model or other stuff
	 * 	which can't be released, because of OO references.
	 */
	public void dispose(){
		// Unregisters this form from both combos and disposes the date-time panel; the password
		// panel gets no call here.
		this.comboLanguageSelection.removeActionListener(this);
		this.comboUnitLength.removeActionListener(this);
		this.dateTimePanel.dispose();
	}
	
	/**
	 * 	Diese Methode aktualisiert alle ELemente dieses Formulars.
	 */
	public void updateI18NResources(II18N i18n){
		// The password panel is updated first, then the language and unit panels, then the
		// date-time panel.
		this.passwordPanel.updateI18NResources(i18n);
		this.updateI18NLanguageSelectionPanel(i18n);
		this.dateTimePanel.updateI18NResources(i18n);
	}

	/*
	 * 	Sets the I18N texts of the language and unit selection panels
	 * 	and rebuilds the unit combo box model.
	 */
	private void updateI18NLanguageSelectionPanel(II18N i18n){

		String languageSelectionTitle = i18n.getString("melvelor.settings.language.overview.title");
		this.languageSelectionPanel.setText(languageSelectionTitle);
		String unitSelectionTitle = i18n.getString("melvelor.unit.overview.title");
		this.unitSelectionPanel.setText(unitSelectionTitle);

		
		String strLanguageSelection = i18n.getString( "melvelor.settings.language.title" );
		this.titleLanguageSelection.setText(strLanguageSelection);
		String tooltipLanguageSelection = i18n.getString( "melvelor.settings.language.tooltip" );
		this.comboLanguageSelection.setToolTipText(tooltipLanguageSelection);
		
		// A new model is built on each call so the unit names follow the current language; the
		// index of each entry must match what UnitSystem.getByIndex expects in actionPerformed.
		DefaultComboBoxModel unitModel = new DefaultComboBoxModel();
		
		// Adding the first item text (metric units).
		String metric = I18N.getInstance().getString("melvelor.unit.type.metric");
		unitModel.addElement(metric);
		
		// Adding the second item text (inch units).
		String unitTypeInch = I18N.getInstance().getString("melvelor.unit.type.inch");
		unitModel.addElement(unitTypeInch);
		
		comboUnitLength.setModel(unitModel);
		
		// Restores the selection from the UnitManager, because the new model would otherwise show
		// its first entry whatever unit system is active.
		UnitSystem unitSystem = UnitManager.getInstance().getUnitSystem();
		comboUnitLength.setSelectedIndex( unitSystem.getIndex() );
		comboUnitLength.setToolTipText(i18n.getString("melvelor.unit.length.tooltip"));
		String tooltipUnitLength = i18n.getString( "melvelor.unit.length.title" );
		titleUnitLength.setText(tooltipUnitLength);
	}

	@Override
	protected boolean getFacadeObjects() {
		// Returns true without fetching anything, since the form reads all its data from the I18N
		// and UnitManager singletons and the date-time panel.
		return true;
	}
	
	/**
	 * After the base class reconnects, it refreshes all texts in case the language changed
	 * meanwhile, checks access again for the user now active, and reconnects the date-time panel
	 * last.
	 */
	@Override
	/**
	 * Reconnects the <code>SettingsForm</code> to other register
	 */
	public void reconnect() {
		super.reconnect();
		II18N i18n = I18N.getInstance();
		updateI18NResources(i18n);	
		updateAccessRights();
		this.dateTimePanel.reconnect();
	}

	@Override
	public void disconnect() {
		// Disconnects the base form first and then the date-time panel, the reverse of reconnect.
		super.disconnect();
		this.dateTimePanel.disconnect();
	}
	
	@Override
	public void updateAccessRights() {
		super.updateAccessRights();
		
		boolean accesable = false;
		
		IAccountingService accountingService = (IAccountingService) getInterfaceManager().queryInterface( IAccountingService.NAME );

		// Bit mask for this form: the password panel needs bit value 2 in the user's read access.
		int componentAccessRights = 2;
		
		int userReadAccessRights = (int)accountingService.getActiveUser().getReadaccess();
		
		// Only the bit with value 2 counts; for example, read access 3 gives 3 & 2 = 2 and enables
		// the panel, while read access 1 gives 1 & 2 = 0 and disables it.
		if ( (componentAccessRights & userReadAccessRights) != 0x0 ) accesable = true;
		
		this.passwordPanel.setEnabled( accesable );
	}
}
