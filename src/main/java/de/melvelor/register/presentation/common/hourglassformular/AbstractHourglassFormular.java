/*
 * Shows a small undecorated, modeless dialog with a bold title, an action text and an
 * indeterminate progress bar while a task runs, and blocks the caller until the task is done.
 * Subclasses set the title, action text, size and location through the protected setters and then
 * call execute. execute wraps the task for HourGlassExecutor. Its exec first shows the dialog and
 * then runs the task. Its postExec hides the dialog and wakes the waiting caller through a shared
 * AtomicBoolean that also serves as the lock.
 */
package de.melvelor.register.presentation.common.hourglassformular;

import de.melvelor.commons.task.Task;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.EProgressBar;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JDialog;

import org.apache.log4j.Logger;

public abstract class AbstractHourglassFormular {
	private static final Logger logger = Logger.getLogger(AbstractHourglassFormular.class);

	private static final Dimension defaultSize = new Dimension(300, 200);

	protected final JDialog hourglassWindow;

	private Point location;
	private Dimension size;
	private ELabel titleTextLabel;
	private EPanel titlePanel;
	private String actionText;
	private ELabel clientTextLabel;
	private EPanel clientPanel;
	private EProgressBar progressBar;

	/**
	 * Centres the dialog over the owner using the default 300x200 size. For example, an owner at
	 * (100,100) sized 800x600 gives (100+400-150, 100+300-100) = (350,300). The owner must be
	 * showing, because getLocationOnScreen is called on it.
	 */
	protected AbstractHourglassFormular(Window owner) {
		hourglassWindow = new JDialog(owner, Dialog.ModalityType.MODELESS);
		hourglassWindow.setUndecorated(true);
		hourglassWindow.setMinimumSize(defaultSize);

		Point ownerLocation = owner.getLocationOnScreen();
		Dimension ownerDimension = owner.getSize();
		Point loc = new Point((int) ownerLocation.getX() + ownerDimension.width / 2 - defaultSize.width / 2,
				(int) ownerLocation.getY() + ownerDimension.height / 2 - defaultSize.height / 2);
		hourglassWindow.setLocation(loc);
		{
			titlePanel = new EPanel(new FlowLayout(FlowLayout.LEFT));
			titleTextLabel = new ELabel();
			titleTextLabel.setFont(titleTextLabel.getFont().deriveFont(Font.BOLD));
			titlePanel.add(titleTextLabel);
			titleTextLabel.setText("Waiting for ...");
		}
		{
			clientPanel = new EPanel(new FlowLayout());
			clientTextLabel = new ELabel();
			clientPanel.add(Box.createGlue());
			clientPanel.add(clientTextLabel);
			clientPanel.add(Box.createGlue());
		}
		EPanel progressPanel = new EPanel(new FlowLayout());
		{
			progressBar = new EProgressBar();
			progressBar.setIndeterminate(true);
			progressPanel.add(progressBar);
		}
		EPanel contentPanel = new EPanel(new BorderLayout());
		contentPanel.add(titlePanel, BorderLayout.NORTH);
		contentPanel.add(clientPanel, BorderLayout.CENTER);
		contentPanel.add(progressPanel, BorderLayout.SOUTH);

		contentPanel.setBorder(MelvelorBorderFactory.createOvalBorder());
		hourglassWindow.setContentPane(contentPanel);
	}

	/**
	 * Returns only after postExec has set the flag. The loop checks the flag again after each
	 * wakeup, so a notify sent before the wait begins is not lost. An interruption is only logged,
	 * and the wait goes on.
	 */
	protected void execute(final Task task) {
		final AtomicBoolean executed = new AtomicBoolean();
		HourGlassExecutor.TaskWithPostAction taskWithPostAction = new HourGlassExecutor.TaskWithPostAction() {

			@Override
			public void exec() {
				// Errors while showing the dialog are logged and swallowed, so the task still
				// runs.
				try {
					clientTextLabel.setText(actionText);
					if (size != null) {
						hourglassWindow.setMinimumSize(size);
					}
					if (location != null) {
						hourglassWindow.setLocation(location);
					}
					// Packs after applying the optional minimum size and location. With neither
					// set, the dialog keeps its centred position and its 300x200 minimum.
					hourglassWindow.pack();
					hourglassWindow.setVisible(true);
				} catch (Throwable throwable) {
					logger.error("Unexpected ...", throwable);
				}
				task.exec();
			}

			@Override
			public void postExec() {
				// The flag is set before notifyAll, so the caller sees it whether it is already
				// waiting or only checks later.
				hourglassWindow.setVisible(false);
				executed.set(true);
				synchronized (executed) {
					executed.notifyAll();
				}
			}

		};

		executed.set(false);
		HourGlassExecutor.scheduleTask(taskWithPostAction);
		synchronized (executed) {
			while (!executed.get()) {
				try {
					executed.wait();
				} catch (InterruptedException exception) {
					logger.error("Unexpected interruption", exception);
				}
			}
		}

	}

	/**
	 * Location and size are stored here and take effect only when execute shows the dialog.
	 */
	protected void setLocation(Point location) {
		this.location = location;
	}

	protected void setSize(Dimension size) {
		this.size = size;
	}

	/**
	 * The title goes to the label at once. The action text is applied only when execute shows the
	 * dialog.
	 */
	protected void setTitle(String title) {
		titleTextLabel.setText(title);
	}

	protected void setActionText(String actionText) {
		this.actionText = actionText;
	}
}
