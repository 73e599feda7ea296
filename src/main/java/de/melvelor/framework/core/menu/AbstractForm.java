/*
 * Base Swing panel for forms that keeps the lifecycle flags and parameters the menu framework
 * queries. The constructor looks up the notification manager and layout database from the global
 * InterfaceManager. preInit, init, reconnect and disconnect then move the form through its phases,
 * with reconnect running init lazily the first time a form is shown. setState notifies listeners
 * through the notification manager whenever the state really changes.
 */
package de.melvelor.framework.core.menu;

import de.melvelor.framework.core.FormParameters;
import de.melvelor.framework.core.IForm;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.commons.i18n.II18N;

import java.awt.BorderLayout;

import org.apache.log4j.Logger;

/**
 * Abstract super class holding common functionality for forms.
 */
public abstract class AbstractForm extends EPanel implements IForm {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(AbstractForm.class);

	/**
	 * The content layout database of the applications.
	 */
	protected ILayoutDatabase layoutDatabase;

	/**
	 * Indicates whether the form has been initialize correctly or not.
	 */
	protected boolean isInitializedSuccessfully = false;

	/**
	 * Set by reconnect and cleared by disconnect.
	 */
	private boolean isConnected = false;

	private String menuId = "";

	private IQueryInterfaceManager interfaceManager;

	private FormParameters formParameters;

	private INotificationManager notificationMgr;

	private State state = IForm.STATE_DEFAULT;

	/**
	 * Determines, if PreInit was called already
	 */
	protected boolean isPreInitialized;

	/**
	 * Creates a new form.
	 */
	public AbstractForm() {
		interfaceManager = InterfaceManager.getInstance();
		this.notificationMgr = (INotificationManager) interfaceManager.queryInterface(INotificationManager.NAME);
		setBackground(MelvelorColor.getFormBackgroundColor());

		this.layoutDatabase = (ILayoutDatabase) InterfaceManager.getInstance().queryInterface(
				"LayoutDatabasePlugIn");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init() {
		// Subclasses that override init must call this, or isInitialized stays false and every
		// reconnect runs init again.
		isInitializedSuccessfully = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void preInit() {
		if (log.isInfoEnabled()) {
			log.info("Form is pre-Initialized - menuId=" + getMenuId());
		}
		isPreInitialized = true;
	}

	/**
	 * Retrieves the interface manager.
	 * 
	 * @return <code>IQueryInterfaceManager</code> that is used.
	 */
	public IQueryInterfaceManager getInterfaceManager() {
		return interfaceManager;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract void updateI18NResources(II18N i18n);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateAccessRights() {
		return;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reconnect() {
		if (!isInitialized()) {
			try {
				// Init runs until it has succeeded once. On any Throwable the form's components
				// are replaced by a label showing the error message and the form stays marked
				// uninitialized, so the next reconnect tries again.
				init();
			}
			catch (Throwable t) {
				log.error("Form initialization failed: ", t); // $NON-NLS-1$
				isInitializedSuccessfully = false;
				removeAll(); // removes the components!?
				setLayout(new BorderLayout());
				add(new ELabel(t.getMessage()), BorderLayout.NORTH);
			}
		}
		// The form counts as connected even when init failed, so it shows the error label.
		isConnected = true;
		if (log.isInfoEnabled()) {
			log.info("Form is reconnected - menuId=" + getMenuId());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnect() {
		isConnected = false;
		// getFormParameters returns null after a disconnect until parameters are set again.
		setFormParameters((FormParameters) null);
		if (log.isInfoEnabled()) {
			log.info("Form is disconnected - menuId=" + getMenuId());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMenuId() {
		return menuId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isInitialized() {
		return isInitializedSuccessfully;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FormParameters getFormParameters() {
		return formParameters;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFormParameters(FormParameters parameters) {
		formParameters = parameters;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setState(State state) {
		// The notification fires only on a real change: setting an equal state does nothing, while
		// any change from or to null counts as a change.
		if (getState() == null || !getState().equals(state)) {
			if (log.isDebugEnabled()) {
				log.debug("Forms' state is changed");
			}
			this.state = state;
			notificationMgr.fireNotificationEvent("status", this);
		}
	}

	@Override
	public void setInitialized(boolean isInitialized) {
		this.isInitializedSuccessfully = isInitialized;
	}

	@Override
	public State getState() {
		return state;
	}
}
