package com.dalralin.backup.server.disksafe.blockstore;


/**
 * Simple runtime flag to tell the block store to stop
 * 
 * 
 */
public class InterruptFlag extends BlockStoreSignal
{
	private static final long serialVersionUID = 1L;

	public InterruptFlag() {
		// Default to false
		super();
	}
	
	/**
	 * Returns a boxed Boolean that is never null.
	 */
	public Boolean hasInterrupt()
	{
		if( this.get() == true )
			return true;
		else 
			return false;
	}
	
	public void stop()
	{
		this.set(true);
	}
	
	/**
	 * Throws a new InterruptedException without changing the thread's interrupt status.
	 */
	public void checkInterrupt() throws InterruptedException
	{
		if(this.hasInterrupt())
		{
			throw new InterruptedException();
		}
	}
}
