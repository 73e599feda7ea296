/*
 * Counts byte offsets for the TwinCatPC layout by plain addition, with no padding or alignment
 * between values. USInt, SInt, Byte and Bool take one byte, UInt and Int take two, UDInt and DInt
 * take four, and LReal takes eight. Each single-value method delegates to its plural form with a
 * count of one. A stack of saved offsets lets callers mark a position and return to it later.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;

import java.util.Stack;

public final class OffsetCounterTwinCatPC implements OffsetCounter {
	private int offset = 0;

	public OffsetCounterTwinCatPC() {
		offset = 0;
	}

	@Override
	public void nextUSInt() {
		nextUSInts(1);
	}

	@Override
	public void nextUSInts(int numUSInts) {
		offset += 1 * numUSInts;
	}

	@Override
	public void nextUInt() {
		nextUInts(1);
	}

	@Override
	public void nextUInts(int numUInts) {
		offset += 2 * numUInts;
	}

	@Override
	public void nextUDInt() {
		nextUDInts(1);
	}

	@Override
	public void nextUDInts(int numUDInts) {
		offset += 4 * numUDInts;
	}

	@Override
	public void nextLReal() {
		nextLReals(1);
	}

	@Override
	public void nextLReals(int numLReals) {
		offset += 8 * numLReals;
	}

	@Override
	public void nextSInt() {
		nextSInts(1);
	}

	@Override
	public void nextSInts(int numSInts) {
		offset += 1 * numSInts;
	}

	@Override
	public void nextInt() {
		nextInts(1);
	}

	@Override
	public void nextInts(int numInts) {
		offset += 2 * numInts;
	}

	@Override
	public void nextDInt() {
		nextDInts(1);
	}

	@Override
	public void nextDInts(int numDInts) {
		offset += 4 * numDInts;
	}

	@Override
	public void nextByte() {
		nextBytes(1);
	}

	@Override
	public void nextBytes(int numBytes) {
		offset += 1 * numBytes;
	}

	@Override
	public void nextBool() {
		nextBools(1);
	}

	@Override
	public void nextBools(int numBools) {
		offset += 1 * numBools;
	}

	@Override
	public void nextString(int numChars) {
		// A string takes its characters plus one terminator byte, so nextString(10) moves the
		// offset by 11.
		offset += numChars + 1;
	}

	@Override
	public void nextString() {
		// Advances by 81 bytes: the default 80 characters plus the terminator.
		nextString(80);
	}

	@Override
	public int getCurrentOffset() {
		return offset;
	}

	private Stack<Integer> offsetStack = new Stack<Integer>();

	@Override
	public void skip(int n) {
		nextBytes(n);
	}

	@Override
	public void push() {
		offsetStack.push(this.offset);
	}

	@Override
	public void pop() {
		// Popping with no saved offset throws EmptyStackException from java.util.Stack, so every
		// pop needs an earlier push.
		this.offset = offsetStack.pop();
	}
}
