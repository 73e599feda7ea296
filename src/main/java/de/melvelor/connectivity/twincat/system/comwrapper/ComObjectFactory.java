/*
 * Runs all COM work for ComObject wrappers on one worker thread by sharing a single-thread
 * executor with every object it creates. initialize submits a no-op task and waits for it.
 * uninitialize calls CoUninitialize on that worker thread and then shuts the executor down, after
 * which the executor rejects new tasks.
 */
package de.melvelor.connectivity.twincat.system.comwrapper;

import de.melvelor.connectivity.api.access.ConnectivityException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jawin.COMException;
import org.jawin.DispatchPtr;
import org.jawin.win32.Ole32;

public class ComObjectFactory
{

	// ExecutorService which is used for all interacting for the generated Wrapper
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();

	public ComObjectFactory()
	{
	}

	public void initialize() throws InterruptedException, ConnectivityException
	{
		// The no-op task is waited on through FutureExceptionHandler, so initialize returns only
		// after the worker thread has run a task.
		Future<Void> f = executorService.submit( new Callable<Void>()
		{

			@Override
			public Void call() throws COMException
			{
				// do nothing...
				return null;
			}
		} );
		FutureExceptionHandler.get( f, "initialize" );
	}

	public void uninitialize() throws InterruptedException, ConnectivityException
	{
		Future<Void> f = executorService.submit( new Callable<Void>()
		{

			@Override
			public Void call() throws COMException
			{
				Ole32.CoUninitialize();
				return null;
			}
		} );
		FutureExceptionHandler.get( f, "uninitialize" );
		// Shutdown comes after the wait, so CoUninitialize has already completed on the worker
		// thread.
		executorService.shutdown();
	}

	public ComObject createComObject( String progId ) throws InterruptedException, ConnectivityException
	{
		return new ComObject( executorService, progId );
	}

	ComObject createComObject( DispatchPtr dispatchPtr )
	{
		return new ComObject( executorService, dispatchPtr );
	}
}
