package de.melvelor.register.cftool.plugin;

import de.melvelor.framework.core.MelvelorHeaderPanel;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.MelvelorFont;

/**
 * Labels the header "config" on start and clears the frame's path suffix.
 */
public class ApplicationGUIPlugIn implements IPlugIn {
	/**
	 * Simple status flag.
	 */
	private boolean isStarted = false;

	private IMelvelorFrame melvelorFrame;

	public ApplicationGUIPlugIn() {
	}

	/**
	 * {@inheritDoc}
	 */
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		// Returns 100, the same value MelvelorFrame returns; ApplicationPlugin returns 50.
		return START_LEVEL_UI;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		// start() uses melvelorFrame without a null check. It must only run after connect returned
		// true.
		melvelorFrame = (IMelvelorFrame) interfaceMgr
				.queryInterface(IMelvelorFrame.NAME);
		if (melvelorFrame == null) {
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("deprecation")
	public void start() {
		ELabel appLabel = new ELabel("config");
		appLabel.setFont(MelvelorFont.MELVELOR_21_BOLD);
		MelvelorHeaderPanel.getInstance().setApplicationName(appLabel);
		
		// If the frame is MelvelorFrame, this also rebuilds the navigation path. That needs the
		// frame's start() to have run, or its header panel is still null.
		melvelorFrame.setPathAdditionString("");		
		isStarted = true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean canShutdown() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void shutdown() {
		// empty
	}
}
