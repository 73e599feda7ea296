/*
 * Shows a small undecorated, modeless dialog while a Task runs, and makes the calling thread wait
 * for that task to finish. The dialog holds a bold title, an action text and an indeterminate
 * progress bar. The constructor builds the dialog and centres it on the owner. Subclasses then set
 * the title, action text, size and location before calling execute. execute hands a two-phase task
 * to HourGlassExecutor: the first phase applies the stored settings, shows the dialog and runs the
 * task, and the second hides the dialog and wakes the waiting caller through a shared flag.
 */
package de.melvelor.register.presentation.common.hourglassformular;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.EProgressBar;
import de.melvelor.touch.MelvelorBorderFactory;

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

  private static final Logger logger = Logger
      .getLogger(AbstractHourglassFormular.class);
  /**
   * Serves both as the dialog's minimum size and as the size used for centring; setSize can
   * replace the minimum at the next execute.
   */
  private static final Dimension defaultSize = new Dimension(300, 200);
  protected final JDialog hourglassWindow;
  /**
   * location, size and actionText are only stored by their setters and read inside execute, so
   * they take effect at the next execute call; null keeps the centred location and the default
   * minimum size.
   */
  private Point location;
  private Dimension size;
  private ELabel titleTextLabel;
  private EPanel titlePanel;
  private String actionText;
  private ELabel clientTextLabel;
  private EPanel clientPanel;
  private EProgressBar progressBar;

  protected AbstractHourglassFormular(Window owner) {
    hourglassWindow = new JDialog(owner, Dialog.ModalityType.MODELESS);
    hourglassWindow.setUndecorated(true);
    hourglassWindow.setMinimumSize(defaultSize);

    // getLocationOnScreen needs the owner to be showing on screen, otherwise AWT throws
    // IllegalComponentStateException.
    Point ownerLocation = owner.getLocationOnScreen();
    Dimension ownerDimension = owner.getSize();
    // Centres the default-sized dialog on the owner: an owner at (100, 50) sized 800x600 gives x =
    // 100 + 400 - 150 = 350 and y = 50 + 300 - 100 = 250.
    Point loc = new Point((int) ownerLocation.getX()
        + ownerDimension.width / 2 - defaultSize.width / 2,
        (int) ownerLocation.getY() + ownerDimension.height / 2 - defaultSize.height
            / 2);
    hourglassWindow.setLocation(loc);

    titlePanel = new EPanel( new FlowLayout( FlowLayout.LEFT ) );
    titleTextLabel = new ELabel();
    titleTextLabel.setFont( titleTextLabel.getFont().deriveFont( Font.BOLD ) );
    titlePanel.add( titleTextLabel );
    titleTextLabel.setText( "Waiting for ..." );

    clientPanel = new EPanel( new FlowLayout() );
    clientTextLabel = new ELabel();
    clientPanel.add( Box.createGlue() );
    clientPanel.add( clientTextLabel );
    clientPanel.add( Box.createGlue() );

    EPanel progressPanel = new EPanel( new FlowLayout() );
    progressBar = new EProgressBar();
    progressBar.setIndeterminate( true );
    progressPanel.add( progressBar );

    EPanel contentPanel = new EPanel( new BorderLayout() );
    contentPanel.add( titlePanel, BorderLayout.NORTH );
    contentPanel.add( clientPanel, BorderLayout.CENTER );
    contentPanel.add( progressPanel, BorderLayout.SOUTH );
    contentPanel.setBorder( MelvelorBorderFactory.createOvalBorder() );

    hourglassWindow.setContentPane( contentPanel );
  }

  /**
   * Runs the task while the hourglass window is shown and blocks until it has finished.
   */
  protected void execute(final Task task) {

    // Completion flag, also used as the monitor shared by the scheduled task and the waiting
    // caller.
    final AtomicBoolean executed = new AtomicBoolean();
    HourGlassExecutor.TaskWithPostAction taskWithPostAction = new HourGlassExecutor.TaskWithPostAction() {

      @Override
      public void exec() {
        // A failure while preparing or showing the dialog is only logged, so the task still runs.
        try {
          clientTextLabel.setText( actionText );
          if( size != null ) {
            hourglassWindow.setMinimumSize( size );
          }
          if( location != null ) {
            hourglassWindow.setLocation( location );
          }
          // pack sizes the dialog to its content, but not below the minimum size set above.
          hourglassWindow.pack();
          hourglassWindow.setVisible( true );
        } catch( Throwable throwable ) {
          logger.error( "Unexpected ...", throwable );
        }
        task.exec();
      }

      @Override
      public void postExec() {
        hourglassWindow.setVisible( false );
        // The flag is set before notifyAll, so a caller that has not reached wait yet sees the
        // task as done and never blocks.
        executed.set( true );
        synchronized (executed) {
          executed.notifyAll();
        }
      }
    };

    executed.set( false );
    HourGlassExecutor.scheduleTask( taskWithPostAction );

    synchronized (executed) {
      // Looping on the flag covers spurious wakeups and a notification that arrives before wait is
      // reached.
      while( !executed.get() ) {
        // An interrupt is only logged and the loop keeps waiting, so execute returns only after
        // postExec has run.
        try {
          executed.wait();
        } catch( InterruptedException exception ) {
          logger.error( "Unexpected interruption", exception );
        }
      }
    }
  }

  protected void setLocation(Point location) {
    this.location = location;
  }

  protected void setSize(Dimension size) {
    this.size = size;
  }

  /**
   * Unlike the other setters, this writes straight to the label, so the new title shows at once.
   */
  protected void setTitle(String title) {
    titleTextLabel.setText( title );
  }

  protected void setActionText(String actionText) {
    this.actionText = actionText;
  }

}
