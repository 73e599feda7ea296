/*
 * Starts the register program, runs a task through the task caller its reader hands out while
 * recording on which thread exec and postExec run, then sets another caller through the writer and
 * checks that the reader now gives that very instance.
 */
package de.melvelor.register.taskcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.register.RegisterProgram;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The task caller the program hands out: by default a task and then its post action run on the
 * caller's thread; a caller set through the writer (as a screen sets one that shows the hourglass)
 * is the one the readers get from then on.
 */
public class TaskCallerTest {

	@Test
	public void taskRunsBeforeItsPostActionAndTheSetCallerIsHandedOut() throws Exception {
		RegisterProgram.start();
		List<String> steps = new ArrayList<>();
		// Each step logs whether it ran on this thread. The expected "exec true", "postExec true"
		// right after call() means the default caller ran both steps, in order, before returning.
		Thread caller = Thread.currentThread();
		HourGlassExecutor.TaskWithPostAction task = new HourGlassExecutor.TaskWithPostAction() {
			@Override
			public void exec() {
				steps.add("exec " + (Thread.currentThread() == caller));
			}

			@Override
			public void postExec() {
				steps.add("postExec " + (Thread.currentThread() == caller));
			}
		};
		TaskCallerReader reader = RegisterProgram.get(TaskCallerReader.class);
		reader.getTaskCallerListenable().readAdmitNullValue().call(task);
		assertEquals(List.of("exec true", "postExec true"), steps);

		TaskCaller hourglass = aTask -> { };
		RegisterProgram.get(TaskCallerWriter.class).setTaskCaller(hourglass);
		assertSame(hourglass, reader.getTaskCallerListenable().readAdmitNullValue());
	}
}
