/*
 * Checked exception declared by the orchestrizer contracts; PrintedWebStateOrchestrizerImpl wraps
 * driver exceptions in it as the cause.
 */
package de.melvelor.register.machine.impl.orchestration;

public class OrchestrationException extends Exception
{
   private static final long serialVersionUID = 7626537535773241749L;


   public OrchestrationException(Throwable cause)
   {
      super(cause);
   }


   public OrchestrationException(String msg)
   {
      super(msg);
   }


   public OrchestrationException(String msg, Throwable throwable)
   {
      super(msg, throwable);
   }
}
