/*
 * Swing panel that shows and edits one running-direction value for the print units selected in a
 * MultiSelectionPrintUnitFacade. Callers obtain it through create, which builds the label and
 * combo box, loads a FormLayout from the layout database plug-in and places the components. update
 * copies the facade's state into the combo and controls visibility, and actionPerformed writes a
 * user's choice back. The isUpdating flag, shared by those two methods, keeps update's own changes
 * from being written back. updateI18NResources sets all texts separately, so the label is blank
 * until it runs.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

final class RotatingDirectionPanel extends ESeparatorPanel implements ActionListener {

	private static final long serialVersionUID = 2731853128011156838L;
	
	// Modell für selektionierte DruckwerkProperties:
	private final MultiSelectionPrintUnitFacade multiSelectionFacade;
	
	/**
	 * Set only while update runs, so that combo action events raised by update's own changes are
	 * not sent back to the facade.
	 */
	private boolean isUpdating = false;
	
	private ELabel rotatingDirectionLabel;
	
	private EComboBox rotatingDirectionCombo;

	/** Leerer Anfangstext des Labels. */
	private static final String EMPTY_TITLE = "";
	
	// Layout-Konstante
	private static final String PROPERTY_PANEL_ROTATING_DIRECTION = "presentation.form.prepare.machine.PrintUnitPropertiesForm.PropertyPanel.RunningDirectionPanel";
	
	
	private RotatingDirectionPanel(MultiSelectionPrintUnitFacade multiSelectionFacade) {
		this.multiSelectionFacade = multiSelectionFacade;
		// Panels an sich:
		rotatingDirectionLabel = new ELabel(EMPTY_TITLE);
		rotatingDirectionCombo = new EComboBox();
		// The options come from facade slot 3, the same slot that update reads and actionPerformed
		// writes.
		rotatingDirectionCombo.setModel(new DefaultComboBoxModel<>(multiSelectionFacade.getAllValueOptions(3)));
		rotatingDirectionCombo.addActionListener(this);
		rotatingDirectionCombo.setRenderer(new ComboButtonIconTextRenderer("melvelor.register.job.properties.bahnfuehrung.text.", null));
	}
	
	/**
	 * Needs a "LayoutDatabasePlugIn" registered with the InterfaceManager, and the stored layout
	 * must have at least four columns and two rows.
	 */
	static RotatingDirectionPanel create(MultiSelectionPrintUnitFacade multiSelectionFacade) {
		RotatingDirectionPanel result = new RotatingDirectionPanel(multiSelectionFacade);
		
		// Layout aus der Datenbank:
		ILayoutDatabase layoutDatabase = (ILayoutDatabase)InterfaceManager.getInstance().queryInterface("LayoutDatabasePlugIn");
		ILayout iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_ROTATING_DIRECTION);
		
		// als FormLayout:
		FormLayout layout = iLayout.getFormLayout();
		result.setLayout(layout);
		
		result.add(result.rotatingDirectionLabel,	new CellConstraints(2, 2));
		// Cell (3, 2) with width 2 and height 1, so the combo spans columns 3 and 4 of row 2, next
		// to the label in column 2.
		result.add(result.rotatingDirectionCombo,	new CellConstraints(3, 2, 2, 1));		
		
		// Beim Model mit genau einem Eintrag wird disabled
		if (result.rotatingDirectionCombo.getModel().getSize() == 1) {			
			result.rotatingDirectionCombo.setEnabled(false);			
			result.rotatingDirectionLabel.setEnabled(false);
		}
		
		return result;
	}

	/**
	 * Aktualisiert Auswahl und Sichtbarkeit aus der Mehrfachauswahl.
	 */
	void update() {
		
		// Insgesamt keine Sichtbarkeit, wenn keine Komponente eine Laufrichtung hat:
		if (!multiSelectionFacade.hasAnyComponentRotatingDirection()) {
			// The panel is hidden and the method returns before isUpdating is set, so the combo is
			// left unchanged.
			setVisible(false);
			return;
		}
		
		setVisible(true);
			
		isUpdating = true;		

		// Hier wird aus dem Modell direkt gesetzt.
		if (multiSelectionFacade.isTristate(3)) {
			rotatingDirectionCombo.setTristate(true);
		} else {
			rotatingDirectionCombo.setTristate(false);
			String type = (String)multiSelectionFacade.getSelectedValueObject(3);
			rotatingDirectionCombo.setSelectedItem(type);
		}
		
		// Hier wird pro Selektion gesetzt:
		if (multiSelectionFacade.isTristate(31)) {
			rotatingDirectionCombo.setTristate(true);
			rotatingDirectionCombo.setVisible(true);
			rotatingDirectionCombo.setEnabled(false);
			setVisible(true);
		} else {
			if ((Boolean)multiSelectionFacade.getSelectedValueObject(31)) {
				rotatingDirectionCombo.setVisible(true);
				rotatingDirectionCombo.setEnabled(true);	
				setVisible(true);
			} else {
				rotatingDirectionCombo.setVisible(false);
				// und das ganze Panel ausblenden:
				setVisible(false);
			}
		}
		isUpdating = false;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Ignores events caused by update setting the selection.
		if (isUpdating) {
			return;
		}
		
		// falls von der Combobox:
		
		if (e.getSource() == rotatingDirectionCombo) {
			String type = (String) rotatingDirectionCombo.getSelectedItem();
			multiSelectionFacade.setSelectedValueObject(3, type);
			// After the user picks a value, that value applies to the whole selection, so the
			// mixed (tristate) display is cleared.
			rotatingDirectionCombo.setTristate(false);
		} 			
	}
	
	/** 
	 * Aktualisiert die I18N Daten.
	 * @param i18n 
	 */
	void updateI18NResources(II18N i18n) {
		// super.setText sets the separator title. The label text replaces the EMPTY_TITLE it was
		// created with.
		super.setText(i18n.getString("melvelor.register.job.properties.separator.runningdirection"));
		rotatingDirectionLabel.setText(i18n.getString("melvelor.register.job.properties.runningdirection.runningdirection"));
		rotatingDirectionCombo.setToolTipText(i18n.getString("melvelor.register.job.properties.runningdirection.runningdirection.tooltip"));
	}
	
}
