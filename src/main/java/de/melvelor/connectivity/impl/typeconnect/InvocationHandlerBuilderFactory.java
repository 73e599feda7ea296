/*
 * Builds a tree of InvocationHandlerBuilder objects while a type traversal calls the
 * JavaInterfaceHandler callbacks, and works out the byte offset of every elementary field as it
 * goes. Entering an interface pushes a new builder and links it to the enclosing builder under the
 * parent getter. Exiting pops it; when the stack becomes empty, the popped builder becomes the
 * result and gets the total byte length from the offset counter. Primitive callbacks record the
 * counter's current offset, advance the counter through the visitor, and register the getter on
 * the builder at the top of the stack. Each enteredInterface must be matched by one
 * exitedInterface for the stack to unwind to the root.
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
import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;

import java.lang.reflect.Method;
import java.util.Stack;

import org.apache.log4j.Logger;

class InvocationHandlerBuilderFactory<T> implements JavaInterfaceHandler {

  private static final Logger log = Logger.getLogger(InvocationHandlerBuilderFactory.class);

  private final ElementaryTypeByteProcessorFactory byteProcessorFactory;
  private final OffsetCounter offsetCounter;
  /**
   * A single visitor is reused for every field: numElements is set just before each accept, so the
   * visitor's state is only valid during one processElementaryType call.
   */
  private final TypeVisitor typeVisitor = new TypeVisitor();
  /**
   * The top holds the builder of the interface being traversed now, and the bottom holds the root
   * interface's builder.
   */
  private final Stack<InvocationHandlerBuilder<?>> proxyBuilderStack = new Stack<InvocationHandlerBuilder<?>>();
  /**
   * Set either when the outermost interface is exited or when a primitive arrives while no
   * interface is on the stack.
   */
  private InvocationHandlerBuilder<T> builder;

  InvocationHandlerBuilderFactory(OffsetCounter offsetCounter, ElementaryTypeByteProcessorFactory byteProcessorFactory) {
    super();
    this.offsetCounter = offsetCounter;
    this.byteProcessorFactory = byteProcessorFactory;
  }

  InvocationHandlerBuilder<T> getBuilder() {
    return builder;
  }

  @Override
  public <S, V> void enteredInterface(Class<S> parentInterface, Method parentGetter, Class<V> javaInterface) {
    // The root interface has no parent getter, so its builder is only pushed.
    if (parentInterface == null) {
      pushNewBuilderOnStack(javaInterface);
    } else {
      // The parent must be peeked before the push; after the push, peek returns the new child,
      // which is then attached to the parent under the getter that leads to it.
      InvocationHandlerBuilder<?> parentProxyBuilder = this.proxyBuilderStack.peek();
      pushNewBuilderOnStack(javaInterface);
      parentProxyBuilder.add(parentGetter, proxyBuilderStack.peek());
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void exitedInterface() {
    InvocationHandlerBuilder<?> exitedBuilder = proxyBuilderStack.pop();
    // An empty stack after the pop means the root was just left, and the counter now covers every
    // field visited since this factory was created.
    if (proxyBuilderStack.isEmpty()) {
      this.builder = (InvocationHandlerBuilder<T>) exitedBuilder;
      this.builder.setProxyByteArrayLength(offsetCounter.getCurrentOffset());
    }
  }

  @Override
  public <S, V> void enteredInterfaceArray(Class<S> parentInterface, Method parentGetter, Class<V> javaInterface,
          int expectedArrayLength) {
    notImplemented();
  }

  @Override
  public void exitedInterfaceArray() {
    notImplemented();
  }

  private void notImplemented() {
    String errMsg = "Not implemented";
    log.fatal(errMsg);
    throw new IllegalStateException(errMsg);
  }

  @Override
  public <S> void enteredPrimitive(Class<S> parentInterface, Method parentGetter, ElementaryType et) {
    InvocationHandlerBuilder<S> current = getCurrentInvocationHandlerBuilder(parentInterface);
    // A single primitive is counted as an array of one element.
    int offsetBefore = processElementaryType(et, 1);
    current.add(parentGetter, et, offsetBefore);
  }

  @Override
  public <S> void enteredPrimitiveArray(Class<S> parentInterface, Method parentGetter, ElementaryType et,
          int expectedArrayLength) {
    InvocationHandlerBuilder<S> current = getCurrentInvocationHandlerBuilder(parentInterface);
    int offsetBefore = processElementaryType(et, expectedArrayLength);
    current.add(parentGetter, et, offsetBefore, expectedArrayLength);
  }

  /**
   * Returns the field's start offset, taken before the counter advances by numberElements elements
   * of the given type.
   */
  private int processElementaryType(ElementaryType et, int numberElements) {
    int offsetBefore = offsetCounter.getCurrentOffset();
    typeVisitor.numElements = numberElements;
    et.accept(typeVisitor);
    // A primitive outside any interface gets no exitedInterface call, so the length is refreshed
    // here. The builder is non-null at this point because getCurrentInvocationHandlerBuilder runs
    // first in both callers.
    if (proxyBuilderStack.isEmpty()) {
      builder.setProxyByteArrayLength(offsetCounter.getCurrentOffset());
    }
    return offsetBefore;
  }

  private <S> InvocationHandlerBuilder<S> getCurrentInvocationHandlerBuilder(Class<S> parentInterface) {
    InvocationHandlerBuilder<S> invocationHandlerBuilder;
    // With no interface on the stack, a fresh builder for parentInterface becomes the result
    // directly; otherwise the top builder is used, cast unchecked to S.
    if (proxyBuilderStack.isEmpty()) {
      invocationHandlerBuilder = new InvocationHandlerBuilder<S>(parentInterface, byteProcessorFactory);
      this.builder = (InvocationHandlerBuilder<T>) invocationHandlerBuilder;
    } else {
      invocationHandlerBuilder = (InvocationHandlerBuilder<S>) proxyBuilderStack.peek();
    }
    return invocationHandlerBuilder;
  }

  private <S> void pushNewBuilderOnStack(Class<S> clazz) {
    proxyBuilderStack.push(new InvocationHandlerBuilder<S>(clazz, byteProcessorFactory));
  }

  private class TypeVisitor implements ElementaryTypeVisitor {

    int numElements;

    @Override
    public void visit(UDInt type) {
      offsetCounter.nextUDInts(numElements);
    }

    @Override
    public void visit(UInt type) {
      offsetCounter.nextUInts(numElements);
    }

    @Override
    public void visit(USInt type) {
      offsetCounter.nextUSInts(numElements);
    }

    @Override
    public void visit(DInt type) {
      offsetCounter.nextDInts(numElements);
    }

    @Override
    public void visit(Int type) {
      offsetCounter.nextInts(numElements);
    }

    @Override
    public void visit(SInt type) {
      offsetCounter.nextSInts(numElements);
    }

    @Override
    public void visit(Bool type) {
      offsetCounter.nextBools(numElements);
    }

    @Override
    public void visit(de.melvelor.connectivity.api.twincat.types.Byte type) {
      offsetCounter.nextBytes(numElements);
    }

    @Override
    public void visit(LReal type) {
      offsetCounter.nextLReals(numElements);
    }

    @Override
    public void visit(StringType31 type) {
      // Strings are advanced one element at a time, each with the fixed length of its type, 31 or
      // 40.
      for (int i = 0; i < numElements; i++) {
        offsetCounter.nextString(31);
      }
    }

    @Override
    public void visit(StringType40 type) {
      for (int i = 0; i < numElements; i++) {
        offsetCounter.nextString(40);
      }
    }
  }

}
