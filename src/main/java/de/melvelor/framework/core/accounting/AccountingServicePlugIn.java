package de.melvelor.framework.core.accounting;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.exception.MelvelorFrameworkException;
import de.melvelor.framework.generated.User;
import de.melvelor.framework.generated.Userlist;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLContext;

/**
 * Plug-in that loads the user list, tracks the active user and answers menu read-access checks by
 * bitmask.
 */
public class AccountingServicePlugIn implements IPlugIn, IAccountingService {

    /**
     * Logger.
     */
    private static final Logger log = Logger.getLogger(AccountingServicePlugIn.class);

    /**
     * Reference to the notificationscenter.
     */
    private INotificationManager notificationManager;

    /**
     * This is the user configuration file containing all information about all
     * possible users. It is loaded at startup into the member <code>userlist</code>
     * and written whenever a user is changed.
     */
    private Userlist userList;

    private static final String USER_DATA_FILE_NAME = "userdata.xml";

    private static final String USER_DATA_PATH = "config";

    /**
     * The currently logged in user.
     */
    private User activeUser;

    /**
     * The default user used at startup time.
     */
    private User defaultUser;

    /**
     * Reference to the menumanager.
     */
    private MenuManager menuManager;

    private boolean isStarted = false;

    private final AccountingService accountingService = new AccountingService();

    private final AccountingFileActualizerImpl accountingFileActualizer = new AccountingFileActualizerImpl();

    /**
     * Registers the service at the framework for client use.
     * 
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#register(de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager)
     */
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(IAccountingService.NAME, this);
        interfaceMgr.registerInterface(de.melvelor.framework.core.accounting.IAccountingService.class.getName(), accountingService);
        interfaceMgr.registerInterface(AccountingFileActualizer.class.getName(), accountingFileActualizer);
        return START_LEVEL_CORE;
    }

    /**
     * Receives all required objects from menuManager and notificationManager.
     * 
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(de.melvelor.loosecoupling.plugin.IQueryInterfaceManager)
     */
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        // Both lookups run even if the first fails; connect reports false when either manager is
        // missing.
        boolean connected = true;

        notificationManager = (INotificationManager) interfaceMgr.queryInterface(INotificationManager.NAME);
        if (notificationManager == null) {
            connected = false;
        }

        menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
        if (menuManager == null) {
            connected = false;
        }
        accountingService.setParameter(menuManager);
        accountingFileActualizer.setParameter(accountingService);

        return connected;
    }

    /**
     * Method is called after all required objects are injected ({@inheritDoc}
     * ).
     * 
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
     */
    public void start() {
        // Any failure is logged and swallowed: isStarted stays false and no user becomes active.
        try {
            // parse the user configuration file
            userList = parseUserConfiguration(USER_DATA_FILE_NAME);
            // get the standard user from the user configuration file
            defaultUser = getDefaultUser();
            // The fallback user gets read and write access 0, so under the AND check in
            // isMenuReadable it can read no menu.
            if (defaultUser == null) {
                defaultUser = new User();
                defaultUser.setReadaccess(0);
                defaultUser.setWriteaccess(0);
            }
            // Activate default user after application start
            loginUser(defaultUser);
            accountingService.start();

            // Reached only after parsing succeeded and the default user was logged in.
            isStarted = true;
        } catch (MelvelorFrameworkException e) {
            log.error("start() MelvelorFrameworkException: The user configuration file "
                    + USER_DATA_FILE_NAME
                    + " could not be parsed");
        } catch (Throwable e) {
            log.error("start() Throwable: The user configuration file "
                    + USER_DATA_FILE_NAME
                    + " could not be parsed");
        }

    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
     */
    public boolean canShutdown() {
        return true;
    }

    /**
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
     */
    public void shutdown() {
    }

    // /////////////////////////////////////////////////////////////////////
    // IAccountingService interface methods
    // /////////////////////////////////////////////////////////////////////

    /**
     * @see de.melvelor.framework.core.IAccountingService#isMenuReadable(java.lang.String)
     */
    public boolean isMenuReadable(String menuId) {
        boolean readable = false;
        int menuReadAcessRights = menuManager.getMenuReadAccessRights(menuId);
        int userReadAcessRights = (int) activeUser.getReadaccess();
        // Readable when the menu and user masks share at least one bit. For example, menu 0b0110
        // with user 0b0100 gives 4, which is readable, while user 0b0001 gives 0, which is not.
        // The user's long mask is cast to int, so only its low 32 bits count.
        if ((menuReadAcessRights & userReadAcessRights) != 0) {
            readable = true;
        }
        return readable;
    }

    /**
     * {@inheritDoc}
     * 
     * @see de.melvelor.framework.core.IAccountingService#loginUser(java.lang.String)
     */
    public void loginUser(String userId) {
        // An unknown id yields null, which loginUser ignores: the previous user stays active and
        // no event is fired.
        User user = getUser(userId);
        loginUser(user);
        accountingService.loginUser(userId);
    }

    /**
     * Every successful login fires "userlogin", including the switch back to the default user.
     */
    private void loginUser(User user) {
        if (user != null) {
            activeUser = user;
            // notify the framework that a user session has started.
            notificationManager.fireNotificationEvent("userlogin", this);
        }
    }

    /**
     * Listeners receive "userlogoff" first and then "userlogin" for the default user.
     */
    public void logoffUser() {
        // notify the framework that a user session has ended
        notificationManager.fireNotificationEvent("userlogoff", this);
        // activate the default user
        loginUser(defaultUser);
        accountingService.logoffUser();
    }

    /**
     * Returns the <code>User</code> instance with the supplied user id. If no
     * such user is contained in the user configuration file, it returns
     * <code>null</code>
     * 
     * @param userId
     *            the user id.
     * @return user whose id is supplied, <code>null</code> if no user exists
     *         with the supplied user id
     */
    private User getUser(String userId) {
        User user = null;
        if (userList != null) {
            // Linear search in which the first user whose id matches wins.
            for (int i = 0; i < userList.getUserCount(); i++) {
                User u = userList.getUser(i);
                if (u.getId().equals(userId)) {
                    user = u;
                    break;
                }
            }
        }

        return user;
    }

    /**
     * {@inheritDoc}
     * 
     * @see de.melvelor.framework.core.IAccountingService#setUser(java.lang.String,
     *      de.melvelor.framework.generated.User)
     */
    public void setUser(String userId, User user) throws MelvelorFrameworkException {
        // Copies into the stored User object instead of replacing it, so the active user and any
        // other holder of that instance see the change. The file is written only when the id
        // matches; an unknown id changes nothing and throws nothing.
        try {
            if (userList != null) {
                for (int i = 0; i < userList.getUserCount(); i++) {
                    User u = userList.getUser(i);
                    if (u.getId().equals(userId)) {
                        cloneUser(user, u);
                        writeUserConfiguration();
                        break;
                    }
                }
            }
        } catch (MarshalException e) {
            // Every write failure maps to code 2006.
            throw new MelvelorFrameworkException((short) 2006, e);
        } catch (ValidationException e) {
            throw new MelvelorFrameworkException((short) 2006, e);
        } catch (IndexOutOfBoundsException e) {
            throw new MelvelorFrameworkException((short) 2006, e);
        } catch (IOException e) {
            throw new MelvelorFrameworkException((short) 2006, e);
        }
    }

    /**
     * Copies the values from the source user (<code>srcUser</code>) to the
     * destination user (<code>destUser</code>). This is done by retrieving and
     * setting all member values manually
     * 
     * @param srcUser
     *            user to be copied.
     * @param destUser
     *            destination to which to copy.
     */
    private void cloneUser(User srcUser, User destUser) {
        // The id is copied too, so the stored user can end up under a different id than the userId
        // it was looked up by.
        destUser.setId(srcUser.getId());
        destUser.setAutologoutseconds(srcUser.getAutologoutseconds());
        destUser.setEltromatservice(srcUser.getEltromatservice());
        destUser.setPassword(srcUser.getPassword());
        destUser.setReadaccess(srcUser.getReadaccess());
        destUser.setStandard(srcUser.getStandard());
        destUser.setUsername(srcUser.getUsername());
        destUser.setWriteaccess(srcUser.getWriteaccess());
    }

    /**
     * Returns the default user - that is, the one with "standard" attribute set.
     * 
     * @return the default user
     */
    private User getDefaultUser() {
        User result = null;
        // get the standard user from the list of users
        if (userList != null) {
            for (int i = 0; i < userList.getUserCount(); i++) {
                User u = userList.getUser(i);
                // Users without the standard attribute are skipped, and the first one with value 1
                // wins.
                if (u.hasStandard() && (u.getStandard() == 1)) {
                    result = u;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @see de.melvelor.framework.core.IAccountingService#getActiveUser()
     */
    public User getActiveUser() {
        return activeUser;
    }

    /**
     * Parses the user configuration file from the classpath and returns its
     * content.
     * 
     * @param filename
     *            the file name
     * @return instance of the parsed configuration file
     * @throws MelvelorFrameworkException
     *             if file could not be opened, parsed or was not valid
     */
    private Userlist parseUserConfiguration(String filename) throws MelvelorFrameworkException {
        Userlist userlist = null;
        try {
            // Read from the classpath root, while writeUserConfiguration writes
            // config/userdata.xml relative to the working directory, so saved changes are read
            // back only if that directory is on the classpath (the start, exec:exec in pom.xml,
            // and the tests put it there; the user list ships there). A missing resource gives a null
            // stream, the reader constructor then throws, and the Throwable branch reports it as
            // code 2000.
            InputStream is = AccountingServicePlugIn.class.getResourceAsStream("/" + filename);
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            userlist = (Userlist) Unmarshaller.unmarshal(Userlist.class, isr);
            isr.close();
            return userlist;
        } catch (MarshalException e) {
            log.error("parseUserConfiguration() MarshalException: The user configuration file "
                    + filename
                    + " could not be parsed");
            throw new MelvelorFrameworkException((short) 2000, e);
        } catch (ValidationException e) {
            log.error("parseUserConfiguration() ValidationException: The user configuration file "
                    + filename
                    + " is not valid");
            throw new MelvelorFrameworkException((short) 2000, e);
        } catch (Throwable e) {
            log.error("parseUserConfiguration() Throwable: The user configuration file "
                    + filename
                    + " could not be opened");
            throw new MelvelorFrameworkException((short) 2000, e);
        }
    }

    /**
     * Writes the user configuration to the config file.
     * 
     * @throws MarshalException
     *             thrown if data could not be marshaled
     * @throws ValidationException
     *             thrown if data could not be validated
     * @throws IOException
     *             thrown if data could not be written
     */
    protected void writeUserConfiguration() throws MarshalException, ValidationException, IOException {
        OutputStreamWriter writer = null;
        FileOutputStream fos = null;
        try {
            // Overwrites the whole file. The config directory must already exist, otherwise
            // opening fails with an IOException.
            fos = new FileOutputStream(new File(USER_DATA_PATH, USER_DATA_FILE_NAME));

            writer = new OutputStreamWriter(fos, "utf-8");

            XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();

            Marshaller marshaller = xmlContext.createMarshaller();
            marshaller.setWriter(writer);
            marshaller.marshal(userList);
            // This flushes the writer and the file stream, so a failed write is reported here.
            writer.flush();
        } finally {
            // The writer is closed first, which flushes it and also closes fos. Errors on close
            // are ignored.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioe) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * @see de.melvelor.framework.core.IAccountingService#getAvailableUsers()
     */
    public User[] getAvailableUsers() {
        // Relies on userList from a successful start.
        return userList.getUser();
    }

    /**
     * Returns whether the service has been started successfully.
     * 
     * @return <code>true</code> if started
     */
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * {@inheritDoc}
     * 
     * @see de.melvelor.framework.core.IAccountingService#isInitialized()
     */
    public boolean isInitialized() {
        // Same flag as isStarted.
        return isStarted();
    }

}
