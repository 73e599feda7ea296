/*
 * Shows a notification panel in a borderless, non-modal dialog that is placed and sized from the
 * layout database entry stored under BOUNDS_KEY. The constructor reads only the position into
 * fields. initEDialog reads the size and applies it at once. prepareDialogToShow moves the dialog
 * back to the stored position each time it is about to be shown.
 */
package de.melvelor.register.presentation.message;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.dialog.EDialog;

import java.awt.Dimension;
import java.awt.Frame;

public class NotificationMessagePopup extends EDialog {

	private static final long serialVersionUID = 1L;

	EPanel messagePanel;

	// default location and size, overwritten from the layout database
	private int location_X = 506, location_Y = 6;

	private int size_width = 351, size_height = 47;

	/**
	 * Key of the single layout entry that supplies both the location and the size.
	 */
	private final String BOUNDS_KEY = "presentation.message.NotificationMessagePopup";

	public NotificationMessagePopup(Frame owner, NotificationMessagePanel messagePanel) {
		super(owner);
		this.getContentPane().add(messagePanel);
		this.messagePanel = messagePanel;

		// Load configuration from database.
		ILayoutDatabase layoutDatabase = (ILayoutDatabase) InterfaceManager.getInstance().queryInterface(
				"LayoutDatabasePlugIn");
		// Only the location is taken here; it is applied later by locateDialog, not in the
		// constructor.
		ILayout iLayout = layoutDatabase.getLayout(BOUNDS_KEY);
		location_X = iLayout.getConstraintsLocationXAsInt();
		location_Y = iLayout.getConstraintsLocationYAsInt();
	}

	protected void initEDialog() {

		this.setModal(false);

		this.setUndecorated(true);

		// Load configuration from database.
		ILayoutDatabase layoutDatabase = (ILayoutDatabase) InterfaceManager.getInstance().queryInterface(
				"LayoutDatabasePlugIn");
		ILayout iLayout = layoutDatabase.getLayout(BOUNDS_KEY);
		size_width = iLayout.getLayoutXAsInt();
		size_height = iLayout.getLayoutYAsInt();
		this.setSize(new Dimension(size_width, size_height));
	}

	@Override
	protected void locateDialog() {
		this.setLocation(location_X, location_Y);
	}

	@Override
	protected void prepareDialogToShow() {
		this.locateDialog();
	}
}
