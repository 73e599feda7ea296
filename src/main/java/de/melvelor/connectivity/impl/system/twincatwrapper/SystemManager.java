/*
 * Forwards configuration and runtime commands to the COM object whose ProgID is PROGRAM_ID. Each
 * public method passes one COM method name and its arguments to invokeOnComObject, which calls
 * ComObject.invoke and rethrows any ComException as ConnectivityException. getSystemNode wraps the
 * returned ComObject in a SystemNode, which reaches tree items through the same COM layer.
 */
package de.melvelor.connectivity.impl.system.twincatwrapper;

import de.melvelor.commons.comwrapper.ComException;
import de.melvelor.commons.comwrapper.ComObject;
import de.melvelor.connectivity.api.access.ConnectivityException;

public class SystemManager {


   /**
    * The ProgramID of the COM class wrapped here.
    */
   public static final String PROGRAM_ID = "TCatSysManager.TcSysManager";

   /**
    * Supplied by the caller; this class only invokes methods on it and never creates or destroys
    * it.
    */
   private final ComObject comObject;


   public SystemManager( final ComObject systemManagerComObject ) {
      comObject = systemManagerComObject;
   }


   public void openConfiguration( final String filename )
      throws InterruptedException, ConnectivityException {
      invokeOnComObject( "OpenConfiguration", filename );
   }


   public void newConfiguration()
      throws InterruptedException, ConnectivityException {
      invokeOnComObject( "NewConfiguration" );
   }


   public SystemNode getSystemNode( final String path )
      throws InterruptedException, ConnectivityException {
      // The result is cast to ComObject without a check, so a result of another type raises
      // ClassCastException, not ConnectivityException.
      return new SystemNode( (ComObject)invokeOnComObject( "LookupTreeItem", path ) );
   }


   public void linkVariables( final String variable1, final String variable2 )
      throws InterruptedException, ConnectivityException {
      invokeOnComObject( "LinkVariables", variable1, variable2 );
   }


   /**
    * The three int arguments are autoboxed and sent after the two names in this order, so
    * LinkVariables receives five arguments instead of two.
    */
   public void linkVariables( final String variable1, final String variable2, final int bitOffset1, final int bitOffset2, final int bitSize )
      throws InterruptedException, ConnectivityException {
      invokeOnComObject( "LinkVariables", variable1, variable2, bitOffset1, bitOffset2, bitSize );
   }


   public void unlinkVariables( final String variable1, final String variable2 )
      throws InterruptedException, ConnectivityException {
      invokeOnComObject( "UnlinkVariables", variable1, variable2 );
   }


   public void saveConfiguration( final String filename )
      throws InterruptedException, ConnectivityException {
      invokeOnComObject( "SaveConfiguration", filename );
   }


   public void activateConfiguration()
      throws InterruptedException, ConnectivityException {
      invokeOnComObject( "ActivateConfiguration" );
   }


   public void startRestartTwinCAT()
      throws InterruptedException, ConnectivityException {
      invokeOnComObject( "StartRestartTwinCAT" );
   }


   public Boolean isTwinCATStarted()
      throws InterruptedException, ConnectivityException {
      // A null COM result passes through the cast as null.
      return (Boolean)invokeOnComObject( "IsTwinCATStarted" );
   }

   /**
    * Only ComException is translated; InterruptedException and runtime exceptions from invoke
    * propagate unchanged, and a call without params hands invoke an empty array.
    */
   private Object invokeOnComObject( final String methodName, final Object... params )
      throws InterruptedException, ConnectivityException {
      try {
         return comObject.invoke( methodName, params );
      }
      catch ( ComException e ) {
         throw new ConnectivityException( e );
      }
   }
}
