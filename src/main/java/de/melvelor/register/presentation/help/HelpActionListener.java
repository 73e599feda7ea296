/*
 * Opens the help page for the current menu in a dialog with an embedded browser. initialize must
 * run before performAction, because it fetches the help manager, i18n and main frame through the
 * interface manager and fixes the dialog size. performAction works on the Swing event thread: it
 * resolves the help URL, reshapes file URLs into a local path string, and creates the dialog and
 * browser only on the first call. Later calls reuse them, and any failure is logged and reported
 * in a message dialog.
 */
package de.melvelor.register.presentation.help;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.help.HelpManager;
import de.melvelor.framework.core.menu.LazyMenuActionListener;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class HelpActionListener extends LazyMenuActionListener {

	private static final Logger logger = Logger.getLogger(HelpActionListener.class); 

	private HelpManager helpManager;
	private I18N i18n;
	private IMelvelorFrame melvelorFrame;
	private Dimension size;
	private HelpDialog helpDialog;

	public void initialize() {
		IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		helpManager = (HelpManager) interfaceManager.queryInterface(HelpManager.class.getName());
		i18n = (I18N) interfaceManager.queryInterface("II18N");
		melvelorFrame = (IMelvelorFrame) interfaceManager.queryInterface(IMelvelorFrame.NAME);
		Dimension screeSize = melvelorFrame.getApplicationScreenSize().getSize();
		// The size is 89.5% of the application screen width and 97.5% of its height. For example,
		// 1920x1080 gives 1718x1053, and HelpDialog uses this as its minimum size.
		size = new Dimension((int) (screeSize.width * 0.895), (int) (screeSize.height * 0.975));
	}

	public void performAction(ActionEvent actionEvent) {
		SwingUtilities.invokeLater(() -> {
			try {
				URL helpUrl = helpManager.getHelpUrlFromMenuId();
				// File URLs with a host are rewritten as host + ":" + path, so host "C" with file
				// "/help/index.html" becomes "C:/help/index.html". Other protocols, and file URLs
				// without a host (file:/dir/help/index.html), keep their full external form.
				String localUrl = helpUrl.getProtocol().startsWith("file") && !helpUrl.getHost().isEmpty() ? helpUrl.getHost() + ":"
						+ helpUrl.getFile() : helpUrl.toExternalForm();
				if (logger.isDebugEnabled()) {
					logger.debug("protocol:" + helpUrl.getProtocol() + ", host:" + helpUrl.getHost()
							+ ", file:" + helpUrl.getFile());
					logger.debug("localUrl:" + localUrl);
				}
				
				// Created once and never reset, so every later help request reuses the same dialog
				// and the same browser instance.
				if (helpDialog == null) {
					JCEF jcef = new JCEF(new JCEFInformationHandler());
					helpDialog = new HelpDialog((Frame) melvelorFrame.getWindow(), size, i18n, jcef);
				}
				helpDialog.showUrl(localUrl);
			} catch (Exception exception) {
				logger.error("", exception);
				DialogFactory.showMessageDialog("Error", "Can't show help :" + exception.getMessage());
			}
		});
	}

}
