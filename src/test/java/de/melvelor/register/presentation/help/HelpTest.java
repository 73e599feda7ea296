package de.melvelor.register.presentation.help;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertFalse;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Help key of the register program: it opens the page of the screen shown (help/help.xml
 * names it by the screen's menu number) in the help dialog, Close closes it; a screen without a page
 * gets the page that says so.
 */
public class HelpTest {

	private static IMelvelorFrame frame;
	private static MenuManager menu;

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
		frame = (IMelvelorFrame) RegisterProgram.get(IMelvelorFrame.NAME);
		menu = RegisterProgram.get(MenuManager.class);
		flushEvents();
	}

	@Test
	public void helpShowsThePageOfTheScreenAndClosesOrSaysThereIsNone() throws Exception {
		// the start screen, Jobs > Job list (3.1)
		HelpDialog dialog = pressHelp();
		waitFor(() -> shownText(dialog).contains("The jobs stored on this machine."));
		onEdt(() -> find(dialog, AbstractButton.class, b -> "Close".equals(b.getText())).doClick());
		flushEvents();
		assertFalse(dialog.isShowing());

		// Messages > Notifications (4.2) has no page
		onEdt(() -> menu.showMenu("4.2"));
		waitFor(() -> "4.2".equals(menu.getSelectedMenuId()));
		pressHelp();
		waitFor(() -> shownText(dialog).contains("There is no help page for this menu."));
	}

	@Test
	public void helpDialogIsBuiltWithoutBrowserWhenTheBrowserDidNotStart() throws Exception {
		JCEF noBrowser = new JCEF(new JCEFInformationHandler()) {
			@Override
			Component getBrowserUI() {
				return null; // what JCEF returns after a failed CefApp.startup()
			}
		};
		onEdt(() -> new HelpDialog((Frame) frame.getWindow(), new Dimension(200, 200),
				(I18N) RegisterProgram.get("II18N"), noBrowser).dispose());
	}

	private static HelpDialog pressHelp() throws Exception {
		onEdt(() -> find(frame.getWindow(), AbstractButton.class, b -> "Help".equals(b.getText())).doClick());
		return waitForWindow(HelpDialog.class);
	}

	private static String shownText(HelpDialog dialog) {
		JEditorPane page = find(dialog, JEditorPane.class, p -> true);
		try {
			return page.getDocument().getText(0, page.getDocument().getLength());
		} catch (javax.swing.text.BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}
}
