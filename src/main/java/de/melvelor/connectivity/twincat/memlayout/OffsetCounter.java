/*
 * Tracks a byte position while walking a structured buffer: each next method moves it by the size
 * of one or more values of a type, skip moves it by raw bytes, and push and pop save and restore
 * the position.
 */
package de.melvelor.connectivity.twincat.memlayout;

public interface OffsetCounter {
	public int getCurrentOffset();
	public void nextUSInt();
	public void nextUSInts(int numUSInts);
	public void nextUInt();
	public void nextUInts(int numUInts);
	public void nextUDInt();
	public void nextUDInts(int numUDInts);
	public void nextSInt();
	public void nextSInts(int numSInts);
	public void nextInt();
	public void nextInts(int numInts);
	public void nextDInt();
	public void nextDInts(int numDInts);
	public void nextByte();
	public void nextBytes(int numBytes);
	public void nextBool();
	public void nextBools(int numBools);
	public void nextLReal();
	public void nextLReals(int numLReals);
	public void nextString();
	public void nextString(int numChars);
	public void push();
	public void pop();
	public void skip(int n);
}
