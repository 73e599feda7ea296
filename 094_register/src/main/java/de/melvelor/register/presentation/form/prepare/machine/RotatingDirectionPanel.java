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

/**
 * This class is used to create Panel for property labels and combo box with
 * PrintUnitRunningDirection.
 * 
 * 
 */
final class RotatingDirectionPanel extends ESeparatorPanel implements ActionListener {

	/** Serial Version UID */
	private static final long serialVersionUID = 2731853128011156838L;

	/**
	 * Supplies options, selected values and tristate state by numeric method id for all selected
	 * print units.
	 */
	private final MultiSelectionPrintUnitFacade multiSelectionFacade;

	/** flag for update activity. false standing for not updating */
	private boolean isUpdating = false;

	/** The label for printunit running direction */
	private ELabel rotatingDirectionLabel;

	/** The combo selection for printunit running direction */
	private EComboBox rotatingDirectionCombo;

	/** empty places for title */
	private static final String EMPTY_TITLE = "";

	/**
	 * Key under which the layout database holds the FormLayout for this panel.
	 */
	private static final String PROPERTY_PANEL_ROTATING_DIRECTION = "presentation.form.prepare.machine.PrintUnitPropertiesForm.PropertyPanel.RunningDirectionPanel";

	/**
	 * Create new instance of class
	 * 
	 * @param multiSelectionFacade
	 *            The facade for multi selection presentation modal
	 */
	private RotatingDirectionPanel(final MultiSelectionPrintUnitFacade multiSelectionFacade) {
		// Private so that instances come only from create(), which also installs the layout and
		// adds the components.
		super();
		this.multiSelectionFacade = multiSelectionFacade;
		this.rotatingDirectionLabel = new ELabel(EMPTY_TITLE);
		this.rotatingDirectionCombo = new EComboBox();
		// facade method id 3: rotating direction combo
		paramComboBox(this.rotatingDirectionCombo, 3);
		final ComboButtonIconTextRenderer laufrichtungComboRenderer = new ComboButtonIconTextRenderer(
				"melvelor.register.job.properties.bahnfuehrung.text.", null);
		this.rotatingDirectionCombo.setRenderer(laufrichtungComboRenderer);
	}

	/**
	 * Parameter combo box with string literals.
	 * 
	 * @param combo
	 *            combo to parameter
	 * @param methodId
	 *            id for method of facade to get data for combo
	 */
	protected void paramComboBox(final EComboBox combo, final int methodId) {

		final Object[] allValueOptions = this.multiSelectionFacade.getAllValueOptions(methodId);
		// Replaces the combo's model with every option the facade offers for this id.
		combo.setModel(new DefaultComboBoxModel<Object>(allValueOptions));
		// Adds this panel as a listener on each call. Calling it twice for one combo would deliver
		// every change twice.
		combo.addActionListener(this);
	}

	/**
	 * Factory for this class
	 * 
	 * @param multiSelectionFacade
	 *            The facade for multi selection presentation modal
	 * @return a new instance of <code>rotatingDirectionPanel</code>
	 */
	static RotatingDirectionPanel create(final MultiSelectionPrintUnitFacade multiSelectionFacade) {
		final RotatingDirectionPanel result = new RotatingDirectionPanel(multiSelectionFacade);
		
		// The layout database is looked up by plug-in name and cast. The layout must exist before
		// components are placed with cell constraints.
		ILayoutDatabase layoutDatabase = ((ILayoutDatabase) InterfaceManager.getInstance().queryInterface("LayoutDatabasePlugIn"));
		ILayout iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_ROTATING_DIRECTION);
		FormLayout layout = iLayout.getFormLayout();
		result.setLayout(layout);

		// running direction
		result.add(result.rotatingDirectionLabel, new CellConstraints(2, 2));
		
		result.add(result.rotatingDirectionCombo, new CellConstraints(3, 2, 2, 1));
		// With only one option there is nothing to choose, so combo and label start disabled.
		// update() can enable the combo again when check 31 is set.
		if( result.rotatingDirectionCombo.getModel().getSize() == 1 ) {
			result.rotatingDirectionCombo.setEnabled(false);
			result.rotatingDirectionLabel.setEnabled(false);
		}
		return result;
	}

	/**
	 * Updates the panel from the current print unit selection.
	 * Facade method id 3 is the rotating direction combo, 31 the rotating direction check.
	 */
	void update() {
		// The whole panel is hidden when no selected component has a rotating direction.
		if (!this.multiSelectionFacade.hasAnyComponentRotatingDirection()) {
			this.setVisible(false);
			return;
		}
		this.setVisible(true);
		
		// Suppresses actionPerformed while the selection is set programmatically, so the facade
		// does not get its own value written back.
		this.isUpdating = true;
		// Tristate means the selected print units have differing directions. In that case no
		// single item is selected.
		if (this.multiSelectionFacade.isTristate(3)) {
			this.rotatingDirectionCombo.setTristate(true);
		} else {
			this.rotatingDirectionCombo.setTristate(false);
			final String type = (String) this.multiSelectionFacade
					.getSelectedValueObject(3);
			this.rotatingDirectionCombo.setSelectedItem(type);
		}
		
		if (this.multiSelectionFacade.isTristate(31)) {
			this.rotatingDirectionCombo.setTristate(true);
			this.rotatingDirectionCombo.setVisible(true);
			this.rotatingDirectionCombo.setEnabled(false);
			this.setVisible(true);
		} else if ((Boolean)this.multiSelectionFacade.getSelectedValueObject(31)) {
			this.rotatingDirectionCombo.setVisible(true);
			this.rotatingDirectionCombo.setEnabled(true);
			this.setVisible(true);
		} else {
			// Hides the panel even though a direction was just selected into the combo.
			this.rotatingDirectionCombo.setVisible(false);
			this.setVisible(false);
		}
		this.isUpdating = false;
	}
	
	/**
	 * change listener for combobox
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Ignores events caused by update() itself.
		if (this.isUpdating) {
			return;
		}
		if (e.getSource() == this.rotatingDirectionCombo) {
			final String type = (String) this.rotatingDirectionCombo.getSelectedItem();
			this.multiSelectionFacade.setSelectedValueObject(3,
					type);
			// After a user choice the value applies to all selected units, so the mixed state
			// ends.
			this.rotatingDirectionCombo.setTristate(false);
		}
	}

	void updateI18NResources(final II18N i18n) {
		final String rotatingDirection = i18n.getString("melvelor.register.job.properties.runningdirection.runningdirection");
		final String rotatingDirectionTip = i18n.getString("melvelor.register.job.properties.runningdirection.runningdirection.tooltip");
		this.rotatingDirectionLabel.setText(rotatingDirection);
		this.rotatingDirectionCombo.setToolTipText(rotatingDirectionTip);
	}
}
