/*
 * Undecorated, non-modal dialog that shows a NotificationMessagePanel at bounds stored in the
 * layout database under BOUNDS_KEY. The constructor reads position and size once and applies the
 * size; prepareDialogToShow only moves the dialog to the stored position.
 */
package de.melvelor.register.presentation.message;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.framework.message.api.Message;
import de.melvelor.touch.dialog.EDialog;

import java.awt.Dimension;
import java.awt.Frame;

public class NotificationMessagePopup extends EDialog
{
	private static final long serialVersionUID = 1L;
	
	private final NotificationMessagePanel messagePanel;
	private int location_X = 506;
	private int location_Y = 6;
	private int size_width = 351;
	private int size_height = 47;
	
	private final String BOUNDS_KEY = "presentation.message.NotificationMessagePopup";
	private final ILayout layout;

	public NotificationMessagePopup(Frame owner, ILayoutDatabase layoutDatabase)
	{
		super(owner);
		layout = layoutDatabase.getLayout(BOUNDS_KEY);
		messagePanel = new NotificationMessagePanel();
		
		getContentPane().add(messagePanel);
		setModal(false);
		setUndecorated(true);
		// These replace the field defaults, so the initial values have no effect once construction
		// finishes.
		location_X = layout.getConstraintsLocationXAsInt();
		location_Y = layout.getConstraintsLocationYAsInt();
		size_width = layout.getLayoutXAsInt();
		size_height = layout.getLayoutYAsInt();
		setSize(new Dimension(size_width,size_height));
	}

	/**
	 * Left empty; all setup happens in the constructor.
	 */
	protected void initEDialog()
	{
		
	}

	protected void locateDialog()
	{
		setLocation(location_X, location_Y);
	}

	protected void prepareDialogToShow()
	{
		locateDialog();
	}

	void showNotification(Message failure)
	{
		messagePanel.showNotification(failure);
	}
}
