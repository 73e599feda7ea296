package de.melvelor.connectivity.impl.typeconnect;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Helper implementation that allows specifying methods and creating the invocation handler.
 * The <code>ElementaryType</code> must know where it is, and be able to convert
 * from Java to bytes (and vice-versa).
 * Multiple <code>ElementaryType</code> with the same methods: this must be
 * supported / understood by caller.
 * The invocation configuration on <code>java.lang.Object</code> methods
 * is specified in <code>InvocationHandler</code>.
 */
public class InvocationHandlerBuilder<T> {

   // todo: code smells: this builder got too powerful:
   // e.g.: it might even be a good idea to delegate this to a factory ...

   // todo: order of builder operations imposes an arbitrary order, is this necessary?

   // todo: make synchronized tests for builder


   private static final Logger log = Logger.getLogger( InvocationHandlerBuilder.class );


   private final Constructor<?> proxyConstructor;
   private final Map<Method, InvocationHandlerBuilder<?>> methodSubInvocationHandlerBuilderMap;
   private final Map<Method, InvocationConfiguration<?>> staticMethodInvocationConfigurationMap;
   private final ElementaryTypeByteProcessorFactory factory;
   private int proxyByteArrayLength;


   InvocationHandlerBuilder( final Class<T> implementedInterface, final ElementaryTypeByteProcessorFactory factory ) {
      this.factory = factory;
      methodSubInvocationHandlerBuilderMap = new HashMap<Method, InvocationHandlerBuilder<?>>();
      staticMethodInvocationConfigurationMap = new HashMap<Method, InvocationConfiguration<?>>();
      try {
         // The proxy class and its constructor are looked up once per builder; each build only
         // instantiates.
         proxyConstructor =
            Proxy.getProxyClass(
                  implementedInterface.getClassLoader(), implementedInterface ).getConstructor(
                        new Class[]{ java.lang.reflect.InvocationHandler.class } );
         // The proxy class of a package-private interface (e.g. impl.write.ReadableBool) is not
         // public, so its constructor is made accessible here.
         proxyConstructor.setAccessible( true );
      }
      catch ( final Exception e ) {
         final String errMsg = "Caught exception";
         log.fatal( errMsg, e );
         // Any failure, for example implementedInterface not being an interface, is rethrown as an
         // IllegalStateException.
         throw new IllegalStateException( errMsg, e );
      }
   }


   /*
    * Methods returning a nested interface get a sub builder; a new
    * sub InvocationHandler is built from it for every built InvocationHandler.
    */

   void add( final Method m, final InvocationHandlerBuilder<?> builder ) {
      // A later add for the same method replaces this one. If a method is registered both here and
      // as elementary, the sub builder wins, because its entry is put after the static map is
      // copied.
      methodSubInvocationHandlerBuilderMap.put( m, builder );
   }


   /**
    * Registers a method that reads a single elementary value described by:
    * <ul>
    * <li><code>offset</code></li>
    * <li><code>ElementaryType</code></li>
    * </ul>
    *
    * @param m
    * @param elementaryType
    * @param offset
    */
   void add( final Method m, final ElementaryType elementaryType, final int offset ) {
      add( m, elementaryType, offset, -1 );
   }


   /**
    * See {@link InvocationHandlerBuilder#add(Method, ElementaryType, int)};
    * an arrayLength of -1 marks a non-array value.
    * @param m
    * @param elementaryType
    * @param offset
    * @param arrayLength
    */
   void add( final Method m, final ElementaryType elementaryType, final int offset, final int arrayLength ) {
      staticMethodInvocationConfigurationMap.put(
            m, new InvocationConfiguration<>(
                  elementaryType, offset, arrayLength ) );
   }


   /**
    * buildInvocationHandler does not check byteArray against this length.
    */
   void setProxyByteArrayLength( final int length ) {
      proxyByteArrayLength = length;
   }


   /**
    * @return the byte[] array length set by <code>setProxyByteArrayLength(int)</code>
    */
   public int getProxyByteArrayLength() {
      return proxyByteArrayLength;
   }


   @SuppressWarnings("unchecked")
   public InvocationHandler<T> /* todo: For this I'd like to return *type of this's Proxy instance* <T> */
   buildInvocationHandler( final byte[] byteArray ) {
      final InvocationHandler<T> invocationHandler
         = new InvocationHandler<T>( factory.newByteProcessor( byteArray ) );
      final Object result;
      try {
         result = proxyConstructor.newInstance( new Object[]{ invocationHandler } );
      }
      catch ( final Exception e ) {
         final String errMsg = "Caught exception";
         log.fatal( errMsg, e );
         throw new IllegalStateException( errMsg, e );
      }

      // same as static, but with nested structs:
      final Map<Method, InvocationConfiguration<?>> instanceMethodInvocationConfigurationMap =
         new HashMap<Method, InvocationConfiguration<?>>(staticMethodInvocationConfigurationMap);
      for (final Method m : methodSubInvocationHandlerBuilderMap.keySet()) {
         // Each build recurses into a fresh sub handler tree. Every level receives the same
         // byteArray reference as this handler.
         instanceMethodInvocationConfigurationMap.put(
            m, new InvocationConfiguration<>(
				methodSubInvocationHandlerBuilderMap.get(m).buildInvocationHandler(
					byteArray ) ) );
      }

      // The unchecked cast holds because the proxy class was generated for implementedInterface,
      // which is T.
      invocationHandler.setProxyConfiguration( (T)result, instanceMethodInvocationConfigurationMap );
      return invocationHandler;
   }
}
