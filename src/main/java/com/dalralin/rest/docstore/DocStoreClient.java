/*
 * Sends document-store requests through the inherited REST post and get calls. Most operations
 * address the store either by a disk safe path carried in a header or by a UUID placed in the URL,
 * and per-type data lives under a URL segment taken from a class's simple name. Reads deserialize
 * responses through Jackson types built from the caller's class. Transactions are opened, rolled
 * back and finished per path and class with a fixed owner header, and the Transaction objects
 * returned by startTransaction call back into this client to end them. Each request method logs at
 * debug level once its request returns without error.
 */
package com.dalralin.rest.docstore;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.dalralin.rest.RestClient;
import com.dalralin.rest.RestException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.apache.log4j.Logger;

public class DocStoreClient extends RestClient
{
	private static final Logger debug=Logger.getLogger( DocStoreClient.class );
	private static final String ADD_DIRECTORY_URL="/directories/add";
	private static final String REMOVE_DIRECTORY_URL="/directories/delete";
	private static final String VERSION_URL="/version";
	/**
	 * Header name under which most calls pass the disk safe path instead of putting it in the URL.
	 */
	private static final String PATH_HEADER="DiskSafePath";
	/**
	 * Sent with one fixed value on every transaction start, rollback, finish and clear request.
	 */
	private static final String OWNER_HEADER="TransactionOwner";
	
	/**
	 * Request body for adding or removing a directory, written to JSON under the property name
	 * Path; unknown properties are ignored when reading.
	 */
	@JsonIgnoreProperties( ignoreUnknown=true )
	private class Directory
	{
		@JsonProperty( value="Path" )
		public String Path="";
	}
	
	
	public DocStoreClient( String baseUrl )
	{
		super( baseUrl, false, true );
	}

	@Override
	public String getNameSpace() throws RestException
	{
		return( "" );
	}
	
	public void setID( String diskSafePath, String uuid ) throws RestException
	{
		String url="/id";
		Header[] headers={
			new BasicHeader( PATH_HEADER, diskSafePath )
		};
		
		try
		{
			// The UUID itself is the request body posted to /id, while the path travels in the
			// header.
			post( url, uuid, null, headers );
			debug.debug( "[DocStore:setID:--->] PATH:"+diskSafePath+" UUID:"+(uuid!=null?uuid:"NULL") );
		}
		catch( RestException e )
		{
			throw e;
		}
	}
	
	public void addDiskSafeDirectory( String diskSafePath ) throws RestException
	{
		Directory dir=new Directory();
		dir.Path=diskSafePath;
		
		// Here the path goes in the JSON body rather than in the path header used by most other
		// calls.
		post( ADD_DIRECTORY_URL, dir, null );
		debug.debug( "[DocStore:addDiskSafeDirectory:--->] PATH:"+diskSafePath );
	}
	
	public void removeDiskSafeDirectory( String diskSafePath ) throws RestException
	{
		Directory dir=new Directory();
		dir.Path=diskSafePath;
		
		post( REMOVE_DIRECTORY_URL, dir, null );
		debug.debug( "[DocStore:removeDiskSafeDirectory:<---] PATH:"+diskSafePath );
	}

	public void initializeMetadata( String diskSafePath, String uuid ) throws RestException
	{
		Header[] headers={
			new BasicHeader( PATH_HEADER, diskSafePath )
		};
		
		// UUID is embedded in the URL, e.g. uuid abc gives /abc/init, and the request has no body.
		post( "/"+uuid+"/init", null, null, headers );
		debug.debug( "[DocStore:initializeMetadata:--->] PATH:"+diskSafePath+" UUID:"+uuid );
	}
	
	public void setVersion( String diskSafePath, Integer version ) throws RestException
	{
		String url=VERSION_URL;
		Header[] headers={
			new BasicHeader( PATH_HEADER, diskSafePath )
		};
		
		try
		{
			// The version number is the request body; a null version is still posted and is logged
			// as NULL.
			post( url, version, null, headers );
			debug.debug( "[DocStore:setVersion:--->] PATH:"+diskSafePath+" Version:"+(version!=null?version:"NULL") );
		}
		catch( RestException e )
		{
			throw e;
		}
	}
	
	public Integer getVersion( String diskSafePath ) throws RestException
	{
		String url=VERSION_URL;
		Header[] headers={
			new BasicHeader( PATH_HEADER, diskSafePath )
		};
		
		// Response body is read as an Integer, and a null result is returned to the caller
		// unchanged.
		Integer version=get( url, new TypeReference<Integer>(){}, headers ).getResultObject();
		
		try
		{
			debug.debug( "[DocStore:getVersion:<---] PATH:"+diskSafePath+" Version:"+(version!=null?version:"NULL") );
		}
		catch( RuntimeException e )
		{
			throw e;
		}
		
		return( version );
	}
	
	public void updateDataByID( String uuid, Class<?> ctx, Object data ) throws RestException
	{
		// URL is the UUID followed by the class's simple name, e.g. uuid abc and class Foo give
		// /abc/Foo; no path header is sent.
		String url="/"+uuid+"/"+ctx.getSimpleName();
		
		try
		{
			post( url, data, null );
			debug.debug( "[DocStore:updateDataByID:--->] UUID:"+uuid+" Class:"+ctx.getSimpleName()+" Count:"+((data!=null)?1:"NULL") );
		}
		catch( RestException e )
		{
			throw e;
		}
	}
	
	public void updateDataByPath( String diskSafePath, Class<?> ctx, Object data ) throws RestException
	{
		// Same per-class URL as the path-based reads, e.g. /Foo, with the target chosen by the
		// path header.
		String url="/"+ctx.getSimpleName();
		Header[] headers={
			new BasicHeader( PATH_HEADER, diskSafePath )
		};
		
		try
		{
			post( url, data, null, headers );
			debug.debug( "[DocStore:updateDataByPath:--->] PATH:"+diskSafePath+" Class:"+ctx.getSimpleName()+" Count:"+((data!=null)?1:"NULL") );
		}
		catch( RestException e )
		{
			throw e;
		}
	}
	
	public <T>T getDataByID( String uuid, Class<?> ctx ) throws RestException
	{
		String url="/"+uuid+"/"+ctx.getSimpleName();
		TypeFactory tf=TypeFactory.defaultInstance();
		// The Jackson type built from the runtime class drives deserialization; the unchecked cast
		// to T relies on the caller choosing a T that matches ctx.
		JavaType jtype=tf.constructType( ctx );
		
		T data=(T)get( url, jtype, null ).getResultObject();
		
		try
		{
			debug.debug( "[DocStore:getDataByID:<---] UUID:"+uuid+" Class:"+ctx.getSimpleName()+" Count:"+((data!=null)?1:"NULL") );
		}
		catch( RuntimeException e )
		{
			throw e;
		}
		
		return( data );
	}
	
	public <T>T getDataByPath( String diskSafePath, Class<T> ctx ) throws RestException
	{
		String url="/"+ctx.getSimpleName();
		TypeFactory tf=TypeFactory.defaultInstance();
		JavaType jtype=tf.constructType( ctx );
		Header[] headers={
			new BasicHeader( PATH_HEADER, diskSafePath )
		};
		
		T data=(T)get( url, jtype, headers ).getResultObject();
		
		try
		{
			debug.debug( "[DocStore:getDataByPath:<---] PATH:"+diskSafePath+" Class:"+ctx.getSimpleName()+" Count:"+((data!=null)?1:"NULL") );
		}
		catch( RuntimeException e )
		{
			throw e;
		}
				
		return( data );
	}
	
	public <T>List<T> getDataListByPath( String diskSafePath, Class<T> ctx ) throws RestException
	{
		String url="/"+ctx.getSimpleName();
		TypeFactory tf=TypeFactory.defaultInstance();
		// Builds the type ArrayList of ctx so a JSON array deserializes into typed elements.
		JavaType jtype=tf.constructCollectionType( ArrayList.class, ctx );
		Header[] headers={
			new BasicHeader( PATH_HEADER, diskSafePath )
		};
		
		List<T> data=(List<T>)get( url, jtype, headers ).getResultObject();
		
		try
		{
			debug.debug( "[DocStore:getDataListByPath:<---] PATH:"+diskSafePath+" Class:"+ctx.getSimpleName()+" Count:"+((data!=null)?data.size():"NULL") );
		}
		catch( RuntimeException e )
		{
			throw e;
		}
		
		// A missing result becomes an empty list, so callers of this method never receive null.
		if( data==null )
			return( new ArrayList<T>() );
		
		return( data );
	}
	
	public Transaction startTransaction( String diskSafePath, Class<?> context ) throws RestException
	{
		// The handle is created before the request but returned only once the start succeeds; if
		// an exception escapes, it is discarded.
		Transaction trans=new Transaction( this, diskSafePath, context );
		String url="/"+context.getSimpleName()+"/transaction/start";
		Header[] headers=new Header[]{
			new BasicHeader( PATH_HEADER, diskSafePath ),
			new BasicHeader( OWNER_HEADER, "CDP-SERVER" )
		};
		
		// Retries without limit, every 500 ms, while the store answers 409; it stops on success,
		// on any other response code, or on interruption.
		while (true)
		{
    		try
    		{
    			// Checked at the top of each pass so an interrupt set by another thread ends the
    			// wait loop with a 408 RestException.
    			if( Thread.currentThread().isInterrupted() )
    				throw new RestException( 408, "Errors.Main.interrupted" );
    		}
    		catch( RestException e )
    		{
    			throw e;
    		}
    		
    		try
    		{
    			post( url, null, null, headers );
    			debug.debug( "[DocStore:startTransaction:--->] PATH:"+diskSafePath+" Class:"+context.getSimpleName() );
    			break;
    		}
    		catch( RestException e )
    		{
    			try
    			{
    				if( e.getResposnseCode()!=409 ) //409 -> Conflict
    					throw e;
    			}
    			catch( RestException e1 )
    			{
    				throw e;
    			}
    			
    			try
    			{
    				// Thread.sleep clears the interrupt flag when it throws, so the interruption
    				// is turned into the same 408 RestException here.
    				Thread.sleep( 500 ); //Wait before retrying the start
    			}
    			catch( InterruptedException e1 )
    			{
    				throw new RestException( 408, "Errors.Main.interrupted" );
    			}
    			
    			continue;
    		}
		}
		
		return( trans );
	}
	
	public void rollbackTransaction( String diskSafePath, Class<?> context ) throws RestException
	{
		String url="/"+context.getSimpleName()+"/transaction/rollback";
		Header[] headers=new Header[]{
				new BasicHeader( PATH_HEADER, diskSafePath ),
				new BasicHeader( OWNER_HEADER, "CDP-SERVER" )
			};
		
		post( url, null, null, headers );
		debug.debug( "[DocStore:rollbackTransaction:--->] PATH:"+diskSafePath+" Class:"+context.getSimpleName() );
	}
	
	public void finishTransaction( String diskSafePath, Class<?> context ) throws RestException
	{
		String url="/"+context.getSimpleName()+"/transaction/finish";
		Header[] headers=new Header[]{
				new BasicHeader( PATH_HEADER, diskSafePath ),
				new BasicHeader( OWNER_HEADER, "CDP-SERVER" )
			};
		
		post( url, null, null, headers );
		debug.debug( "[DocStore:finishTransaction:--->] PATH:"+diskSafePath+" Class:"+context.getSimpleName() );
	}
	
	public void clearOldTransactions( boolean retryOnError ) throws RestException
	{
		String url="/transaction/clear";
		Header[] headers=new Header[]{
				new BasicHeader( OWNER_HEADER, "CDP-SERVER" )
			};
		
		// Counts remaining attempts: each failure decrements before the check, so 60 attempts run
		// with 59 waits of 5 s between them, about 295 s plus request time.
		int retry=60; //Roughly 5 minutes
		
		while (true)
		{
    		try
    		{
    			if( Thread.currentThread().isInterrupted() )
    				throw new RestException( 408, "Errors.Main.interrupted" );
    		}
    		catch( RestException e )
    		{
    			throw e;
    		}

			try
			{
				post( url, null, null, headers );
				break;
			}
			catch( RestException e )
			{
				try
				{
					// Without retryOnError the first failure propagates at once.
					if( !retryOnError )
						throw e;
				}
				catch( RestException e1 )
				{
					throw e1;
				}
				
				try
				{
					retry--;
					if( retry<=0 )
						throw e;
				}
				catch( RestException e1 )
				{
					throw e1;
				}
				
				try
				{
					Thread.sleep( 5000 );
				}
				catch( InterruptedException e1 )
				{
					throw new RestException( 408, "Errors.Main.interrupted" );
				}
				
				debug.debug( "[DocStore:clearOldTransactions] Previous attempt failed.  Retrying..." );
			}
		}
		
		
		debug.debug( "[DocStore:clearOldTransactions:--->]" );
	}
}
