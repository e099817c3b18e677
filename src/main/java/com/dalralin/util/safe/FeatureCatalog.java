/*
 * Builds the list of feature entries for the license features held in the LicenseCache singleton.
 * listFeatures loads each id in primaryIds through loadFeature, which records usage as the value
 * and the stored feature value as the limit. It then loads each id in secondaryIds through
 * loadValue, which records only an enabled flag, and finally appends five fixed ids. With
 * RsaKeys.debugFlag at zero the result has seven entries in that order; with it nonzero the list
 * stops at two entries, both for the first primary id.
 */
package com.dalralin.util.safe;

import com.dalralin.util.CDP3Feature;

import java.util.ArrayList;
import java.util.Collection;

public class FeatureCatalog
{
  public static final long[] primaryIds =
  { 3974883057L };

  public static final long[] secondaryIds =
  { 3974883049L };

  public static int counter;

  public static Collection<FeatureEntry> listFeatures() throws ActivationException
  {
    // The flag is read once, so both passes and the early return see the same value for the whole
    // call.
    int i = RsaKeys.debugFlag;
    ArrayList<FeatureEntry> arraylist = new ArrayList<FeatureEntry>();
    long l;
    long al[] = primaryIds;
    int j = al.length;
    primary:
    {
      for( int k = 0; k < j; k++ )
      {
        l = al[k];
        // Any ActivationException is rethrown as is, so the partly filled list is dropped and no
        // later id is loaded.
        try
        {
          arraylist.add( loadFeature( l ) );
        }
        catch( ActivationException activationexception )
        {
          throw activationexception;
        }
        if( i != 0 )
        {
          // Leaving the labelled block skips the switch to secondaryIds, so the next loop walks
          // primaryIds again with its length.
          break primary;
        }
      }

      al = secondaryIds;
      j = al.length;
    }

    // when the first pass stopped early, this pass walks the array it left behind
    for( int j1 = 0; j1 < j; j1++ )
    {
      l = al[j1];
      try
      {
        arraylist.add( loadValue( l ) );
      }
      catch( ActivationException activationexception1 )
      {
        throw activationexception1;
      }
      if( i != 0 )
      {
        return arraylist;
      }
    }
    // Each fixed entry makes two separate cache lookups for the same id, one for usage as the
    // value and one for the limit.
    arraylist.add( new FeatureEntry( 3974883050L, LicenseCache.getInstance().getFeatureUsage( 3974883050L ), LicenseCache.getInstance().getFeatureValue( 3974883050L ) ) );
    arraylist.add( new FeatureEntry( 3974883055L, LicenseCache.getInstance().getFeatureUsage( 3974883055L ), LicenseCache.getInstance().getFeatureValue( 3974883055L ) ) );
    // Unlike its neighbours, this id stores the enabled flag converted by CDP3Feature.valueOf as
    // its value and an explicit limit of zero, the same shape loadValue builds.
    arraylist.add( new FeatureEntry( 3974883054L, CDP3Feature.valueOf( LicenseCache.getInstance().isFeatureEnabled( 3974883054L ) ), 0L ) );
    arraylist.add( new FeatureEntry( 3974883075L, LicenseCache.getInstance().getFeatureUsage( 3974883075L ), LicenseCache.getInstance().getFeatureValue( 3974883075L ) ) );
    arraylist.add( new FeatureEntry( 3974883306L, LicenseCache.getInstance().getFeatureUsage( 3974883306L ), LicenseCache.getInstance().getFeatureValue( 3974883306L ) ) );
    return arraylist;
  }

  public static FeatureEntry loadFeature( long feature ) throws ActivationException
  {
    LicenseCache cache = LicenseCache.getInstance();
    FeatureEntry entry = new FeatureEntry( feature );
    long value = cache.getFeatureUsage( feature );
    entry.setValue( value );
    long limit = cache.getFeatureValue( feature );
    entry.setLimit( limit );
    return entry;
  }

  public static FeatureEntry loadValue( long feature ) throws ActivationException
  {
    FeatureEntry entry = new FeatureEntry( feature );
    LicenseCache cache = LicenseCache.getInstance();
    // The limit is never set here, so it keeps the long default of zero.
    entry.setValue( CDP3Feature.valueOf( cache.isFeatureEnabled( feature ) ) );
    return entry;
  }

}
