package de.melvelor.register.traversebar.factory;

import de.melvelor.register.traversebar.Traversebar;

import java.util.concurrent.ExecutorService;

public interface TraversebarFactory {
	/**
	 * The context names the PLC and motor indexes that the created traversebar is built for.
	 */
	public Traversebar create(Context context, String name, ExecutorService es, int i);

}
