// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here: the browser is Swing's own HTML view
// (a JEditorPane), which shows the page that loadURL names. Only the members this program uses.
package org.cef.browser;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A browser is a read-only JEditorPane in a scroll pane; loadURL shows the page (a URL such as
 * file:/dir/page.html) on the event thread, or the reason it could not be read.
 */
public class CefBrowser {

	private final JEditorPane view = new JEditorPane();
	private final JScrollPane component = new JScrollPane(view);

	public CefBrowser() {
		view.setEditable(false);
		view.setContentType("text/html");
	}

	public Component getUIComponent() {
		return component;
	}

	public void loadURL(String url) {
		SwingUtilities.invokeLater(() -> {
			try {
				// JEditorPane renders only simple HTML and CSS and runs no scripts, so a page can
				// look other than it does in Chromium.
				view.setPage(url);
			} catch (IOException exception) {
				view.setText("Cannot show " + url + ": " + exception);
			}
		});
	}

	/**
	 * Nothing native to release: the view stays and shows the next page loaded.
	 */
	public void doClose() {
	}
}
