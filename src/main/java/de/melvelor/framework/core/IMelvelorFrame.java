package de.melvelor.framework.core;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;

/**
 * Interface of the MelvelorFrame.
 * <p>
 * Here is an <b>example</b> of its use:
 * </p>
 * <pre>
 * IMelvelorFrame frame =
 *     (IMelvelorFrame) InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);
 * GraphicsConfiguration config = frame.getWindow().getGraphicsConfiguration();
 * </pre>
 * 
 */
public interface IMelvelorFrame {
    /**
     * Interface Manager name used by this interface.
     */
    public static final String NAME = IMelvelorFrame.class.getName();
    
    /**
     * Frame paths begin with the '/' delimiter, whereas the accounting paths do not. Listeners
     * register by exact string, so copy the constant rather than retyping the path.
     */
    String NOTIFICATION_STARTUP = "/startup";

    /**
     * Notification path. See {@link INotificationManager}.
     */
    String NOTIFICATION_HELP = "/help";

    /**
     * Notification path. See {@link INotificationManager}.
     */
    String NOTIFICATION_MESSAGE_SYSTEM = "/messagesystem";

    public Container getContentPane();

    /**
     * Returns the window implementing this frame.
     * 
     * @return the window
     */
    public Window getWindow();

    public void setPathAdditionString(String pathAddition);

    
    /**
     * Returns the current size of the application's main screen.
     * 
     * @return screen size
     */
    public Dimension getApplicationScreenSize();
    
    /**
     * Sets the screen resolution.
     * 
     * @param param resolution parameter
     */
    public void setResolution(String param);
}
