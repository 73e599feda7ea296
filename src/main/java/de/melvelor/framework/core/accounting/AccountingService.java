/*
 * Keeps the user accounts parsed from userdata.xml and publishes the active user as
 * UserChangedEvent values through one property manager. start loads the list and logs in the
 * default user, while actualize only reloads the list. Login, logoff and menu checks read or
 * replace the current event value. setUser edits an entry of the loaded list and writes the whole
 * list back to the same file.
 */
package de.melvelor.framework.core.accounting;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.framework.core.MelvelorFrameworkException;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.generated.User;
import de.melvelor.framework.generated.Userlist;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLContext;

class AccountingService implements IAccountingService
{
	private final static Logger logger = Logger.getLogger(AccountingService.class);

	/**
	 * Holds the accounting data for users, ...
	 */
	private final DefaultPropertyManager<UserChangedEvent> userProperty = new DefaultPropertyManager<UserChangedEvent>(AccountingService.class.getSimpleName() + "-user");

	private Userlist userList;
	private User defaultUser;
	private MenuManager menuManager;

	/**
	 * Needed before isMenuReadable, which asks it for a menu's access bits.
	 */
	void setParameter(MenuManager menuManager)
	{
		this.menuManager = menuManager;
	}

	/**
	 * Reads userlist and default user.
	 */
	void start() throws MelvelorFrameworkException
	{
		userList = parseUserConfiguration();
		defaultUser = getDefaultUser();
		// Reached when no entry has standard set to 1. The synthetic user has read and write
		// access 0, so isMenuReadable returns false for every menu.
		if (defaultUser == null) // failsave mode
		{
			defaultUser = new User();
			defaultUser.setReadaccess(0);
			defaultUser.setWriteaccess(0);
		}
		
		// activate the default user
		loginUser(defaultUser);
	}

	/**
	 * Rereads the userlist.
	 */
	void actualize() throws MelvelorFrameworkException
	{
		// Unlike start, this leaves the active user and the default user as the objects they were
		// before.
		userList = parseUserConfiguration();
	}
	
	void shutdown()
	{
		// nothing special to do
	}

	@Override
	public Listenable<UserChangedEvent> getUserChangedListenable()
	{
		return userProperty.getListenable();
	}

	/**
	 * Determines whether the given menu is readable with the current access rights or not.
	 * 
	 * @param menuID
	 *            the menuID to be checked
	 * @return true if readable, false otherwise
	 */
	@Override
	public boolean isMenuReadable(String menuID)
	{
		boolean readable = false;
		int menuReadAcessRights = menuManager.getMenuReadAccessRights(menuID);
		int userReadAcessRights = (int) userProperty.getListenable().readAdmitNullValue().getUser().getReadaccess();

		// Bitwise match. Menu bits 5 (0b101) and user bits 4 (0b100) share bit 4, so the menu is
		// readable; user bits 2 (0b010) give 0, so it is not.
		if ((menuReadAcessRights & userReadAcessRights) != 0)
		{
			readable = true;
		}

		return readable;
	}

	@Override
	public void loginUser(String userId)
	{
		// An unknown id yields null, which the private overload ignores, so the active user stays
		// as it was.
		loginUser(getUser(userId));
	}

	/**
	 * Activates the given user account.
	 * 
	 * @param user
	 *            the user to be activated, can be <code>null</code>
	 */
	private void loginUser(User user)
	{
		if (user != null)
		{
			userProperty.getChangeable().change(new UserChangedEvent(user, true));
		}
	}

	/**
	 * Just sets the given user account offline and activates the default user.
	 */
	@Override
	public void logoffUser()
	{
		// force deactivation of user
		userProperty.getChangeable().change(new UserChangedEvent(userProperty.getListenable().readAdmitNullValue().getUser(), false));

		// now login default user
		loginUser(defaultUser);
	}

	/**
	 * Searches a registered user identified by his id.
	 */
	private User getUser(String userId)
	{
		if (userList == null)
		{
			return null;
		}

		User user = null;
		for (User myUser : userList.getUser())
		{
			// The first match wins, and ids are compared with equals, so case matters.
			if (myUser.getId().equals(userId))
			{
				user = myUser;
				break;
			}
		}

		return user;
	}

	/**
	 * @param userId
	 *            the id of the user to set
	 * @param user
	 *            the user object with new data
	 */
	@Override
	public void setUser(String userId, User user) throws MelvelorFrameworkException
	{
		// Before start has loaded a list, the call does nothing and writes nothing.
		if (userList == null)
		{
			return;
		}

		try
		{
			for (User myUser : userList.getUser())
			{
				if (myUser.getId().equals(userId))
				{
					// Copies field by field into the loaded entry, id included, and then writes
					// the whole list. When no id matches, nothing is written.
					cloneUser(user, myUser);
					writeUserConfiguration();
					break;
				}
			}
		}
		catch (Throwable throwable)
		{
			// Any failure during the copy or the write, runtime errors included, surfaces as this
			// checked exception.
			throw new MelvelorFrameworkException("Couldn't write accounting data.", throwable);
		}
	}

	/**
	 * Copies only these eight fields; any other field of User keeps its value in destUser.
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
				// Entries without the standard field are skipped; the first entry with value 1
				// becomes the default.
				if (u.hasStandard() && (u.getStandard() == 1))
				{
					result = u;
					break;
				}
			}
		}

		return result;
	}

	private File getUserFile()
	{
		// Both paths are relative to the working directory, and the 'config' one wins when both
		// exist.
		final String simpleUserFilename = "userdata.xml";
		final File applicationPath = new File("config", simpleUserFilename);
		final File configToolPath = new File("./../hmi/config", simpleUserFilename);
		
		File userFile;
		if (applicationPath.exists())
		{
			userFile = applicationPath;
		}
		else if (configToolPath.exists())
		{
			userFile = configToolPath;
		}
		else
		{
			logger.error("Can't find '" + simpleUserFilename + "'. Neither '" + applicationPath + "' nor '" + configToolPath + "' exists.");
			throw new IllegalAccessError("Can't find '" + simpleUserFilename + "'.");
		}

		return userFile;
	}

	private Userlist parseUserConfiguration() throws MelvelorFrameworkException
	{
		Userlist userlist = null;

		// Any failure, including the error getUserFile throws when neither file exists, is
		// wrapped, so callers see only MelvelorFrameworkException.
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(getUserFile()), "utf-8"))
		{
			userlist = (Userlist) Unmarshaller.unmarshal(Userlist.class, reader);
		}
		catch (Throwable throwable)
		{
			throw new MelvelorFrameworkException("Couldn't read accounting data.", throwable);
		}

		return userlist;
	}

	private void writeUserConfiguration() throws MarshalException, ValidationException, IOException
	{
		// Opening the stream truncates the file, so each write rebuilds it from the whole
		// in-memory list.
		try(FileOutputStream fos = new FileOutputStream(getUserFile());
		OutputStreamWriter writer = new OutputStreamWriter(fos, "utf-8"))
		{
		
			XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();
			Marshaller marshaller = xmlContext.createMarshaller();
			marshaller.setWriter(writer);
			marshaller.marshal(userList);
			fos.flush();
		}
	}

	@Override
	public User[] getAvailableUsers()
	{
		// Relies on start or actualize having loaded the list first.
		return userList.getUser();
	}
}
