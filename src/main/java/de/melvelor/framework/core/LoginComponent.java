/*
 * Shows the active user's name under a user icon and keeps it current. The constructor builds the
 * two labels and then calls init, which looks up the accounting service and, if one is found,
 * registers for login notifications before filling in the name. Each login notification calls
 * updateActiveUser, which reads the active user from the service. Without an accounting service,
 * the label shows "none" and no listener is registered.
 */
package de.melvelor.framework.core;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.generated.User;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.TouchIcons;
import de.melvelor.commons.i18n.I18N;

public class LoginComponent extends EPanel implements INotificationListener {

	private static final long serialVersionUID = 1L;

	private ELabel username = new ELabel("");

	private ELabel usericon;

	/**
	 * Stays null when no accounting service is registered, and that choice decides what
	 * updateActiveUser shows.
	 */
	IAccountingService accountingService;

	public LoginComponent() {

		username.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		username.setForeground(MelvelorColor.getTextColor51());
		usericon = TouchIcons.getIconLabel("bgrdMain_UserIcon.png");

		// One column with the icon in row 1, a 5px gap, and the name in row 3.
		setLayout(new FormLayout("p", "p, 5px, p"));

		CellConstraints cons = new CellConstraints();
		add(usericon, cons.xy(1, 1, "center, default"));
		add(username, cons.xy(1, 3, "center, default"));

		setOpaque(false);

		// Runs last so that both labels exist before updateActiveUser sets the text.
		init();
	}

	/**
	 * The tooltip is copied to both child labels so that hovering over either of them shows the
	 * same text.
	 */
	@Override
	public void setToolTipText(String tip) {
		super.setToolTipText(tip);
		username.setToolTipText(tip);
		usericon.setToolTipText(tip);
	}

	protected void updateActiveUser() {

		if (this.accountingService != null) {
			User activeUser = this.accountingService.getActiveUser();
			// A null active user leaves the previously shown name unchanged.
			if (activeUser != null) {
				// The user name is passed to I18N as a key along with "fw", and the returned
				// string is displayed.
				String name = I18N.getInstance().getString(activeUser.getUsername(), "fw");
				setUserName(name);
			}

		} else {
			// no accounting service: set a dummy name
			setUserName("none");
		}
	}

	protected void init() {
		// register for user login notifications
		IQueryInterfaceManager ifm = InterfaceManager.getInstance();
		this.accountingService = (IAccountingService) ifm.queryInterface(IAccountingService.NAME);

		if (this.accountingService != null) {
			INotificationManager nfmgr = (INotificationManager) ifm.queryInterface(INotificationManager.NAME);
			nfmgr.addListener(IAccountingService.NOTIFICATION_USER_LOGIN, this);
		}

		updateActiveUser();
	}

	protected void setUserName(String name) {
		this.username.setText(name);
	}

	/***************************************************************************
	 * INotificationListener
	 */
	@Override
	public void notificationReceived(NotificationEvent event) {
		// Only the login path triggers a refresh; any other path is ignored.
		if (event.getPath().equals(IAccountingService.NOTIFICATION_USER_LOGIN)) {
			updateActiveUser();
		}
	}

}
