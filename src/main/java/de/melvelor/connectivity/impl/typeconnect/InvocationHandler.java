package de.melvelor.connectivity.impl.typeconnect;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This InvocationHandler is given to a dynamic Proxy, which represents parts of the
 * data of a remote device.
 *
 *  hashCode, equals and toString from java.lang.Object are answered
 *  based on the identity of the proxy.
 */
public final class InvocationHandler <T> implements java.lang.reflect.InvocationHandler {
   private static final Logger log = Logger.getLogger( InvocationHandler.class );


   /**
    * proxy and the configuration map are set after construction by setProxyConfiguration. Calls
    * before that fail with a NullPointerException on the map.
    */
   private T proxy;
   private Map<Method, InvocationConfiguration<?>> methodInvocationConfigurationMap;
   private final ElementaryTypeByteProcessor elementaryTypeProcessor;


   InvocationHandler( final ElementaryTypeByteProcessor elementaryTypeProcessor ) {
      this.elementaryTypeProcessor = elementaryTypeProcessor;
   }


   /**
    * Sets both the proxy served by this handler and the configurations
    * used by {@link #invoke(Object, Method, Object[])} for its methods.
    *
    * @param proxy
    * @param methodInvocationConfigurationMap
    */
   void setProxyConfiguration( final T proxy, final Map<Method, InvocationConfiguration<?>> methodInvocationConfigurationMap ) {
      this.proxy = proxy;
      this.methodInvocationConfigurationMap = methodInvocationConfigurationMap;
   }


   /**
    * Get the byte[] of this object
    * @return the byte[]
    */
   public byte[] getBytes() {
      return elementaryTypeProcessor.getBytes();
   }


   public T getProxy() {
      return proxy;
   }


   /**
    * Return an Object based on the methods being invoked.
    * The sematics implemented in this method is:
    * <ol>
    * <li>If a method is found that returns a sub-struct,
    * we return the proxy instance of the sub InvocationHandler
    * </ol>
    */
   @Override
   public Object invoke( final Object aProxy, final Method method, final Object[] args )
   throws Throwable {
      // This check only runs with assertions enabled.
      assert proxy == aProxy;
      final InvocationConfiguration<?> ic = methodInvocationConfigurationMap.get( method );
      if ( ic == null ) {
         // Unmapped Object methods are answered by identity: equals is true only for the same
         // proxy instance, and hashCode matches it.
         if ( method.getName().equals( "hashCode" ) && ( args == null || args.length == 0 ) ) {
            return System.identityHashCode( aProxy );
         }
         if ( method.getName().equals( "equals" ) && ( args != null ) && ( args.length == 1 ) ) {
            return aProxy == args[0];
         }
         if ( method.getName().equals( "toString" ) && ( args == null || args.length == 0 ) ) {
            return "ConnectivityProxy";
         }
         // Any other unmapped method fails with an IllegalArgumentException.
         final String errMsg = "Method " + method.getName() +  " not supported";
         log.fatal( errMsg );
         throw new IllegalArgumentException( errMsg );
      }
      else {
         if ( ic.getElementaryType() != null ) {
            // An array length of -1 marks a single value, as set by InvocationHandlerBuilder.add.
            if ( ic.getArrayLength() != -1 ) {
               return elementaryTypeProcessor.processArrayData( ic.getOffset(), ic.getArrayLength(), ic.getElementaryType(), args );
            }
            return elementaryTypeProcessor.processSingleData( ic.getOffset(), ic.getElementaryType(), args );
         }
         else {
            // A sub-struct getter returns the nested handler's proxy. The builder created that
            // proxy from the same byteArray reference.
            return ic.getSubInvocationHandler().proxy;
         }
      }
   }
}
