/*
 * Write-side mode-switch command: the base command fields plus the traversebar mode value.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.AbstractCommand;

public interface TraversebarModeSwitchTransferObject extends AbstractCommand {

  public void setTraverseBarMode(short mode);
}
