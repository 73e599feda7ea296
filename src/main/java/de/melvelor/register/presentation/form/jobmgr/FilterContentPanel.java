/*
 * Builds the job filter input panel: text fields for name and customer, and value-plus-operator
 * pairs for creation date, last-modified date and format size, laid out from a named layout in the
 * layout database. Each input gets a controller model that binds it to the matching item of the
 * PlainJobFilterEntity taken from the filter options model. reconnectPanel makes those bindings
 * and registers the listeners, and disconnectPanel undoes both. The clear button resets the filter
 * items through the options model, and the panel shows or hides itself when the shared
 * filter-panels visible flag changes. Labels and tooltips get their texts only in updateI18N.
 */
package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.filter.Operator;
import de.melvelor.register.job.api.filter.entity.PlainJobFilterEntity;
import de.melvelor.register.presentation.common.component.EComboBoxItemControllerModel;
import de.melvelor.register.presentation.common.component.ETextFieldDateItemControllerModel;
import de.melvelor.register.presentation.common.component.ETextFieldIntegerNullableItemControllerModel;
import de.melvelor.register.presentation.common.component.ETextFieldStringItemControllerModel;
import de.melvelor.register.presentation.model.api.filter.PlainJobFilterOptionsModel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDate;
import de.melvelor.touch.ETextFieldDoubleNullable;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.event.ActionListener;

class FilterContentPanel extends EPanel {

	private static final long serialVersionUID = -3532124425841410245L;

	/**
	 * Kept from the layout and handed out by getCellConstraints; the components in init are placed
	 * with their own explicit CellConstraints instead.
	 */
	private CellConstraints cellConstraints;


	private ELabel nameLabel;
	private ETextField nameText;
	private ETextFieldStringItemControllerModel nameControllerModel;

	private ELabel customerLabel;
	private ETextField customerText;
	private ETextFieldStringItemControllerModel customerControllerModel;

	private ELabel formatSizeOneLabel;
	private ETextFieldDoubleNullable formatSizeOneText;
	private ETextFieldIntegerNullableItemControllerModel formatSizeOneControllerModel;
	private EComboBox<Operator> formatSizeOneOperatorCombo;
	private EComboBoxItemControllerModel<Operator> formatSizeOneOperatorControllerModel;

	private ELabel createdLabel;
	private ETextFieldDate createdText;
	private ETextFieldDateItemControllerModel createdControllerModel;
	private EComboBox<Operator> createdOperatorCombo;
	private EComboBoxItemControllerModel<Operator> createdOperatorControllerModel;

	private ELabel lastModifiedLabel;
	private ETextFieldDate lastModifiedText;
	private ETextFieldDateItemControllerModel lastModifiedControllerModel;
	private EComboBox<Operator> lastModifiedOperatorCombo;
	private EComboBoxItemControllerModel<Operator> lastModifiedOperatorControllerModel;

	private EButton clearButton;

	private ILayoutDatabase layoutDatabase;

	private PlainJobFilterOptionsModel plainJobFilterOptionsModel;
	/**
	 * Fetched once in the constructor; reconnectPanel binds the controller models to this stored
	 * entity rather than asking the options model again.
	 */
	private PlainJobFilterEntity plainJobFilterEntity;


	FilterContentPanel(ILayoutDatabase layoutDatabase,
					   PlainJobFilterOptionsModel plainJobFilterOptionsModel) {
		super();

		this.layoutDatabase = layoutDatabase;
		this.plainJobFilterOptionsModel = plainJobFilterOptionsModel;
		this.plainJobFilterEntity = plainJobFilterOptionsModel.getPlainJobFilterEntity();

		// init runs in the constructor body, after all field initializers, so the listener fields
		// declared at the end of the class already exist; layoutDatabase must be assigned before
		// this call.
		init();
	}


	private void init() {
		ILayout contentLayout = layoutDatabase.getLayout(
				"presentation.form.jobmgr.JobMemoryPanel.OuterPanel.ContentPanel");

		setLayout(contentLayout.getFormLayout());
		super.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 1 , 0));

		cellConstraints = contentLayout.getCellConstraints();


		// clear button
		clearButton = new EButton();
		// Column 18, row 2: the clear button sits alone on the row above the filter fields, in the
		// same column as the format-size operator combo on row 5.
		add(clearButton, new CellConstraints(18, 2));

		// order
		nameLabel = new ELabel();
		add(nameLabel, new CellConstraints(2, 4));

		nameText = new ETextField();
		nameControllerModel = new ETextFieldStringItemControllerModel(nameText);
		// Spans three columns (4 to 6), so the name field covers the width taken on row 5 by the
		// created-date field at column 4 and its operator combo at column 6.
		add(nameText, new CellConstraints(4, 4, 3, 1));

		// customer
		customerLabel = new ELabel();
		add(customerLabel, new CellConstraints(8, 4));

		customerText = new ETextField();
		customerControllerModel = new ETextFieldStringItemControllerModel(customerText);
		// Same three-column span from column 10, matching the last-modified field at 10 and its
		// combo at 12 on the next row.
		add(customerText, new CellConstraints(10, 4, 3, 1));


		// created date
		createdLabel = new ELabel();
		add(createdLabel, new CellConstraints(2, 5));

		createdText = new ETextFieldDate(true);
		createdControllerModel = new ETextFieldDateItemControllerModel(createdText);
		add(createdText, new CellConstraints(4, 5));

		createdOperatorCombo = new EComboBox<>(true);
		createdOperatorControllerModel = new EComboBoxItemControllerModel<>(createdOperatorCombo);
		add(createdOperatorCombo, new CellConstraints(6, 5));


		// last modified
		lastModifiedLabel = new ELabel();
		add(lastModifiedLabel, new CellConstraints(8, 5));

		lastModifiedText = new ETextFieldDate(true);
		lastModifiedControllerModel = new ETextFieldDateItemControllerModel(lastModifiedText);
		add(lastModifiedText, new CellConstraints(10, 5));

		lastModifiedOperatorCombo = new EComboBox<>(true);
		lastModifiedOperatorControllerModel =
				new EComboBoxItemControllerModel<>(lastModifiedOperatorCombo);
		add(lastModifiedOperatorCombo, new CellConstraints(12, 5));


		// format size
		formatSizeOneLabel = new ELabel();
		add(formatSizeOneLabel, new CellConstraints(14, 5));

		formatSizeOneText = new ETextFieldDoubleNullable(null, true);
		formatSizeOneControllerModel = new ETextFieldIntegerNullableItemControllerModel(formatSizeOneText);
		add(formatSizeOneText, new CellConstraints(16, 5));

		formatSizeOneOperatorCombo = new EComboBox<>(true);
		formatSizeOneOperatorControllerModel =
				new EComboBoxItemControllerModel<>(formatSizeOneOperatorCombo);
		add(formatSizeOneOperatorCombo, new CellConstraints(18, 5));
	}


	CellConstraints getCellConstraints() {
		return cellConstraints;
	}


	void reconnectPanel() {
		// Each controller model is bound to the entity item for the same criterion; reconnectPanel
		// and disconnectPanel are meant to alternate, since every binding and listener added here
		// is released there.
		nameControllerModel.connect(plainJobFilterEntity.getNameItem());
		customerControllerModel.connect(plainJobFilterEntity.getCustomerItem());
		
		formatSizeOneControllerModel.connect(plainJobFilterEntity.getFormatSizeOneItem());
		formatSizeOneOperatorControllerModel
				.connect(plainJobFilterEntity.getFormatSizeOneOperatorItem());

		createdControllerModel.connect(plainJobFilterEntity.getCreatedItem());
		createdOperatorControllerModel.connect(plainJobFilterEntity.getCreatedOperatorItem());

		lastModifiedControllerModel.connect(plainJobFilterEntity.getLastModifiedItem());
		lastModifiedOperatorControllerModel
				.connect(plainJobFilterEntity.getLastModifiedOperatorItem());

		// Registered here rather than in init, so the clear button acts only while the panel is
		// connected.
		clearButton.addActionListener(clearActionListener);

		// From here on, changes of the shared visible flag show or hide this panel through
		// onVisibleChanged.
		plainJobFilterOptionsModel.getFilterPanelsVisibleManager().getListenable()
				.addListener(visibleListener);
	}


	void disconnectPanel() {
		// Mirrors reconnectPanel: the clear and visibility listeners are removed and every
		// controller model is released, so the panel no longer writes to or reacts to the filter
		// entity.
		clearButton.removeActionListener(clearActionListener);

		nameControllerModel.disconnect();
		customerControllerModel.disconnect();

		formatSizeOneControllerModel.disconnect();
		formatSizeOneOperatorControllerModel.disconnect();

		createdControllerModel.disconnect();
		createdOperatorControllerModel.disconnect();

		lastModifiedControllerModel.disconnect();
		lastModifiedOperatorControllerModel.disconnect();

		plainJobFilterOptionsModel.getFilterPanelsVisibleManager().getListenable()
				.removeListener(visibleListener);
	}


	public void updateI18N(II18N i18n) {
		// clear button
		clearButton.setText(i18n.getString("melvelor.register.jobmgr.filter.button.clear"));
		clearButton.setToolTipText(i18n.getString("melvelor.register.jobmgr.filter.button.clear.tooltip"));

		// order
		nameLabel.setText(i18n.getString("melvelor.register.jobmgr.storage.order"));
		nameText.setToolTipText(i18n.getString("melvelor.register.jobmgr.storage.order.filter.tooltip"));

		// customer
		customerLabel.setText(i18n.getString("melvelor.register.jobmgr.storage.customer"));
		customerText.setToolTipText(i18n.getString("melvelor.register.jobmgr.storage.customer.tooltip"));

		// format size
		String formatSizeOneTextValue = i18n.getString("melvelor.register.jobmgr.storage.format_size");
		formatSizeOneLabel.setText(formatSizeOneTextValue);

		String formatSizeOneSizeText =
				i18n.getString("melvelor.register.jobmgr.storage.format_size.tooltip");

		formatSizeOneText.setToolTipText(formatSizeOneSizeText);
		// The operator tooltip reuses the localized label text as the single argument of a shared
		// pattern, so the format-size, created and last-modified combos each name their own field.
		formatSizeOneOperatorCombo.setToolTipText(
				i18n.getFormattedString("melvelor.register.jobmgr.filter.operator.tooltip",
															new String[] { formatSizeOneTextValue }));

		// created
		String createdTextValue = i18n.getString("melvelor.register.jobmgr.storage.created");
		createdLabel.setText(createdTextValue);

		// This local shadows the createdText field, which is why the field is addressed as
		// this.createdText on the next line; lastModifiedText below works the same way.
		String createdText = i18n.getString("melvelor.register.jobmgr.storage.created.tooltip");

		this.createdText.setToolTipText(createdText);
		createdOperatorCombo.setToolTipText(
				i18n.getFormattedString("melvelor.register.jobmgr.filter.operator.tooltip",
															new String[] { createdTextValue }));

		// last modified
		String changedTextValue = i18n.getString("melvelor.register.jobmgr.storage.changed");
		lastModifiedLabel.setText(changedTextValue);

		String lastModifiedText = i18n.getString("melvelor.register.jobmgr.storage.changed.tooltip");

		this.lastModifiedText.setToolTipText(lastModifiedText);
		lastModifiedOperatorCombo.setToolTipText(
				i18n.getFormattedString("melvelor.register.jobmgr.filter.operator.tooltip",
															new String[] { changedTextValue }));
	}


	private void onVisibleChanged(Boolean visible) {
		// Called with the value reported by the shared visible manager; the same flag also drives
		// FilterOptionsPanel and the button state in FilterVisibilityPanel.
		setVisible(visible);
	}


	/**
	 * Held as one instance so disconnectPanel removes exactly the object reconnectPanel added;
	 * field initializers run before the constructor body, so it exists before any registration.
	 */
	private final Listenable.Listener<Boolean> visibleListener = (visible) -> onVisibleChanged(visible);

	/**
	 * Reads plainJobFilterOptionsModel through the captured this when the button fires and
	 * delegates clearing to it; this panel does not reset its input components directly.
	 */
	private final ActionListener clearActionListener = (actionEvent) -> plainJobFilterOptionsModel.clearAllItems();
}
