/*
 * Tracks a byte position that advances by a fixed size per data type. USInt, SInt, Byte and Bool
 * take 1 byte, UInt and Int take 2, and UDInt and DInt take 4. Each single-item method delegates
 * to its plural form with n = 1. push and pop save and restore positions in last-in, first-out
 * order.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;

import java.util.Stack;

/**
 * {@inheritDoc}
 * The TwinCAT PC implementation of the memory layout model in little-endian format
 * @see OffsetCounter
 */
public class OffsetCounterTwinCatPC implements OffsetCounter {

	/**
	 * Byte position of the next access; no method bounds it or guards it against overflow.
	 */
	private int offset;

	public OffsetCounterTwinCatPC() {
		this.offset = 0;
	}

	@Override
	public void nextUSInt() {
		nextUSInts(1);
	}

	@Override
	public void nextUSInts(int n) {
		offset += 1 * n;
	}

	@Override
	public void nextUInt() {
		nextUInts(1);
	}

	@Override
	public void nextUInts(int n) {
		offset += 2 * n;
	}

	@Override
	public void nextUDInt() {
		nextUDInts(1);
	}

	@Override
	public void nextUDInts(int n) {
		// nextUDInts(3) from offset 2 moves the offset to 14.
		offset += 4 * n;
	}

	@Override
	public void nextSInt() {
		nextSInts(1);
	}

	@Override
	public void nextSInts(int n) {
		offset += 1 * n;
	}

	@Override
	public void nextInt() {
		nextInts(1);
	}

	@Override
	public void nextInts(int n) {
		offset += 2 * n;
	}

	@Override
	public void nextDInt() {
		nextDInts(1);
	}

	@Override
	public void nextDInts(int n) {
		offset += 4 * n;
	}

	@Override
	public void nextByte() {
		nextBytes(1);
	}

	@Override
	public void nextBytes(int n) {
		offset += 1 * n;
	}

	@Override
	public void nextBool() {
		nextBools(1);
	}

	@Override
	public void nextBools(int n) {
		offset += 1 * n;
	}

	@Override
	public void nextString(int length) {
		// A string takes one byte beyond its character count: nextString(10) from 0 leaves the
		// offset at 11.
		offset += length + 1;
	}

	@Override
	public int getCurrentOffset() {
		return offset;
	}

	/**
	 * Saved offsets. Calling pop with nothing pushed makes java.util.Stack throw
	 * EmptyStackException.
	 */
	private Stack<Integer> offsetStack = new Stack<Integer>();

	@Override
	public void skip(int n) {
		// Counts plain bytes, so a negative n moves the offset backward.
		nextBytes(n);
	}

	@Override
	public void push() {
		offsetStack.push(offset);
	}

	@Override
	public void pop() {
		// Restores the most recently pushed offset and removes it from the stack.
		offset = offsetStack.pop();
	}

}
