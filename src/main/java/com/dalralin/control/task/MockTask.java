/*
 * A BaseTask whose cancel, kill, stop and error setter do nothing, which never reports an
 * interrupt or an error, and takes its priority from the execution context. run defers to
 * BaseTask, and finish calls the inherited finalize, printing anything it throws.
 */
package com.dalralin.control.task;

import com.dalralin.control.dao.pojo.TaskExecutionContext;

public class MockTask extends BaseTask {

	private static final long serialVersionUID = 1L;

	private MockTask() {
		super();
	}

	public MockTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	public TaskExecutionContext getTaskExecutionContext() {
		return ctx;
	}

	@Override
	public void setTaskExecutionContext(TaskExecutionContext ctx) {
		this.ctx = ctx;
	}

	@Override
	public void cancel() {
		
	}

	@Override
	public void kill(String message) {
		
	}

	@Override
	public void stop(String message) {
		
	}

	@Override
	public Integer getPriority() {
		return ctx.getTaskPriority();
	}

	@Override
	public Boolean hasInterruptSignal() {
		return false;
	}

	@Override
	public void run() throws InterruptedException {
		super.run();
	}

	@Override
	public boolean scheduleable() {
		return true;
	}

	@Override
	public boolean isErrorDuringExecution() {
		return false;
	}

	@Override
	public void setErrorDuringExecution(boolean hasError) {
		
	}
	@Override
	public void finish(){
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
