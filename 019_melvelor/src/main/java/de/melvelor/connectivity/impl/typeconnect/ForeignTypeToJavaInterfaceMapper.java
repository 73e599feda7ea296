/*
 * Checks a foreign type description against a tree of Java interfaces, driven by TypeHandler
 * callbacks that enter and exit composites and report elementary members. For a composite, it
 * resolves a getter named "get" plus the converted element name on the interface at the top of
 * cStack, requires that getter's return type to be an interface, and pushes it. An exit pops that
 * interface again. For an elementary member, TypeVisitor picks a Java type and MethodFinder
 * locates the accessor on the current interface. Each match is forwarded to the
 * JavaInterfaceHandler, and the first mismatch is recorded in Results, after which every public
 * callback returns at once.
 */
package de.melvelor.connectivity.impl.typeconnect;

import de.melvelor.connectivity.foreign.typeinfo.ArrayType;
import de.melvelor.connectivity.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.foreign.typeinfo.TypeHandler;
import de.melvelor.connectivity.twincat.nameconversion.Conversion;
import de.melvelor.connectivity.twincat.nameconversion.NameConversion;
import de.melvelor.connectivity.twincat.types.Bool;
import de.melvelor.connectivity.twincat.types.DInt;
import de.melvelor.connectivity.twincat.types.ElementaryTypeVisitor;
import de.melvelor.connectivity.twincat.types.Int;
import de.melvelor.connectivity.twincat.types.LReal;
import de.melvelor.connectivity.twincat.types.SInt;
import de.melvelor.connectivity.twincat.types.StringType31;
import de.melvelor.connectivity.twincat.types.StringType40;
import de.melvelor.connectivity.twincat.types.UDInt;
import de.melvelor.connectivity.twincat.types.UInt;
import de.melvelor.connectivity.twincat.types.USInt;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;

class ForeignTypeToJavaInterfaceMapper<T> implements TypeHandler {

    private static final Logger log = Logger
            .getLogger(ForeignTypeToJavaInterfaceMapper.class);
    /**
     * Shared by all instances; turns a foreign element name into the part of a Java accessor name
     * that follows the "get" prefix or serves as the method name postfix.
     */
    private static final Conversion conversion = new NameConversion();

    private final Class<T> rootJavaInterface;
    private final MethodFinder methodFinder;
    private final JavaInterfaceHandler javaInterfaceHandler;

    ForeignTypeToJavaInterfaceMapper(final Class<T> rootJavaInterface,
            final MethodFinder methodFinder,
            final JavaInterfaceHandler handler) {
        this.rootJavaInterface = rootJavaInterface;
        this.methodFinder = methodFinder;
        javaInterfaceHandler = handler;
    }

    /**
     * Interfaces of the composites that are currently open, innermost on top; the top is the
     * parent for the next element, and an empty stack means the next element is the root.
     */
    private final Stack<Class<?>> cStack = new Stack<Class<?>>();

    /**
     * Accumulates mismatches; once it holds one error, every public callback below returns without
     * touching cStack or the handler.
     */
    private final Results results = new Results();

    Results getResults() {
        return results;
    }

    /**
     * Collects the error messages of one mapping run; getErrors hands out the live list, not a
     * copy.
     */
    class Results {
        private List<String> errors = new ArrayList<String>();

        public boolean isCheckedOK() {
            return errors.isEmpty();
        }

        void addError(final String err) {
            errors.add(err);
        }

        public List<String> getErrors() {
            return errors;
        }
    }

    @Override
    public void enteredComposite(final String elementName) {

        // After an earlier mismatch the stack may no longer match the callback sequence, so
        // processing stops here.
        if (!results.isCheckedOK()) {
            log.debug("Identified incompatibility before. "
                    + "Will not process enteredComposite() on " + elementName);
            return;
        }

        // Only the root element has a null name, and it arrives exactly when no composite is open;
        // this is checked only when assertions are enabled.
        assertClassStackInvariant(elementName);

        Class<?> clazz;
        Class<?> parentClass;
        Method parentGetter;
        try {
            // The root composite maps straight to rootJavaInterface, so the handler receives null
            // for both parent and getter.
            if (cStack.isEmpty()) {
                clazz = rootJavaInterface;
                parentClass = null;
                parentGetter = null;
            } else {
                parentClass = cStack.peek();
                String convertedName = conversion.convert(elementName);

                // The null parameter array makes getMethod look for a public no-argument method;
                // if the conversion yields "X", this looks up getX() on the parent interface,
                // including inherited ones.
                parentGetter = parentClass.getMethod("get" + convertedName,
                        (Class<?>[]) null);
                // The getter's declared return type becomes the Java interface for the nested
                // composite.
                clazz = parentGetter.getReturnType();
            }
        } catch (NoSuchMethodException e) {
            String msg = "NoSuchMethodException: " + e.getMessage();
            results.addError(msg);
            log.debug(msg);
            return;
        }

        // A getter returning a concrete class or primitive cannot describe a nested composite and
        // is rejected.
        if (!clazz.isInterface()) {
            String msg = "class is not an interface: " + clazz;
            results.addError(msg);
            log.debug(msg);
            return;
        }

        // The handler is told before the push, so it still sees the enclosing interface as
        // current; after the push, nested callbacks peek this interface.
        javaInterfaceHandler.enteredInterface(parentClass, parentGetter, clazz);
        cStack.push(clazz);
        log.debug("leaving enteredComposite( \"" + elementName + "\" ): "
                + "class:" + clazz.getName());
    }

    private void assertClassStackInvariant(final String elementName) {

        assert cStack.isEmpty() == (elementName == null);
    }

    @Override
    public void exitedComposite(final String elementName) {

        if (!results.isCheckedOK()) {
            log.debug("Identified incompatibility before. "
                    + "Will not process exitedComposite() on " + elementName);
            return;
        }

        // Pops without checking, relying on each exit being paired with a successful enter; a
        // failed enter leaves an error, so this line is never reached after one.
        Class<?> clazz = cStack.pop();
        javaInterfaceHandler.exitedInterface();

        log.debug("exitedComposite( \"" + elementName + "\" ): "
                + "cStack.pop():" + clazz.getName());
    }

    @Override
    public void enteredCompositeArray(final String elementName,
            final ArrayType at) {

        if (!results.isCheckedOK()) {
            log.debug("Identified incompatibility before. "
                    + "Will not process enteredComposite() on " + elementName);
            return;
        }

        assertClassStackInvariant(elementName);

        Class<?> clazz;
        Class<?> parentClass;
        Method parentGetter;
        try {
            if (cStack.isEmpty()) {
                clazz = rootJavaInterface;
                parentClass = null;
                parentGetter = null;
            } else {
                parentClass = cStack.peek();
                String convertedName = conversion.convert(elementName);

                parentGetter = parentClass.getMethod("get" + convertedName,
                        (Class<?>[]) null);
                clazz = parentGetter.getReturnType();
            }
        } catch (NoSuchMethodException e) {
            String msg = "NoSuchMethodException: " + e.getMessage();
            results.addError(msg);
            log.debug(msg);
            return;
        }

        if (!clazz.isInterface()) {
            String msg = "class is not an interface: " + clazz;
            results.addError(msg);
            log.debug(msg);
            return;
        }

        javaInterfaceHandler.enteredInterfaceArray(parentClass, parentGetter,
                clazz, at.getNumArrayElements());
        cStack.push(clazz);
        log.debug("leaving enteredCompositeArray( \"" + elementName + "\" ): "
                + "class:" + clazz.getName());
    }

    @Override
    public void exitedCompositeArray(final String elementName,
            final ArrayType at) {

        if (!results.isCheckedOK()) {
            log.debug("Identified incompatibility before. "
                    + "Will not process exitedComposite() on " + elementName);
            return;
        }

        Class<?> clazz = cStack.pop();
        javaInterfaceHandler.exitedInterfaceArray();

        log.debug("exitedCompositeArray( \"" + elementName + "\" ): "
                + "cStack.pop():" + clazz.getName());
    }

    /**
     * Maps each foreign elementary type to the Java type the accessor must use; unsigned types map
     * to a wider Java type than their signed counterparts, for example UDInt to long versus DInt
     * to int, and both string types to String.
     */
    private class TypeVisitor implements ElementaryTypeVisitor {

        /**
         * Set by whichever visit method the accept call dispatches to; read right after accept.
         */
        Class<?> currentPrimitiveType;

        @Override
        public void visit(final UDInt type) {

            currentPrimitiveType = long.class;
        }

        @Override
        public void visit(final UInt type) {

            currentPrimitiveType = int.class;
        }

        @Override
        public void visit(final USInt type) {

            currentPrimitiveType = short.class;
        }

        @Override
        public void visit(final DInt type) {

            currentPrimitiveType = int.class;
        }

        @Override
        public void visit(final Int type) {

            currentPrimitiveType = short.class;
        }

        @Override
        public void visit(final SInt type) {

            currentPrimitiveType = byte.class;
        }

        @Override
        public void visit(final Bool type) {

            currentPrimitiveType = boolean.class;
        }

        @Override
        public void visit(final de.melvelor.connectivity.twincat.types.Byte type) {

            currentPrimitiveType = byte.class;
        }

        @Override
        public void visit(final LReal type) {

            currentPrimitiveType = double.class;
        }

        @Override
        public void visit(final StringType31 type) {

            currentPrimitiveType = String.class;
        }

        @Override
        public void visit(final StringType40 type) {

            currentPrimitiveType = String.class;
        }
    }

    @Override
    public void enteredElementaryArray(final ElementaryType et,
            final String elementName, final ArrayType at) {

        if (!results.isCheckedOK()) {
            log.debug("Identified incompatibility before. "
                    + "Will not process enteredElementaryArray() on "
                    + elementName);
            return;
        }

        assertClassStackInvariant(elementName);

        Class<?> clazz;
        String methodNamePostfix;

        // A bare elementary root has no member name, so the accessor is looked up on the root
        // interface with the fixed postfix "Value".
        if (cStack.isEmpty()) {
            clazz = rootJavaInterface;
            methodNamePostfix = "Value";
        } else {
            clazz = cStack.peek();
            methodNamePostfix = conversion.convert(elementName);
        }

        // A fresh visitor per call keeps a type chosen in one callback from carrying into another.
        TypeVisitor typeVisitor = new TypeVisitor();
        et.accept(typeVisitor);

        Method method;
        try {
            // The number of index pairs gives the array's dimension count, so a two-dimensional
            // array asks for an accessor taking two indices; the total element count is passed
            // separately to the handler.
            method = methodFinder.findArrayMethod(clazz,
                    typeVisitor.currentPrimitiveType,
                    at.getIndexPairs().length, methodNamePostfix);

        } catch (NoSuchMethodException e) {
            String msg = "NoSuchMethodException: " + e.getMessage();
            results.addError(msg);
            log.debug(msg);
            return;
        }

        // Elementary arrays open no scope, so nothing is pushed and no exit callback is needed.
        javaInterfaceHandler.enteredPrimitiveArray(clazz, method, et,
                at.getNumArrayElements());
        log.debug("Leaving enteredElementaryArray( " + elementName + " )");
    }

    @Override
    public void enteredElementary(final ElementaryType et,
            final String elementName) {

        if (!results.isCheckedOK()) {
            log.debug("Identified incompatibility before. "
                    + "Will not process enteredElementary() on " + elementName);
            return;
        }

        assertClassStackInvariant(elementName);

        Class<?> clazz;
        String methodNamePostfix;

        if (cStack.isEmpty()) {
            clazz = rootJavaInterface;
            methodNamePostfix = "Value";
        } else {
            clazz = cStack.peek();
            methodNamePostfix = conversion.convert(elementName);
        }

        TypeVisitor typeVisitor = new TypeVisitor();
        et.accept(typeVisitor);

        Method method;
        try {
            method = methodFinder.findMethod(clazz,
                    typeVisitor.currentPrimitiveType, methodNamePostfix);

        } catch (NoSuchMethodException e) {
            String msg = "NoSuchMethodException: " + e.getMessage();
            results.addError(msg);
            log.debug(msg);
            return;
        }

        // The handler receives the interface that declares the accessor together with the foreign
        // type, so it can record where the value lives.
        javaInterfaceHandler.enteredPrimitive(clazz, method, et);
        log.debug("Leaving enteredElementary( \"" + elementName + " )");
    }
}
