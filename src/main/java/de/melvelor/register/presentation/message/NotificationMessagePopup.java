package de.melvelor.register.presentation.message;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.framework.message.api.Message;
import de.melvelor.touch.dialog.EDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

/**
 * Displays a broadcasted message in an extra, undecorated window.
 * 
 */
public class NotificationMessagePopup extends EDialog {

    private static final long serialVersionUID = 1L;

    private final NotificationMessagePanel messagePanel;

    /**
     * X axe location of the notification message.
     */
    private int locationX = 506;

    /**
     * Y axe location of the notification message.
     */
    private int locationY = 6;
    
    /**
     * Notification message box width.
     */
    private int width = 351;
    
    /**
     * Notification message box height.
     */
    private int height = 47;
    
    /**
     * Bounds key identifying the settings for this popup.
     */
    private final String BOUNDS_KEY = "presentation.message.NotificationMessagePopup";

    /**
     * The {@link ILayout} containing the location and size information of this View.
     */
    private final ILayout layout;
    
    /**
     * Constructor.
     * 
     * @param owner Frame handle
     * @param layoutDatabase the database where the initial layout can be resolved
     */
    public NotificationMessagePopup(Frame owner, ILayoutDatabase layoutDatabase) {
        super(owner);
        // The layout is looked up by BOUNDS_KEY and must be fetched before the position and size
        // below are read from it.
        layout = layoutDatabase.getLayout(BOUNDS_KEY);

        messagePanel = new NotificationMessagePanel();
        this.getContentPane().add(messagePanel);
        setModal(false);
        // AWT allows decoration to change only while the dialog is not yet displayable, which is
        // why this happens in the constructor.
        setUndecorated(true);
        
        // The position is the owner's location plus the layout offsets, taken once. For example,
        // an owner at (100, 50) with offsets (20, 6) places the popup at (120, 56).
        final Point ownerLocation = owner.getLocation();
        this.locationX = ownerLocation.x +  layout.getConstraintsLocationXAsInt();
        this.locationY = ownerLocation.y +  layout.getConstraintsLocationYAsInt();
        // The size comes from the layout, not from the panel's preferred size.
        this.width = layout.getLayoutXAsInt();
        this.height = layout.getLayoutYAsInt();

        setSize(new Dimension(width, height));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initEDialog() {
    	// Nothing to do here. Toplevel dialog has been fully initialized in the constructor.
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void locateDialog() {
        // Uses the coordinates stored at construction, so moving the owner later does not move the
        // popup.
        setLocation(locationX, locationY);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void prepareDialogToShow() {
        // The location is applied again each time before the dialog is shown.
        locateDialog();
    }

    
    /**
     * Displays the given notification.
     * 
     * @param message A message. Must be not NULL.
     */
    void showNotification(Message message){
    	messagePanel.showNotification(message);
    }
}
