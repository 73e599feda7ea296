/*
 * Walks a tree of foreign types through TypeHandler callbacks and checks each element against a
 * Java interface by reflection, reporting each match to a JavaInterfaceHandler. A stack holds the
 * interfaces of the composites currently entered. Entering a composite or a composite array looks
 * up a getter on the interface on top, requires its return type to be an interface, notifies the
 * handler and pushes that type; exiting pops and notifies. Elementary elements and arrays are
 * matched through MethodFinder, using the Java type chosen by TypeVisitor. The first mismatch is
 * recorded in Results and every later callback returns at once, so callers read getResults() after
 * the walk.
 */
package de.melvelor.connectivity.impl.typeconnect;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.api.twincat.types.Bool;
import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.ElementaryTypeVisitor;
import de.melvelor.connectivity.api.twincat.types.Int;
import de.melvelor.connectivity.api.twincat.types.LReal;
import de.melvelor.connectivity.api.twincat.types.SInt;
import de.melvelor.connectivity.api.twincat.types.StringType31;
import de.melvelor.connectivity.api.twincat.types.StringType40;
import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.connectivity.api.twincat.types.USInt;
import de.melvelor.connectivity.foreign.typeinfo.ArrayType;
import de.melvelor.connectivity.foreign.typeinfo.TypeHandler;
import de.melvelor.connectivity.twincat.nameconversion.Conversion;
import de.melvelor.connectivity.twincat.nameconversion.NameConversion;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * Instances of this class can receive a Hierarchy of Structs and Primitives from
 * a TypeHandler caller and also have a Java interface, which may possibly
 * have nested interfaces, which are representing that hierarchy.
 * This class assists in mapping the Hierarchy of foreign types to a Java Interface
 *
 * <ul>
 * <li> Hierarchy of foreign types
 * <li> Java Interface
 * </ul>
 *
 *
 *
 * The meat of this class relies on using reflection in order to finding interface Methods
 * that match the definitions of an Array or a Struct and Primitive.
 */
class ForeignTypeToJavaInterfaceMapper <T> implements TypeHandler {

   private static final Logger log = Logger.getLogger( ForeignTypeToJavaInterfaceMapper.class );
   /**
    * Shared by all instances; turns a foreign element name into the suffix used in method-name
    * lookups.
    */
   private static final Conversion conversion = new NameConversion();


   /**
    * Interface matched against the outermost element, which arrives while the stack is empty.
    */
   private final Class<T> rootJavaInterface;
   private final MethodFinder methodFinder;
   private final JavaInterfaceHandler javaInterfaceHandler;
   /**
    * Interfaces of the composites currently entered, innermost on top; enter callbacks push and
    * exit callbacks pop, so callbacks must arrive properly nested.
    */
   private final Stack<Class<?>> cStack = new Stack<Class<?>>();


   ForeignTypeToJavaInterfaceMapper( final Class<T> rootJavaInterface, final MethodFinder methodFinder, final JavaInterfaceHandler handler ) {
      this.rootJavaInterface = rootJavaInterface;
      this.methodFinder = methodFinder;
      javaInterfaceHandler = handler;
   }


   /**
    * One Results per mapper; nothing in this class clears its errors, so a mismatch stays recorded
    * for the rest of the walk.
    */
   private final Results results = new Results();


   Results getResults() {
      return results;
   }


   // todo: what to do in case of error: throw exception? return code?
   // (boolean results, List<String>error messages?)
   class Results {
      private List<String> errors = new ArrayList<String>();


      public boolean isCheckedOK() { return errors.isEmpty(); }


      void addError( final String err ) { errors.add( err ); }


      /**
       * Returns the live list rather than a copy.
       */
      public List<String> getErrors() { return errors; }
   }


   /* (non-Javadoc)
    * @see de.melvelor.connectivity.foreign.typeinfo.TypeHandler#enteredComposite(java.lang.String)
    */
   @Override
   public void enteredComposite( final String elementName ) {
      // After the first recorded error every callback stops here, so the handler receives no
      // further events, exits included.
      if ( !results.isCheckedOK() ) {
         log.debug("Identified incompatibility before. Will not process enteredComposite() on " + elementName);
         return;
      }
      assertClassStackInvariant(elementName);
      final Class<?> clazz;
      final Class<?> parentClass;
      final Method parentGetter;
      try {
         if (cStack.isEmpty()) {
            clazz = rootJavaInterface;
            parentClass = null;
            parentGetter = null;
         }
         else {
            parentClass = cStack.peek();
            // getMethod with a null parameter array looks for a public method with no arguments;
            // if convert yields Speed, getSpeed() must exist on the parent interface.
            parentGetter = parentClass.getMethod("get" + conversion.convert(elementName), (Class[])null);
            // The getter's declared return type becomes the interface for the nested composite.
            clazz = parentGetter.getReturnType();
         }
      }
      catch (final NoSuchMethodException e) {
         final String msg = "NoSuchMethodException: " + e.getMessage();
         results.addError(msg);
         log.debug( msg );
         return;
      }
      if (!clazz.isInterface()) { // must be an interface in order to allow to have methods added later to this interface
         final String msg = "class is not an interface: " + clazz;
         results.addError(msg);
         log.debug( msg );
         return;
      }
      // parentClass and parentGetter are null for the root, which lets the handler tell the root
      // apart from nested interfaces.
      javaInterfaceHandler.enteredInterface(parentClass, parentGetter, clazz);
      // Pushed only after every check passes, so a failed enter leaves the stack unchanged.
      cStack.push(clazz);
      log.debug("leaving enteredComposite( \"" + elementName + "\" ): class:" + clazz.getName());
   }


   /**
    * Active only with assertions enabled; it requires a null name exactly when no composite has
    * been entered, that is, for the root element.
    */
   private void assertClassStackInvariant(final String elementName) {
      assert cStack.isEmpty() == (elementName==null);
   }


   /* (non-Javadoc)
    * @see de.melvelor.connectivity.foreign.typeinfo.TypeHandler#exitedComposite(java.lang.String)
    */
   @Override
   public void exitedComposite( final String elementName ) {
      if ( !results.isCheckedOK() ) {
         log.debug("Identified incompatibility before. Will not process exitedComposite() on " + elementName);
         return;
      }
      // Pops the interface pushed by the matching enter call; composite exits and composite-array
      // exits share this one stack.
      final Class<?> clazz = cStack.pop();
      javaInterfaceHandler.exitedInterface();
      log.debug("exitedComposite( \"" + elementName + "\" ): cStack.pop():" + clazz.getName());
   }


   @Override
   public void enteredCompositeArray( final String elementName, final ArrayType at ) {
      if (!results.isCheckedOK()) {
         log.debug("Identified incompatibility before. Will not process enteredComposite() on " + elementName);
         return;
      }
      assertClassStackInvariant(elementName);
      final Class<?> clazz;
      final Class<?> parentClass;
      final Method parentGetter;
      try {
         if (cStack.isEmpty()) {
            clazz = rootJavaInterface;
            parentClass = null;
            parentGetter = null;
         }
         else {
            parentClass = cStack.peek();
            parentGetter = parentClass.getMethod("get" + conversion.convert(elementName), (Class[])null);
            clazz = parentGetter.getReturnType();
         }
      }
      catch (final NoSuchMethodException e) {
         final String msg = "NoSuchMethodException: " + e.getMessage();
         results.addError(msg);
         log.debug( msg );
         return;
      }
      if (!clazz.isInterface()) { // must be an interface in order to allow to have methods added later to this interface
         final String msg = "class is not an interface: " + clazz;
         results.addError(msg);
         log.debug( msg );
         return;
      }
      // The class is resolved exactly as in enteredComposite; the handler also receives the total
      // element count from the ArrayType.
      javaInterfaceHandler.enteredInterfaceArray(parentClass, parentGetter, clazz, at.getNumArrayElements());
      cStack.push(clazz);
      log.debug("leaving enteredCompositeArray( \"" + elementName + "\" ): class:" + clazz.getName());
   }


   @Override
   public void exitedCompositeArray( final String elementName, final ArrayType at ) {
      if ( !results.isCheckedOK() ) {
         log.debug("Identified incompatibility before. Will not process exitedComposite() on " + elementName);
         return;
      }
      // Pops like exitedComposite, then reports the end of an array of interfaces instead of a
      // single one.
      final Class<?> clazz = cStack.pop();
      javaInterfaceHandler.exitedInterfaceArray();
      log.debug("exitedCompositeArray( \"" + elementName + "\" ): cStack.pop():" + clazz.getName());
   }


   @Override
   public void enteredElementaryArray( final ElementaryType et, final String elementName, final ArrayType at ) {
      if (!results.isCheckedOK()) {
         log.debug("Identified incompatibility before. Will not process enteredElementaryArray() on " + elementName);
         return;
      }
      assertClassStackInvariant(elementName);
      final Class<?> clazz;
      final String methodNamePostfix;
      // Elementary elements push nothing. They map to a method on the current interface, or to one
      // on the root interface with the postfix Value when the element itself is the root.
      if (cStack.isEmpty()) {
         clazz = rootJavaInterface;
         methodNamePostfix = "Value";
      }
      else {
         clazz = cStack.peek();
         methodNamePostfix = conversion.convert(elementName);
      }
      final TypeVisitor typeVisitor = new TypeVisitor();
      // accept dispatches to the visit overload for the concrete type, which leaves the matching
      // Java type in currentPrimitiveType.
      et.accept(typeVisitor);
      // todo: these shall be checked during interface setup... not only at runtime ...
      final Method method;
      try {
         // MethodFinder gets the number of index pairs, while the handler below gets the total
         // element count.
         method = methodFinder.findArrayMethod(clazz, typeVisitor.currentPrimitiveType, at.getIndexPairs().length, methodNamePostfix);
      }
      catch (final NoSuchMethodException e) {
         final String msg = "NoSuchMethodException: " + e.getMessage();
         results.addError(msg);
         log.debug( msg );
         return;
      }
      javaInterfaceHandler.enteredPrimitiveArray(clazz, method, et, at.getNumArrayElements());
      log.debug("Leaving enteredElementaryArray( " + elementName + " )");
   }


   /* (non-Javadoc)
    * @see de.melvelor.connectivity.foreign.typeinfo.TypeHandler#enteredElementary(de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType, java.lang.String)
    */
   @Override
   public void enteredElementary( final ElementaryType et, final String elementName ) {
      if ( !results.isCheckedOK() ) {
         log.debug("Identified incompatibility before. Will not process enteredElementary() on " + elementName);
         return;
      }
      assertClassStackInvariant(elementName);
      final Class<?> clazz; // root or struct member element
      final String methodNamePostfix;
      if (cStack.isEmpty()) {
         clazz = rootJavaInterface;
         methodNamePostfix = "Value";
      }
      else { // must be the struct member element
         clazz = cStack.peek();
         methodNamePostfix = conversion.convert(elementName);
      }
      final TypeVisitor typeVisitor = new TypeVisitor();
      et.accept(typeVisitor);
      final Method method;
      try {
         method = methodFinder.findMethod(clazz, typeVisitor.currentPrimitiveType, methodNamePostfix);
      }
      catch (final NoSuchMethodException e) {
         final String msg = "NoSuchMethodException: " + e.getMessage();
         results.addError(msg);
         log.debug( msg );
         return;
      }
      // The ElementaryType is passed along with the method, because several foreign types share
      // one Java type and the method alone cannot tell them apart.
      javaInterfaceHandler.enteredPrimitive(clazz, method, et);
      log.debug( "Leaving enteredElementary( \"" + elementName + " )" );
   }

   /////////////////////////////////////////////////////////////////////////////

   private class TypeVisitor implements ElementaryTypeVisitor {
      /**
       * Null until a visit method runs; a new visitor is made per callback, so no value carries
       * over between elements.
       */
      Class<?> currentPrimitiveType;

      public void visit(final UDInt type) {
         currentPrimitiveType = long.class; // todo: is long really ok?
      }


      public void visit(final UInt type) {
         // UInt and DInt both map to int, and SInt and Byte both map to byte, so the Java method
         // signature alone does not distinguish either pair.
         currentPrimitiveType = int.class;
      }


      public void visit(final USInt type) {
         currentPrimitiveType = short.class; // todo: is short really ok?
      }


      public void visit(final DInt type) {
         currentPrimitiveType = int.class;
      }


      public void visit(final Int type) {
         currentPrimitiveType = short.class;
      }


      public void visit(final SInt type) {
         currentPrimitiveType = byte.class;
      }


      public void visit(final Bool type) {
         currentPrimitiveType = boolean.class;
      }


      public void visit(final de.melvelor.connectivity.api.twincat.types.Byte type) {
         currentPrimitiveType = byte.class;
      }


      public void visit(final LReal type) {
         currentPrimitiveType = double.class;
      }


      public void visit(final StringType31 type) {
         // StringType31 and StringType40 both map to String, so a Java interface cannot tell them
         // apart.
         currentPrimitiveType = String.class;
      }


      public void visit(final StringType40 type) {
         currentPrimitiveType = String.class;
      }

   }
}
