package de.melvelor.framework.core;

/**
 * The {@link INotificationManager} serves as an extension to the classic Java
 * Observer Pattern. An observer can be assigned a path to a Notification by the
 * {@link #addListener(java.lang.String, INotificationListener)} method.
 * Each forwarded {@link NotificationEvent} holds the path of the
 * notifying Notification.
 */
public interface INotificationManager {
    
    /**
     * Interface Manager name used by this interface.
     */
    public static final String NAME = INotificationManager.class.getName(); 

    /**
     * System and application wide delimiter for notification paths.
     */
    public final static char NOTIFICATION_PATH_DELIMITER = '/';

    /**
     * Adds the specified listener to the notification path.
     * 
     * @param path The Notification path.
     * @param listener The listener to receive events.
     */
    void addListener(String path, INotificationListener listener);

    /**
     * Removes the listener from the specified notification path.
     * 
     * @param path The Notification path to remove.
     * @param listener The listener to remove.
     */
    void removeListener(String path, INotificationListener listener);

    /**
     * Fires a Notification event to all Listeners listening on the given path.
     * 
     * @param path The Notification path on which the Notification is fired.
     * @param source The source object that asks for notification.
     * @param data The data to attach to the notification.
     */
    void fireNotificationEvent(String path, Object source, Object data);
    
    /**
     * @see #fireNotificationEvent(String, Object, Object)
     * @param invokeAndWait true to send the notification synchronously, false to send it asynchronously
     */
    void fireNotificationEvent(String path, Object source, Object data, boolean invokeAndWait);
    
    /**
     * Use {@link #fireNotificationEvent(String, Object, Object)} instead.
     * 
     * @param path The notification path on which the notification is fired.
     * @param data The data to attach to the notification event.
     */
    void fireNotificationEvent(String path, Object data);

}
