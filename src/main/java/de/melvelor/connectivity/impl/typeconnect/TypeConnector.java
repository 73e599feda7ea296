/*
 * Matches a Java interface against a named foreign type and returns the builder that maps the
 * interface's getters onto byte offsets. connect asks TypeInfo for a traverser and drives a
 * ForeignTypeToJavaInterfaceMapper over it. The mapper is given an InvocationHandlerBuilderFactory
 * as its handler, so the builder tree is built during that one traversal. Only after the mapper's
 * results check out is the builder returned; otherwise every collected error ends up in the
 * exception message.
 */
package de.melvelor.connectivity.impl.typeconnect;

import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.foreign.typeinfo.TypeTraverser;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class TypeConnector {

  private static final Logger log = Logger.getLogger(TypeConnector.class);
  private final TypeInfo typeInfo;
  private final MemoryLayout memoryLayout;
  private final MethodFinder methodFinder;
  private final ElementaryTypeByteProcessorFactory byteProcessorFactory;

  public TypeConnector(TypeInfo typeInfo, MemoryLayout memoryLayout, MethodFinder methodFinder,
          ElementaryTypeByteProcessorFactory byteProcessorFactory) {
    super();
    this.typeInfo = typeInfo;
    this.memoryLayout = memoryLayout;
    this.methodFinder = methodFinder;
    this.byteProcessorFactory = byteProcessorFactory;
  }

  /**
   * @throws IllegalArgumentException
   *           if no traverser can be created for the foreign type, or if the Java interface and the foreign type
   *           can't be matched.
   */
  public <T> InvocationHandlerBuilder<T> connect(Class<T> javaInterface, String typeName) {

    // A null traverser is logged as fatal and turned into an IllegalArgumentException before any
    // mapping starts.
    TypeTraverser traverser = typeInfo.newTraverser(typeName);
    if (traverser == null) {
      String msg = "could not create a traverser for type: \"" + typeName + "\"";
      log.fatal(msg);
      throw new IllegalArgumentException(msg);
    }

    // Each connect call gets its own offset counter and factory, so offsets and builders from
    // earlier calls do not carry over.
    InvocationHandlerBuilderFactory<T> ihbf = new InvocationHandlerBuilderFactory<T>(memoryLayout.newOffsetCounter(),
            byteProcessorFactory);
    // Determine, if type and interface can really be matched
    ForeignTypeToJavaInterfaceMapper<T> mapper = new ForeignTypeToJavaInterfaceMapper<T>(javaInterface, methodFinder,
            ihbf);
    traverser.traverse(mapper);

    if (!mapper.getResults().isCheckedOK()) {
      String msg = "The Java interface \"" + javaInterface.getName() + "\" and the foreign system type \"" + typeName
              + "\" are incompatible ...";
      // Each error goes on its own line, indented by two spaces, below the header; two errors give
      // three lines in total.
      Iterator<String> iter = mapper.getResults().getErrors().iterator();
      while (iter.hasNext()) {
        msg += "\n  " + iter.next();
      }
      log.fatal(msg);
      throw new IllegalArgumentException(msg);
    }

    // Return the built invocation handler builder
    return ihbf.getBuilder();
  }

}
