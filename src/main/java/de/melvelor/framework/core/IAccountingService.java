package de.melvelor.framework.core;

import de.melvelor.framework.exception.MelvelorFrameworkException;
import de.melvelor.framework.generated.User;

/**
 * Interface for the Melvelor Accounting Service.
 * This service manages login status and privilege information.
 * 
 */
public interface IAccountingService {
    
    /**
     * Key for InterfaceManager.queryInterface. The login notification path "userlogin" has no
     * leading delimiter, unlike the frame paths, so listeners must register exactly these strings.
     */
    public static final String NAME = IAccountingService.class.getName();

    /**
     * Notification path. See {@link INotificationManager}.
     */
    static final String NOTIFICATION_USER_LOGIN = "userlogin";

    /**
     * Notification path. See {@link INotificationManager}.
     */
    static final String NOTIFICATION_USER_LOGOFF = "userlogoff";
    
    /**
     * Checks if the active user has access to menu with specified id.
     * 
     * @param menuId menu id
     * @return true if user has access, false if not
     */
    boolean isMenuReadable(String menuId);
    
    /**
     * Logs in the user with specified name
     * @param loginName the loginName
     */
    void loginUser(String loginName);
    
    /**
     * Logs a user off and sets the activeUser to null.
     */
    void logoffUser();
    
    /**
     * Configures the login data. 
     * 
     * @param password the password
     * @param user the user
     */
    void setUser(String password, User user) throws MelvelorFrameworkException;

    /**
     * Returns the current active user.
     * 
     * @return the current active user.
     */
    User getActiveUser();

    /**
     * List of users which are available in the current application
     */
    public User[] getAvailableUsers();

    /**
     * @return true if the service has been initialized, false in the other case.
     */
    boolean isInitialized();

}
