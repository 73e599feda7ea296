/*
 * Builds a tree of InvocationHandlerBuilders, one per Java interface, from the callbacks issued
 * while a foreign type is matched against Java interfaces. Each entered interface gets a new
 * builder on proxyBuilderStack, and a nested builder is attached to its parent under the parent's
 * getter. Each elementary member is added to the current builder with its starting byte offset,
 * after which TypeVisitor advances the shared OffsetCounter by the member's size. When the
 * outermost builder leaves the stack it becomes the result, and its proxy byte length is the
 * counter's final offset. Entering or exiting an array of interfaces throws IllegalStateException.
 */
package de.melvelor.connectivity.impl.typeconnect;

import de.melvelor.connectivity.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;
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
import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * @param <T>
 *            root interface type
 * 
 */
class InvocationHandlerBuilderFactory<T> implements JavaInterfaceHandler {

    private static final Logger log = Logger
            .getLogger(InvocationHandlerBuilderFactory.class);

    private final ElementaryTypeByteProcessorFactory byteProcessorFactory;

    private final OffsetCounter offsetCounter;

    /**
     * A single visitor reused for every element; numElements must be set right before each accept,
     * so the callbacks must not run concurrently.
     */
    private final TypeVisitor typeVisitor = new TypeVisitor();

    /**
     * Builders of the interfaces that are currently open; the top one receives the next added
     * member.
     */
    private final Stack<InvocationHandlerBuilder<?>> proxyBuilderStack = new Stack<InvocationHandlerBuilder<?>>();

	/**
	 * The result; set when the root interface exits, or immediately when the root itself is an
	 * elementary value.
	 */
	private InvocationHandlerBuilder<T> builder;

    InvocationHandlerBuilderFactory(final OffsetCounter offsetCounter,
            final ElementaryTypeByteProcessorFactory byteProcessorFactory) {
        this.offsetCounter = offsetCounter;
        this.byteProcessorFactory = byteProcessorFactory;
    }

    InvocationHandlerBuilder<T> getBuilder() {
        return builder;
    }

    @Override
    public <S, V> void enteredInterface(final Class<S> parentInterface,
            final Method parentGetter, final Class<V> javaInterface) {

        // A root interface has no parent builder to attach to.
        if (parentInterface == null) {
            pushNewBuilderOnStack(javaInterface);
        } else {

            // The parent must be read before the push, because the push replaces the top of the
            // stack with the new child.
            InvocationHandlerBuilder<?> parentProxyBuilder = proxyBuilderStack
                    .peek();
            pushNewBuilderOnStack(javaInterface);
            parentProxyBuilder.add(parentGetter, proxyBuilderStack.peek());
        }
    }

    @Override
    public void exitedInterface() {

        InvocationHandlerBuilder<?> exitedBuilder = proxyBuilderStack.pop();
        // An empty stack after the pop means the root interface just closed.
        if (proxyBuilderStack.isEmpty()) {

            builder = (InvocationHandlerBuilder<T>) exitedBuilder;
            // All members have been counted by now, so the current offset is the total byte size
            // the proxy needs.
            builder.setProxyByteArrayLength(offsetCounter.getCurrentOffset());
        }
    }

    @Override
    public <S, V> void enteredInterfaceArray(final Class<S> parentInterface,
            final Method parentGetter, final Class<V> javaInterface,
            final int expectedArrayLength) {
    	notImplemented();
    }

    @Override
    public void exitedInterfaceArray() {
    	notImplemented();
    }

	private void notImplemented() {
		String errMsg = "Not implemented";
		log.fatal(errMsg);
		throw new IllegalStateException( errMsg );
	}

    @Override
    public <S> void enteredPrimitive(final Class<S> parentInterface,
            final Method parentGetter, final ElementaryType et) {

        InvocationHandlerBuilder<S> current = getCurrentInvocationHandlerBuilder(parentInterface);

        // The offset is read before advancing, so it marks where this member starts; for example,
        // with the counter at 4, a DInt is recorded at offset 4 and later members start after it.
        int offsetBefore = processElementaryType(et, 1);

        current.add(parentGetter, et, offsetBefore);
    }

    @Override
    public <S> void enteredPrimitiveArray(final Class<S> parentInterface,
            final Method parentGetter, final ElementaryType et,
            final int expectedArrayLength) {

        InvocationHandlerBuilder<S> current = getCurrentInvocationHandlerBuilder(parentInterface);

        int offsetBefore = processElementaryType(et, expectedArrayLength);

        current.add(parentGetter, et, offsetBefore, expectedArrayLength);
    }

    private int processElementaryType(final ElementaryType et,
            final int numberElements) {

        int offsetBefore = offsetCounter.getCurrentOffset();

        typeVisitor.numElements = numberElements;
        et.accept(typeVisitor);

        // With no interface open, the member is a bare root value and no exitedInterface will
        // follow, so the byte length is set here; getCurrentInvocationHandlerBuilder runs first in
        // both callers, so builder is already assigned.
        if (proxyBuilderStack.isEmpty()) {
            builder.setProxyByteArrayLength(offsetCounter.getCurrentOffset());
        }
        return offsetBefore;
    }

    private <S> InvocationHandlerBuilder<S> getCurrentInvocationHandlerBuilder(
            final Class<S> parentInterface) {

        InvocationHandlerBuilder<S> invocationHandlerBuilder;

        // A root elementary value gets its own builder for the given interface, and that builder
        // is kept as the result.
        if (proxyBuilderStack.isEmpty()) {
            invocationHandlerBuilder = new InvocationHandlerBuilder<S>(
                    parentInterface, byteProcessorFactory);
            builder = (InvocationHandlerBuilder<T>) invocationHandlerBuilder;
        } else {
            invocationHandlerBuilder = (InvocationHandlerBuilder<S>) proxyBuilderStack
                    .peek();
        }

        return invocationHandlerBuilder;
    }

    private <S> void pushNewBuilderOnStack(final Class<S> clazz) {

        proxyBuilderStack.push(new InvocationHandlerBuilder<S>(clazz,
                byteProcessorFactory));
    }

    private class TypeVisitor implements ElementaryTypeVisitor {

        int numElements;

        @Override
        public void visit(final UDInt type) {

            offsetCounter.nextUDInts(numElements);
        }

        @Override
        public void visit(final UInt type) {

            offsetCounter.nextUInts(numElements);
        }

        @Override
        public void visit(final USInt type) {

            offsetCounter.nextUSInts(numElements);
        }

        @Override
        public void visit(final DInt type) {

            offsetCounter.nextDInts(numElements);
        }

        @Override
        public void visit(final Int type) {

            offsetCounter.nextInts(numElements);
        }

        @Override
        public void visit(final SInt type) {

            offsetCounter.nextSInts(numElements);
        }

        @Override
        public void visit(final Bool type) {

            offsetCounter.nextBools(numElements);
        }

        @Override
        public void visit(final de.melvelor.connectivity.twincat.types.Byte type) {

            offsetCounter.nextBytes(numElements);
        }

        @Override
        public void visit(final LReal type) {

            // An LReal advances the counter by 8 bytes per element.
            offsetCounter.nextBytes(numElements * 8);
        }

        @Override
        public void visit(final StringType31 type) {

            // Both string types advance the counter with the fixed length passed to nextString.
            offsetCounter.nextString(31);
        }

        @Override
        public void visit(final StringType40 type) {

            offsetCounter.nextString(40);
        }
    }
}
