/*
 * Header bar of the job filter with an active check box and a show/hide button. The check box is
 * bound to the filter entity's active item through a controller model. The button flips the
 * Boolean held by the options model's visible manager, the same manager the content and options
 * panels listen to, so one click shows or hides them together. This panel listens too and swaps
 * the button text, icon and border to match. updateI18N must run before the first visibility
 * change, because the button texts are stored there.
 */
package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.presentation.common.component.ECheckBoxItemControllerModel;
import de.melvelor.register.presentation.model.api.filter.PlainJobFilterOptionsModel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.event.ActionListener;

import javax.swing.border.Border;

class FilterVisibilityPanel extends ESeparatorPanel {

	private static final long serialVersionUID = -3532124425841410245L;

	/**
	 * Icon shown while the filter panels are hidden, inviting the user to show them;
	 * hiddenIconName is shown while they are visible.
	 */
	private static final String visibleIconName = "pushButIcon_VisibilityShowRight";
	private static final String hiddenIconName = "pushButIcon_VisibilityHideDown";

	private static final Border visibleBorder = MelvelorBorderFactory.createContentPanelBorder(0, 0, 0, 0);
	/**
	 * Applied while the filter panels are hidden; visibleBorder is applied while they are shown.
	 */
	private static final Border hiddenBorder = MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0);


	private CellConstraints cellConstraints;


	// Controls
	private EButton visibilityButton;

	/**
	 * Filled by updateI18N and read by onVisibleChanged; both stay null until updateI18N has run.
	 */
	private String visibleText;
	private String hiddenText;

	private ECheckBox activeCheckBox;
	private ECheckBoxItemControllerModel activeControllerModel;


	private ILayoutDatabase layoutDatabase;

	private DefaultPropertyManager<Boolean> visibleManager;
	private ItemBoolean activeItem;


	FilterVisibilityPanel(ILayoutDatabase layoutDatabase,
						  PlainJobFilterOptionsModel plainJobFilterOptionsModel) {
		super();

		this.layoutDatabase = layoutDatabase;
		// The shared flag that FilterContentPanel and FilterOptionsPanel also listen to.
		visibleManager = plainJobFilterOptionsModel.getFilterPanelsVisibleManager();
		activeItem = plainJobFilterOptionsModel.getPlainJobFilterEntity().getActiveItem();

		init();
	}


	private void init() {

		ILayout visibilityLayout = layoutDatabase.getLayout(
				"presentation.form.jobmgr.JobMemoryPanel.OuterPanel.VisibilityPanel");

		cellConstraints = visibilityLayout.getCellConstraints();

		super.setLayout(visibilityLayout.getFormLayout());

		// Active
		activeCheckBox = new ECheckBox();
		activeControllerModel = new ECheckBoxItemControllerModel(activeCheckBox);
		super.add(activeCheckBox, new CellConstraints(2, 2));


		// Visibility
		visibilityButton = new EButton();
		super.add(visibilityButton, new CellConstraints(4, 2));
	}


	CellConstraints getCellConstraints() {
		return cellConstraints;
	}


	void reconnectPanel() {
		visibleManager.getListenable().addListener(visibleListener);
		visibilityButton.addActionListener(visibleActionListener);

		activeControllerModel.connect(activeItem);
	}


	void disconnectPanel() {
		// Releases the bindings in the reverse of the reconnectPanel order.
		activeControllerModel.disconnect();

		visibilityButton.removeActionListener(visibleActionListener);
		visibleManager.getListenable().removeListener(visibleListener);
	}


	public void updateI18N(II18N i18n) {
		// filter
		super.setText(i18n.getString("melvelor.register.jobmgr.filter"));

		visibilityButton.setToolTipText(
				i18n.getString("melvelor.register.jobmgr.filter.visibility.button.visible.tooltip"));

		visibleText = i18n.getString("melvelor.register.jobmgr.filter.visibility.button.show");
		hiddenText = i18n.getString("melvelor.register.jobmgr.filter.visibility.button.hide");

		// active
		activeCheckBox.setText(i18n.getString("melvelor.register.jobmgr.filter.active"));

		activeCheckBox
				.setToolTipText(i18n.getString("melvelor.register.jobmgr.filter.active.tooltip"));
	}


	private void onVisibleChanged(Boolean visible) {
		// Worked case: with visible false, the button shows visibleText with the
		// VisibilityShowRight icon and the header gets hiddenBorder; with visible true, it shows
		// hiddenText, the VisibilityHideDown icon and visibleBorder.
		visibilityButton.setText(!visible ? visibleText : hiddenText);
		visibilityButton.exchangeForegroundIcon(!visible ? visibleIconName : hiddenIconName);

		super.setBorder(!visible ? hiddenBorder : visibleBorder);
	}


	private final Listenable.Listener<Boolean> visibleListener = (visible) -> onVisibleChanged(visible);
	/**
	 * Reads the current flag and writes its negation, so true becomes false; the button's own look
	 * changes only when the manager reports the new value back through visibleListener. The value
	 * is unboxed for the negation, so the flag must hold a non-null value before the first click.
	 */
	private final ActionListener visibleActionListener = (actionEvent) -> {
		Boolean visible = visibleManager.getListenable().readAdmitNullValue();
		visibleManager.getChangeable().change(!visible);
	};
}
