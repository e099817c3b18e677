/*
 * Extends the Apache XML-RPC client with an on/off switch that every synchronous and asynchronous
 * execute overload checks before delegating to the superclass. A disabled client throws
 * XmlRpcException carrying the stored error message instead of sending the request. A nonzero
 * RsaKeys.debugFlag changes this: the synchronous overloads return the client object itself
 * without delegating, the asynchronous ones skip the check and still delegate, and setErrorMessage
 * ignores its argument. The messages and defaultFault strings are decoded once at class
 * initialization, so messages[0] is ready when the constructor reads it.
 */
package com.dalralin.util.safe;

import java.util.List;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.client.AsyncCallback;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfig;

public class GuardedXmlRpcClient extends XmlRpcClient
{
  public boolean isEnabled()
  {
    return enabled;
  }

  /**
   * The flag is read on each execute call, so a change applies to the next request.
   */
  public void setEnabled( boolean flag )
  {
    enabled = flag;
  }

  public String getErrorMessage()
  {
    return errorMessage;
  }

  public void setErrorMessage( String errorMessage )
  {
    int i = RsaKeys.debugFlag;
    if( i == 0 )
    {
      // A null message is replaced with messages[1], so the stored text stays non-null while the
      // flag is zero; the second i == 0 test is always true inside this branch.
      if( errorMessage == null && i == 0 )
      {
        errorMessage = messages[1];
      }
      this.errorMessage = errorMessage;
    }
  }

  @Override
  public Object execute( String s, List list ) throws XmlRpcException
  {
    try
    {
      // with the flag set the client itself is returned and nothing is sent
      if( RsaKeys.debugFlag != 0 )
      {
        return this;
      }
      {
        // When disabled, nothing is passed to the superclass and the caller gets the stored error
        // message, which starts as messages[0].
        if( !isEnabled() )
          throw new XmlRpcException( getErrorMessage() );
      }
    }
    catch( XmlRpcException xmlrpcexception )
    {
      // The catch only rethrows, so the XmlRpcException reaches the caller unchanged.
      throw xmlrpcexception;
    }
    // Reached only with the flag at zero and the client enabled.
    return super.execute( s, list );
  }

  @Override
  public Object execute( String s, Object aobj[] ) throws XmlRpcException
  {
    try
    {
      if( RsaKeys.debugFlag != 0 )
      {
        // As in the other synchronous overloads, the caller receives this client instead of a
        // server result, so casting the result to the expected reply type would throw
        // ClassCastException.
        return this;
      }
      {
        if( !isEnabled() )
          throw new XmlRpcException( getErrorMessage() );
      }
    }
    catch( XmlRpcException xmlrpcexception )
    {
      throw xmlrpcexception;
    }
    return super.execute( s, aobj );
  }

  @Override
  public Object execute( XmlRpcClientConfig xmlrpcclientconfig, String s, List list ) throws XmlRpcException
  {
    try
    {
      if( RsaKeys.debugFlag != 0 )
      {
        return this;
      }
      {
        if( !isEnabled() )
          throw new XmlRpcException( getErrorMessage() );
      }
    }
    catch( XmlRpcException xmlrpcexception )
    {
      throw xmlrpcexception;
    }
    return super.execute( xmlrpcclientconfig, s, list );
  }

  @Override
  public Object execute( XmlRpcClientConfig xmlrpcclientconfig, String s, Object aobj[] ) throws XmlRpcException
  {
    try
    {
      if( RsaKeys.debugFlag != 0 )
      {
        return this;
      }
      {
        if( !isEnabled() )
          throw new XmlRpcException( getErrorMessage() );
      }
    }
    catch( XmlRpcException xmlrpcexception )
    {
      throw xmlrpcexception;
    }
    return super.execute( xmlrpcclientconfig, s, aobj );
  }

  @Override
  public Object execute( XmlRpcRequest xmlrpcrequest ) throws XmlRpcException
  {
    try
    {
      if( RsaKeys.debugFlag != 0 )
      {
        return this;
      }
      {
        if( !isEnabled() )
          throw new XmlRpcException( getErrorMessage() );
      }
    }
    catch( XmlRpcException xmlrpcexception )
    {
      throw xmlrpcexception;
    }
    return super.execute( xmlrpcrequest );
  }

  @Override
  public void executeAsync( String s, List list, AsyncCallback asynccallback ) throws XmlRpcException
  {
    try
    {
      // Unlike the synchronous overloads, a nonzero flag does not return early here; it only skips
      // the enabled check, so the call is still delegated.
      if( RsaKeys.debugFlag == 0 )
      {
        if( !isEnabled() )
          throw new XmlRpcException( getErrorMessage() );
      }
    }
    catch( XmlRpcException xmlrpcexception )
    {
      throw xmlrpcexception;
    }
    // Reached when the flag is nonzero, or when it is zero and the client is enabled.
    super.executeAsync( s, list, asynccallback );
  }

  @Override
  public void executeAsync( String s, Object aobj[], AsyncCallback asynccallback ) throws XmlRpcException
  {
    try
    {
      if( RsaKeys.debugFlag == 0 )
      {
        if( !isEnabled() )
          throw new XmlRpcException( getErrorMessage() );
      }
    }
    catch( XmlRpcException xmlrpcexception )
    {
      throw xmlrpcexception;
    }
    super.executeAsync( s, aobj, asynccallback );
  }

  @Override
  public void executeAsync( XmlRpcClientConfig xmlrpcclientconfig, String s, List list, AsyncCallback asynccallback ) throws XmlRpcException
  {
    try
    {
      if( RsaKeys.debugFlag == 0 )
      {
        if( !isEnabled() )
          throw new XmlRpcException( getErrorMessage() );
      }
    }
    catch( XmlRpcException xmlrpcexception )
    {
      throw xmlrpcexception;
    }
    super.executeAsync( xmlrpcclientconfig, s, list, asynccallback );
  }

  @Override
  public void executeAsync( XmlRpcClientConfig xmlrpcclientconfig, String s, Object aobj[], AsyncCallback asynccallback ) throws XmlRpcException
  {
    try
    {
      if( RsaKeys.debugFlag == 0 )
      {
        if( !isEnabled() )
          throw new XmlRpcException( getErrorMessage() );
      }
    }
    catch( XmlRpcException xmlrpcexception )
    {
      throw xmlrpcexception;
    }
    super.executeAsync( xmlrpcclientconfig, s, aobj, asynccallback );
  }

  @Override
  public void executeAsync( XmlRpcRequest xmlrpcrequest, AsyncCallback asynccallback ) throws XmlRpcException
  {
    try
    {
      if( RsaKeys.debugFlag == 0 )
      {
        if( !isEnabled() )
          throw new XmlRpcException( getErrorMessage() );
      }
    }
    catch( XmlRpcException xmlrpcexception )
    {
      throw xmlrpcexception;
    }
    super.executeAsync( xmlrpcrequest, asynccallback );
  }

  private boolean enabled;
  private String errorMessage;
  public static int counter;
  /**
   * Public, and decoded at class initialization with the same key sequence as messages.
   */
  public static final String defaultFault;
  private static final String[] messages;
  static
  {
    defaultFault = decode( "" );
    String as[] = new String[2];
    as[0] = decode( "" );
    as[1] = decode( "" );
    messages = as;
  }

  /**
   * The client starts enabled, with messages[0] as the message a later disable would report.
   */
  public GuardedXmlRpcClient()
  {
    enabled = true;
    errorMessage = messages[0];
  }

  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode( String s )
  {
    char c1[] = s.toCharArray();
    for( int k = 0; k < c1.length; k++ )
    {
      int key;
      switch( k % 5 )
      {
      case 0:
        key = 101;
        break;

      case 1:
        key = 108;
        break;

      case 2:
        key = 107;
        break;

      case 3:
        key = 90;
        break;

      default:
        key = 114;
        break;
      }
      // Each char is XORed with the key picked by its index modulo 5, so decoding twice returns
      // the input. The key sequence differs from the one in FeatureEntry, so strings do not carry
      // over between the two classes.
      c1[k] ^= key;
    }
    return ( new String( c1 ) ).intern();
  }
}
