/*
 * Shows the notification popup for each changed message entry that is not yet confirmed, and hides
 * it again with a single-shot 3000 ms Swing timer. While the timer runs, further entries are
 * dropped rather than queued, so at most one message is shown per three seconds.
 */
package de.melvelor.register.presentation.message;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.loosecoupling.property.Listenable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class NotificationMessageListener implements Listenable.Listener<MessageEntry>
{

    private final static int SHOW_DURATION_IN_MS = 3000;

    private final NotificationMessagePopup messagePopup;

    private final Timer closeDialogTimer = new Timer(SHOW_DURATION_IN_MS, new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            messagePopup.setVisible(false);
        }
    }
    );


    public NotificationMessageListener(NotificationMessagePopup notificationMessagePopup)
    {
        super();

        this.messagePopup = notificationMessagePopup;

        closeDialogTimer.setRepeats(false);
    }


    public void changed(MessageEntry message)
    {
        // Example: an entry arriving 1 s after a shown one is ignored; one arriving after 3 s is
        // shown.
        if (!closeDialogTimer.isRunning())
        {
            if (message.isConfirmed())
            {
                return;
            }

            showPopup(message.getMessage());
        }
    }


    private synchronized void showPopup(final Message message)
    {
        // Started before the show task is posted, so entries arriving in between already see a
        // running timer.
        closeDialogTimer.start();

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                messagePopup.showNotification(message);
                messagePopup.setVisible(true);
            }
        }
        );
    }
}
