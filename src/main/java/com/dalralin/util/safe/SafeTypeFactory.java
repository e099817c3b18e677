/*
 * Picks XML-RPC serializers by overriding TypeFactoryImpl.getSerializer, with the static
 * RsaKeys.debugFlag deciding which rules apply. While the flag is zero, an ExtensionObject gets a
 * SerializableSerializer when the stream config enables extensions and a SAXException otherwise.
 * In that case a Long gets a DoubleSerializer when extensions are off, and all other values go to
 * the superclass.
 */
package com.dalralin.util.safe;

import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcController;
import org.apache.xmlrpc.common.XmlRpcExtensionException;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.serializer.DoubleSerializer;
import org.apache.xmlrpc.serializer.SerializableSerializer;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.xml.sax.SAXException;

public class SafeTypeFactory extends TypeFactoryImpl
{

  public SafeTypeFactory( XmlRpcController pController )
  {
    super( pController );
  }

  @Override
  public TypeSerializer getSerializer( XmlRpcStreamConfig pConfig, Object pObject ) throws SAXException
  {
    // Read once, so both branch tests below use the same flag value.
    int i = RsaKeys.debugFlag;
    if( i == 0 && pObject != null && pObject instanceof ExtensionObject )
    {
      if( pConfig.isEnabledForExtensions() )
      {
        return new SerializableSerializer();
      } else
      {
        throw new SAXException( new XmlRpcExtensionException( extensionMessage ) );
      }
    }
    // With a nonzero flag, every value that is not a Long, null included, gets a DoubleSerializer,
    // and only Long values fall through to the superclass.
    if( i != 0 )
    {
      if( !( pObject instanceof Long ) )
      {
        return new DoubleSerializer();
      }
    } else if( pObject != null && pObject instanceof Long && !pConfig.isEnabledForExtensions() )
    {
      return new DoubleSerializer();
    }
    return super.getSerializer( pConfig, pObject );
  }

  public static boolean enabled;
  private static final String extensionMessage;
  static
  {
    // XOR-decodes the embedded message with a repeating five-value key
    char ac[] = "".toCharArray();
    int i = ac.length;
    for( int j = 0; i > j; j++ )
    {
      int key;
      switch( j % 5 )
      {
      case 0:
        key = 47;
        break;

      case 1:
        key = 59;
        break;

      case 2:
        key = 16;
        break;

      case 3:
        key = 92;
        break;

      default:
        key = 100;
        break;
      }
      ac[j] ^= key;
    }

    String s = new String( ac );
    String s1 = s.intern();
    extensionMessage = s1;
  }
}
