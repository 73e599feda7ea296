/*
 * Shows the warning and alarm tolerance fields for the length and side channels under a titled
 * separator, next to a register control visualizer taken from a SensorControlView. The constructor
 * builds every component; reconnect binds each of the four text fields, through its own controller
 * model, to the warning or alarm item of a view entity and subscribes to print unit selection
 * changes, and disconnect undoes this. The selection listener picks what fills the shared middle
 * cell: the visualizer for one unit or a uniform multi selection, or a "?" panel when the selected
 * units disagree on whether length or side register control is active. updateI18NResources
 * supplies all texts, tooltips and the unit label.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingStruct;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlView;
import de.melvelor.register.presentation.common.component.ETextFieldDoubleItemTristateableControllerModel;
import de.melvelor.register.presentation.common.multiselection.api.ChangedElements;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;
import de.melvelor.register.presentation.model.api.job.printunit.configuration.registercontrol.RegisterControlViewEntity;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;

import java.awt.BorderLayout;

import javax.swing.SwingConstants;

public class TolerancesPanel extends ESeparatorPanel {

	private ELabel labelTolUnitLength;
	private ELabel labelTolWarnLength;
	private ETextFieldDouble textFieldTolWarnLength;
	/**
	 * Each controller model wraps one text field and is bound to a view entity item only between
	 * reconnect and disconnect.
	 */
	private ETextFieldDoubleItemTristateableControllerModel lenghtWarningItemControllerModel;

	private ELabel labelTolAlarmLength;
	private ETextFieldDouble textFieldTolAlarmLength;
	private ETextFieldDoubleItemTristateableControllerModel lenghtAlarmItemControllerModel;

	private ELabel labelTolUnitSide;
	private ELabel labelTolWarnSide;
	private ETextFieldDouble textFieldTolWarnSide;
	private ETextFieldDoubleItemTristateableControllerModel sideWarningItemControllerModel;

	private ELabel labelTolAlarmSide;
	private ETextFieldDouble textFieldTolAlarmSide;
	private ETextFieldDoubleItemTristateableControllerModel sideAlarmItemControllerModel;
	
	/**
	 * Supplies the standard operating struct whose visualizer panel is shown, and receives the
	 * print unit index whenever the selection picks one.
	 */
	private final SensorControlView sensorControlView;
	private final MultiSelectionModel<IPrintUnitFacade> printUnitFacadeMultiSelectionModel;
	/**
	 * Hidden by default and placed in the same cell as the visualizer; the selection listener
	 * always shows exactly one of the two when it changes visibility.
	 */
	private EPanel registerControlTristatePanel;
	private OperatingStruct operatingStruct;
	
	

	/**
	 * All components are created here, but their texts come from updateI18NResources and the
	 * fields stay unbound until reconnect.
	 */
	public TolerancesPanel(final ILayout panelLayout,final SensorControlView sensorControlView, final MultiSelectionModel<IPrintUnitFacade> printUnitFacadeMultiSelectionModel) {
		super();
		this.sensorControlView = sensorControlView;
		this.printUnitFacadeMultiSelectionModel = printUnitFacadeMultiSelectionModel;
		create(panelLayout);
	}

	private void create(final ILayout panelLayout) {

		// Puts the separator title above the panel content.
		this.setTextPosition(SwingConstants.TOP);

		final FormLayout tolLayout = panelLayout.getFormLayout();
		setLayout(tolLayout);
		setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));

		// Add Labels
		labelTolWarnLength = new ELabel(MelvelorFont.MELVELOR_11_PLAIN, MelvelorColor.getTextColor51());
		// Constraints read column, row, horizontal and vertical alignment: row 2 holds headers and
		// row 3 the fields, with length in columns 2 and 4 plus its unit in 6, side in columns 10
		// and 12 plus its unit in 14, and column 8 between them for the visualizer.
		this.add(labelTolWarnLength, new CellConstraints(2, 2, CellConstraints.CENTER, CellConstraints.BOTTOM));
		labelTolAlarmLength = new ELabel(MelvelorFont.MELVELOR_11_PLAIN, MelvelorColor.getTextColor51());
		this.add(labelTolAlarmLength, new CellConstraints(4, 2, CellConstraints.CENTER, CellConstraints.BOTTOM));

		labelTolWarnSide = new ELabel(MelvelorFont.MELVELOR_11_PLAIN, MelvelorColor.getTextColor51());
		this.add(labelTolWarnSide, new CellConstraints(10, 2, CellConstraints.CENTER, CellConstraints.BOTTOM));
		labelTolAlarmSide = new ELabel(MelvelorFont.MELVELOR_11_PLAIN, MelvelorColor.getTextColor51());
		this.add(labelTolAlarmSide, new CellConstraints(12, 2, CellConstraints.CENTER, CellConstraints.BOTTOM));

		labelTolUnitLength = new ELabel();
		this.add(labelTolUnitLength, new CellConstraints(6, 3, CellConstraints.CENTER, CellConstraints.CENTER));
		labelTolUnitSide = new ELabel();
		this.add(labelTolUnitSide, new CellConstraints(14, 3, CellConstraints.CENTER, CellConstraints.CENTER));

		// Add TextFieldDouble NumberInput
		textFieldTolWarnLength = new ETextFieldDouble(3);
		// The field is attached to its controller model before being added to the layout.
		lenghtWarningItemControllerModel = new ETextFieldDoubleItemTristateableControllerModel(textFieldTolWarnLength);

		this.add(textFieldTolWarnLength, new CellConstraints(2, 3, CellConstraints.CENTER, CellConstraints.CENTER));
		textFieldTolAlarmLength = new ETextFieldDouble(3);
		lenghtAlarmItemControllerModel = new ETextFieldDoubleItemTristateableControllerModel(textFieldTolAlarmLength);

		this.add(textFieldTolAlarmLength, new CellConstraints(4, 3, CellConstraints.CENTER, CellConstraints.CENTER));

		textFieldTolWarnSide = new ETextFieldDouble(4);

		sideWarningItemControllerModel = new ETextFieldDoubleItemTristateableControllerModel(textFieldTolWarnSide);
		this.add(textFieldTolWarnSide, new CellConstraints(10, 3, CellConstraints.CENTER, CellConstraints.CENTER));
		textFieldTolAlarmSide = new ETextFieldDouble(3);

		sideAlarmItemControllerModel = new ETextFieldDoubleItemTristateableControllerModel(textFieldTolAlarmSide);
		this.add(textFieldTolAlarmSide, new CellConstraints(12, 3, CellConstraints.CENTER, CellConstraints.CENTER));
		
		//add tristate Panel
		this.registerControlTristatePanel = new EPanel();
		// The large question mark is what marks a mixed selection in place of the visualizer.
		final ELabel label = new ELabel("?");
		label.setFont(MelvelorFont.getMegaLabelTextFont());
		registerControlTristatePanel.setOpaque(false);
		registerControlTristatePanel.add(label, BorderLayout.CENTER);
		registerControlTristatePanel.setVisible(false);
		this.add(registerControlTristatePanel,new CellConstraints(8, 2,1,3, CellConstraints.CENTER, CellConstraints.CENTER));
		
		//add register control visualizer panel
		operatingStruct = sensorControlView.getStandardOperatingStruct();
		// Spans rows 2 to 4 of column 8, exactly the cell of the tristate panel, so the two
		// overlap and visibility decides which one appears.
		this.add(operatingStruct.getOperatingView().getVisualizerPanel(), new CellConstraints(8, 2,1,3, CellConstraints.CENTER, CellConstraints.CENTER));
	}

	/**
	 * The four models are connected before the selection listener is added, so selection changes
	 * are only handled once the fields are bound; the listener is not called here, so visibility
	 * stays as it was until the next selection change.
	 */
	public void reconnect(final RegisterControlViewEntity lenghtRegisterControlViewEntity,final RegisterControlViewEntity sideRegisterControlViewEntity) {
		sensorControlView.reconnect(null);
		// Lenght
		lenghtWarningItemControllerModel.connect(lenghtRegisterControlViewEntity.getWarningItem(), true);
		lenghtAlarmItemControllerModel.connect(lenghtRegisterControlViewEntity.getAlarmItem(), true);
		// Side
		sideWarningItemControllerModel.connect(sideRegisterControlViewEntity.getWarningItem(), true);
		sideAlarmItemControllerModel.connect(sideRegisterControlViewEntity.getAlarmItem(), true);
		
		printUnitFacadeMultiSelectionModel.addChangedElementsListener(changedPrintUnitFacadesListener);
	}

	public void disconnect() {
		
		// The selection listener is removed first so no callback touches the sensor view or fields
		// while they are being disconnected.
		printUnitFacadeMultiSelectionModel.removeChangedElementsListener(changedPrintUnitFacadesListener);
		sensorControlView.disconnect(null);
		// Lenght
		lenghtWarningItemControllerModel.disconnect();
		lenghtAlarmItemControllerModel.disconnect();
		// Side
		sideWarningItemControllerModel.disconnect();
		sideAlarmItemControllerModel.disconnect();
	}

	/**
	 * Compares each selected unit's length and side active flags with the reference pair and stops
	 * at the first mismatch. Example: A (true, false) then B (true, true) gives true because the
	 * side flag differs. Empty or single selections give false. If either reference value is null,
	 * the next unit's pair becomes the reference instead, so A (null, true) then B (false, false)
	 * gives false.
	 */
	private boolean isTristatable() {
		boolean tristatable = false;
		Boolean overallLengthActive = null;
		Boolean overallSideActive = null;
		for(final IPrintUnitFacade printUnitFacade : printUnitFacadeMultiSelectionModel.getSelectedElementList()) {
			final Boolean lengthActive = printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValue();
			final Boolean sideActive = printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValue();
			if (overallLengthActive == null || overallSideActive == null) {
				overallLengthActive = lengthActive;
				overallSideActive = sideActive;
			} else if(!(overallLengthActive.equals(lengthActive)) || !(overallSideActive.equals(sideActive))) {
				tristatable = true;
				break;
			}
		}
		return tristatable;
	}
	
	/**
	 * With one selected unit the visualizer shows that unit; with several whose flags agree it
	 * shows the first one, for example three units all active on both channels show the first
	 * unit's index; a mixed selection shows the "?" panel; an empty selection leaves visibility
	 * unchanged.
	 */
	private final Listenable.Listener<ChangedElements<IPrintUnitFacade>> changedPrintUnitFacadesListener = new Listenable.Listener<ChangedElements<IPrintUnitFacade>>() {
		@Override
		public void changed(final ChangedElements<IPrintUnitFacade> changedPrintUnitFacades) {
			if(printUnitFacadeMultiSelectionModel.getSelectedElementList().size() == 1) {
				sensorControlView.setPrintUnitIndex(printUnitFacadeMultiSelectionModel.getSelectedElementList().get(0).getIndex());
				registerControlTristatePanel.setVisible(false);
				operatingStruct.getOperatingView().getVisualizerPanel().setVisible(true);
			} else if(isTristatable()) {
				operatingStruct.getOperatingView().getVisualizerPanel().setVisible(false);
				registerControlTristatePanel.setVisible(true);
			} else if(!printUnitFacadeMultiSelectionModel.getSelectedElementList().isEmpty()) {
				sensorControlView.setPrintUnitIndex(printUnitFacadeMultiSelectionModel.getSelectedElementList().get(0).getIndex());
				registerControlTristatePanel.setVisible(false);
				operatingStruct.getOperatingView().getVisualizerPanel().setVisible(true);
			}
		}
	};
	
	
	/**
	 * The unit text comes from the unit manager's key for length units and is used for both unit
	 * labels; the same alarm and warn strings serve as column headers and input titles, while the
	 * tooltips distinguish length from side.
	 */
	public void updateI18NResources(final II18N i18n) {

		// get and set unit display
		final IUnitManager unitManager = UnitManager.getInstance();
		final String unit = i18n.getString(unitManager.getUnitI18nKey(UnitType.LENGTH));

		// Set Title
		setText(i18n.getString("melvelor.register.job.controller.referencevalue.tolerancevalue"));

		// Set label
		this.labelTolAlarmLength.setText(i18n.getString("melvelor.register.job.controller.referencevalue.alarm"));
		this.labelTolAlarmSide.setText(i18n.getString("melvelor.register.job.controller.referencevalue.alarm"));
		this.labelTolWarnLength.setText(i18n.getString("melvelor.register.job.controller.referencevalue.warn"));
		this.labelTolWarnSide.setText(i18n.getString("melvelor.register.job.controller.referencevalue.warn"));
		this.labelTolUnitSide.setText(unit);
		this.labelTolUnitLength.setText(unit);

		// Set input titles and tooltips
		textFieldTolAlarmLength.setInputTitle(i18n.getString("melvelor.register.job.controller.referencevalue.alarm"));
		textFieldTolAlarmLength.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.alarm.laengs.tooltip"));
		textFieldTolAlarmSide.setInputTitle(i18n.getString("melvelor.register.job.controller.referencevalue.alarm"));
		textFieldTolAlarmSide.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.alarm.seite.tooltip"));
		textFieldTolWarnLength.setInputTitle(i18n.getString("melvelor.register.job.controller.referencevalue.warn"));
		textFieldTolWarnLength.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.warn.laengs.tooltip"));
		textFieldTolWarnSide.setInputTitle(i18n.getString("melvelor.register.job.controller.referencevalue.warn"));
		textFieldTolWarnSide.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.warn.seite.tooltip"));
		
		// Sets the tooltip on the visualizer panel of the operating struct taken during
		// construction.
		operatingStruct.getOperatingView().getVisualizerPanel().setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.registercontrol.tooltip"));
		
	}
}
