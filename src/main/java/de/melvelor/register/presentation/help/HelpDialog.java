/*
 * Shows a help page in a dialog that wraps the JCEF browser component. The layout puts the browser
 * in the center, empty padding panels west and east, an optional debug label on top and a close
 * button below. When the system property melvelor.help.fake is true, the label shows each
 * requested URL together with whether a file of that name exists. Adding the content and showing a
 * URL both run directly when already on the event dispatch thread, and are otherwise queued on it.
 */
package de.melvelor.register.presentation.help;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.dialog.EDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.SwingUtilities;

/**
 * Dialog with the browser component in the center and a close button below. The title and button
 * text are set by i18nListener at construction and whenever the locale changes.
 */
class HelpDialog extends EDialog {

    private static final long serialVersionUID = -3436906097091279520L;

    /**
     * Read once when the class loads. Boolean.parseBoolean treats any value other than "true",
     * ignoring case, as false.
     */
    private static final boolean fake = Boolean.parseBoolean(System.getProperty("melvelor.help.fake", "false"));

    private ELabel urlLabel;
    private EButton closeButton;
    private final JCEF jcef;
    private final I18N i18n;

    /**
     * Writes to closeButton, so it may only be registered after the button exists, as the
     * constructor does.
     */
    private final Listenable.Listener<Locale> i18nListener = new Listenable.Listener<Locale>() {

        @Override
        public void changed(Locale newLocale) {
            HelpDialog.this.setTitle(i18n.getString("melvelor.register.help.dialog.title"));
            closeButton.setText(i18n.getString("melvelor.register.help.dialog.button.close"));
        }
    };

    HelpDialog(Frame owner, Dimension size, I18N i18n, JCEF jcef) {
        super(owner);
        super.setMinimumSize(size);
        this.i18n = i18n;
        this.jcef = jcef;

        EPanel contentPanel = new EPanel(new BorderLayout());
        EPanel northPanel = new EPanel();
        contentPanel.add(northPanel, BorderLayout.NORTH);
        contentPanel.add(new EPanel(), BorderLayout.WEST);
        contentPanel.add(new EPanel(), BorderLayout.EAST);
        // getBrowserUI returns null when CEF failed to start; the center region then stays empty
        // and the dialog shows only the button.
        if (jcef.getBrowserUI() != null) {
            contentPanel.add(jcef.getBrowserUI(), BorderLayout.CENTER);
        }
        if (fake) {
            urlLabel = new ELabel();
            urlLabel.setSize(northPanel.getWidth() - 10, urlLabel.getHeight());
            northPanel.add(urlLabel);
        }
        EPanel buttonPanel = new EPanel();
        closeButton = new EButton();
        closeButton.setFont(MelvelorFont.MELVELOR_16_BOLD.deriveFont(15f));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The browser is closed before the dialog is hidden; the dialog object itself
                // stays alive for the next showUrl call.
                jcef.doClose();
                HelpDialog.this.setVisible(false);
            }
        });
        buttonPanel.add(closeButton);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Registered after closeButton is created, because the listener sets the button text.
        i18n.getCurrentLocaleListenable().addListener(i18nListener);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The content panel is added to the content pane on the event thread, whichever
                // thread built the dialog.
                HelpDialog.this.getContentPane().add(contentPanel);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    void showUrl(final String url) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (fake) {
                    // Appends whether the URL string names an existing file. This is meaningful
                    // for the host-plus-path form HelpActionListener builds from file URLs, such
                    // as "C:/help/index.html".
                    urlLabel.setText(url + ", " + new File(url).exists());
                }
                // jcef.showUrl only queues the load on its worker thread and returns, so the
                // dialog can become visible before the page arrives.
                jcef.showUrl(url);
                HelpDialog.this.setVisible(true);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

}
