/*
 * Holds the client, disk safe path and class of one started document-store transaction, and ends
 * it by calling the client's rollback or finish for that path and class. The static helpers end a
 * list of transactions in one pass, and run wraps a unit of work so it finishes on success and
 * rolls back on failure.
 */
package com.dalralin.rest.docstore;

import com.dalralin.rest.RestException;

import java.util.List;
import java.util.concurrent.Callable;

public class Transaction
{
	private Class<?> context;
	private String diskSafePath="";
	private DocStoreClient client=null;
	
	public Transaction( DocStoreClient client, String diskSafePath, Class<?> context )
	{
		this.client=client;
		this.diskSafePath=diskSafePath;
		this.context=context;
	}

	public void rollback() throws RestException
	{
		client.rollbackTransaction( diskSafePath, context );
	}
	
	public void finish() throws RestException
	{
		client.finishTransaction( diskSafePath, context );
	}
	
	public Class<?> getContext()
	{
		return( context );
	}
	
	public static void rollbackTransactions( List<Transaction> transList ) throws RestException
	{
		String classes="The following transactions failed to roll back: ";
		boolean failed=false;
		
		// Keeps going after a failure so every transaction gets a rollback attempt; failed class
		// names are joined, e.g. Foo and Bar give "...: Foo, Bar".
		for( Transaction trans : transList )
		{
			try
			{
				trans.rollback();
			}
			catch( Exception e )
			{
				if( failed )
					classes+=", ";
				
				failed=true;
				classes+=trans.getContext().getSimpleName();
			}
		}
		
		try
		{
			// One RestException with code 500 reports all failures together; an empty list or no
			// failures returns normally.
			if( failed )
				throw new RestException( 500, "Labels.UI.log-activity", classes );
		}
		catch( Exception e )
		{
			throw e;
		}
	}
	
	public static void finishTransactions( List<Transaction> transList ) throws RestException
	{
		String classes="The following transactions failed to complete: ";
		boolean failed=false;
		
		for( Transaction trans : transList )
		{
			try
			{
				trans.finish();
			}
			catch( Exception e )
			{
				if( failed )
					classes+=", ";
				
				failed=true;
				classes+=trans.getContext().getSimpleName();
			}
		}
		
		try
		{
			if( failed )
				throw new RestException( 500, "Labels.UI.log-activity", classes );
		}
		catch( Exception e )
		{
			throw e;
		}
	}
	
	public <T>T run( Callable<T> callable )
	{
		T result;
		
		try
		{
			result=callable.call();
			// Finish runs only after the callable returns, and a failing finish also reaches the
			// catch and triggers a rollback.
			finish();
		}
		catch( Exception e )
		{
			//Rollback, and throw a runtime exception
			try
			{
				rollback();
			}
			catch( Exception e1 )
			{
				// Keeps both the work's and the rollback's messages, with the original exception
				// as the cause.
				throw new RuntimeException( e.getLocalizedMessage() + " (Rollback failed: " + e1.getLocalizedMessage() + ")", e );
			}
			
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
		
		return( result );
	}
}
