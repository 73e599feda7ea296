/*
 * Serves as the accounting plug-in: it registers itself as the accounting service, looks up the
 * notification and menu managers, and on start loads the user list from the classpath resource
 * userdata.xml. After the list is loaded it logs in the user marked as default, or a user with no
 * rights if none is marked. Logins and logoffs are announced as "userlogin" and "userlogoff"
 * notifications. Menu visibility is decided by comparing the active user's read bits with the
 * menu's read bits. The framework must call register, connect and start in that order, because
 * start and the access checks use the managers that connect stores.
 */
package de.melvelor.framework.core.accounting;

import de.melvelor.bootstrap.BootLoader;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.utils.XMLFileUtility;
import de.melvelor.framework.exception.MelvelorFrameworkException;
import de.melvelor.framework.generated.User;
import de.melvelor.framework.generated.Userlist;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class AccountingServicePlugIn
        implements
            IPlugIn,
            IAccountingService
{

    private static final Logger log = Logger
            .getLogger(AccountingServicePlugIn.class);

    private INotificationManager notificationManager;

    /**
     * Stays null until start has parsed the file; lookups, setUser and writeUserConfiguration all
     * work on this one shared instance.
     */
    private Userlist userList;

    private static final String USER_DATA_FILE_NAME = "userdata.xml";

    private static final String USER_DATA_PATH = "config";

    /**
     * Stays null until start logs someone in. isMenuReadable dereferences it, so it needs a
     * successful start first.
     */
    private User activeUser;

    /**
     * Kept so that logoffUser can fall back to it; it is either the first entry marked as standard
     * or a dummy with no rights.
     */
    private User defaultUser;

    private MenuManager menuManager;

    /**
     * Becomes true only when start gets through parsing and the first login without an exception.
     */
    private boolean isStarted = false;

    public int register(IRegisterInterfaceManager interfaceMgr)
    {
        interfaceMgr.registerInterface(IAccountingService.NAME, this);
        return 10;
    }

    public boolean connect(IQueryInterfaceManager interfaceMgr)
    {
        // Both lookups always run, even if the first fails, and the result is true only if both
        // managers were found.
        boolean connected = true;

        notificationManager = (INotificationManager) interfaceMgr
                .queryInterface(INotificationManager.NAME);
        if (notificationManager == null)
        {
            connected = false;
        }
        menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
        if (menuManager == null)
        {
            connected = false;
        }
        
        return connected;
    }

    public void start()
    {
        try
        {
            userList = parseUserConfiguration(USER_DATA_FILE_NAME);

            defaultUser = getDefaultUser();
            // A dummy user with read access 0 can never pass isMenuReadable, because any mask
            // ANDed with 0 is 0.
            if (defaultUser == null)
            {
                // no user is marked as default, create a dummy user with no rights
                defaultUser = new User();
                defaultUser.setReadaccess(0);
                defaultUser.setWriteaccess(0);
            }
            // This fires a notification, so notificationManager must already have been set by
            // connect.
            loginUser(defaultUser);

            isStarted = true;
        }
        catch (MelvelorFrameworkException e)
        {
            log
                    .error("start() MelvelorFrameworkException: The user configuration file "
                            + USER_DATA_FILE_NAME + " could not be parsed");
        }
        catch (Throwable e)
        {
            log.error("start() Throwable: The user configuration file "
                    + USER_DATA_FILE_NAME + " could not be parsed");
        }
    }

    public boolean canShutdown()
    {
        return true;
    }

    public void shutdown()
    {
    }
    
    public boolean isMenuReadable(String menuId)
    {
        boolean readable = false;
        
        int menuReadAcessRights = menuManager.getMenuReadAccessRights(menuId);
        int userReadAcessRights = activeUser.getReadaccess();
        // The check needs at least one shared bit. With menu rights 5 (binary 101) and user rights
        // 4 (100), 5 & 4 = 4, so the menu is readable; with user rights 2 (010) the result is 0,
        // so it is not.
        if ((menuReadAcessRights & userReadAcessRights) != 0)
        {
            readable = true;
        }
        
        return readable;
    }

    public void loginUser(String userId)
    {
        // For an unknown or null id, getUser returns null and loginUser ignores it, so the
        // previous user stays active and no event is fired.
        User user = getUser(userId);
        loginUser(user);
    }

    private void loginUser(User user)
    {
        if (user != null)
        {
            activeUser = user;
            notificationManager.fireNotificationEvent(
                    "userlogin", this);
        }
    }
    
    public void logoffUser()
    {
        // The logoff event is fired before the default user is logged in, so listeners get
        // "userlogoff" and then "userlogin".
        notificationManager.fireNotificationEvent(
                "userlogoff", this);
        loginUser(defaultUser);
    }

    private User getUser(String userId)
    {
        User user = null;

        if (userList != null)
        {
            // This is a linear search in which the first entry with an equal id wins. A null
            // userId never matches, because equals(null) is false.
            for (int i = 0; i < userList.getUserCount(); i++)
            {
                User u = userList.getUser(i);
                if (u.getId().equals(userId))
                {
                    user = u;
                    break;
                }
            }
        }

        return user;
    }
    
    /**
     * Fields are copied into the existing entry rather than replacing it, so anyone holding that
     * User object, including activeUser, sees the new values. If no entry matches, nothing is
     * written. Every failure is rethrown with code 2006.
     */
    public void setUser(String userId, User user) throws MelvelorFrameworkException
    {
        try
        {
            if (userList != null)
            {
                for (int i = 0; i < userList.getUserCount(); i++)
                {
                    User u = userList.getUser(i);
                    if (u.getId().equals(userId))
                    {
                        // The id is copied as well, so the entry can be renamed. The whole list is
                        // then written back immediately.
                        cloneUser(user, u);
                        writeUserConfiguration();
                        break;
                    }
                }
            }
        }
        catch (MarshalException e)
        {
            throw new MelvelorFrameworkException((short) 2006, e);
        }
        catch (ValidationException e)
        {
            throw new MelvelorFrameworkException((short) 2006, e);
        }
        catch (IndexOutOfBoundsException e)
        {
            throw new MelvelorFrameworkException((short) 2006, e);
        }
        catch (IOException e)
        {
            throw new MelvelorFrameworkException((short) 2006, e);
        }
    }

    /**
     * Copies the eight properties one by one from srcUser into destUser; destUser keeps its
     * identity as an object.
     */
    private void cloneUser(User srcUser, User destUser)
    {
        destUser.setId(srcUser.getId());
        destUser.setAutologoutseconds(srcUser.getAutologoutseconds());
        destUser.setEltromatservice(srcUser.getEltromatservice());
        destUser.setPassword(srcUser.getPassword());
        destUser.setReadaccess(srcUser.getReadaccess());
        destUser.setStandard(srcUser.getStandard());
        destUser.setUsername(srcUser.getUsername());
        destUser.setWriteaccess(srcUser.getWriteaccess());
    }

    private User getDefaultUser()
    {
        User result = null;

        if (userList != null)
        {
            for (int i = 0; i < userList.getUserCount(); i++)
            {
                User u = userList.getUser(i);
                // hasStandard is checked first so that entries without the standard field are
                // skipped. The first entry whose standard is 1 becomes the default.
                if (u.hasStandard() && u.getStandard() == 1)
                {
                    result = u;
                    break;
                }
            }
        }

        return result;
    }

    public User getActiveUser()
    {
        return activeUser;
    }

    private Userlist parseUserConfiguration(String filename)
            throws MelvelorFrameworkException
    {
        Userlist userlist = null;
        InputStream is;
        InputStreamReader isr;

        try
        {
            is = BootLoader.class.getResourceAsStream("/" + filename);
            isr = new InputStreamReader(is);
            userlist = (Userlist) Unmarshaller.unmarshal(Userlist.class, isr);
            isr.close();
        }
        catch (MarshalException e)
        {
            log
                    .error("parseUserConfiguration() MarshalException: The user configuration file "
                            + filename + " could not be parsed");
            throw new MelvelorFrameworkException(
                    (short) 2000, e);
        }
        catch (ValidationException e)
        {
            log
                    .error("parseUserConfiguration() ValidationException: The user configuration file "
                            + filename + " is not valid");
            throw new MelvelorFrameworkException(
                    (short) 2000, e);
        }
        catch (Throwable e)
        {
            log
                    .error("parseUserConfiguration() Throwable: The user configuration file "
                            + filename + " could not be opened");
            throw new MelvelorFrameworkException(
                    (short) 2000, e);
        }

        return userlist;
    }

    protected void writeUserConfiguration() throws MarshalException, ValidationException, IOException {
        // Writes to config/userdata.xml, while parseUserConfiguration reads the classpath resource
        // userdata.xml.
        XMLFileUtility.marshalObject(userList,USER_DATA_PATH + "/" + USER_DATA_FILE_NAME);
    }

    public User[] getAvailableUsers()
    {
        return userList.getUser();
    }
    
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean isInitialized() {
		// Being initialized means the same as having started successfully.
		return isStarted();
	}
}
