/*
 * Bridges mouse input to a trend navigation command: setParameter injects the command, and the
 * single listener from getMouseListener runs it on each mouse release.
 */
package de.melvelor.register.presentation.form.prod.trend;

import de.melvelor.register.presentation.model.api.trend.commands.SimpleTrendCommand;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class NavigationAdapter
{

  private SimpleTrendCommand navigationCommand;

  private final MouseAdapter mouseAdapter = new MouseAdapter()
  {
    @Override
    public void mouseReleased(MouseEvent mouseEvent)
    {
      // Runs only when the enabled value reads as TRUE; a null or false reading ignores the
      // release. setParameter must have been called first.
      if (NavigationAdapter.this.navigationCommand.getEnabledListenable().readAdmitNullValue() == Boolean.TRUE)
      {
        HourGlassExecutor.scheduleTask(() -> NavigationAdapter.this.navigationCommand.execute());
      }
    }
  };

  public MouseListener getMouseListener()
  {
    return this.mouseAdapter;
  }

  void setParameter(SimpleTrendCommand navigationCommand)
  {

    this.navigationCommand = navigationCommand;
  }

}
