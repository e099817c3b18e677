package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.CDP3Feature;
import com.dalralin.util.CDP3PooledFeatureList;

import java.io.IOException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.HashMap;

/**
 * See which features you are currently licensed for.
 */
public class FeatureLicenseChecker extends LicenseCheck
{
	private final HashMap<Long, CDP3Feature> featureMap = new HashMap<Long, CDP3Feature>();
	private boolean featuresLoaded = false;
	private String errorMessage = null;
	public static boolean checksDisabled = false;

	public FeatureLicenseChecker(LicenseContext ctx)
	{
		super(ctx);
	}

	@Override
	protected boolean checkLicense()
	{
		return this.getContext().isFeatureB();
	}

	/**
	 * Returns the number of features loaded the last time {@link
	 * #updateFeatures(CDP3PooledFeatureList)} executed.
	 */
	public int featureCount()
	{
		return this.featureMap.size();
	}

	/**
	 * Build a list of features that are currently loaded by this checker.
	 *
	 * @return a {@link CDP3PooledFeatureList} instance.
	 */
	public CDP3PooledFeatureList buildFeatureList()
	{
		CDP3PooledFeatureList list = new CDP3PooledFeatureList();

		for (Long key : this.featureMap.keySet())
		{
			list.addFeature(this.featureMap.get(key));
		}

		return list;
	}

	/**
	 * Fetch updated license information from the RPC service.
	 *
	 * @return SUCCESS if the license was located successfully.
	 */
	public LicenseStatus checkStatus()
	{
		LicenseStatus status = LicenseStatus.RPC_ERROR;

		CDP3PooledFeatureList featureList = null;

		try
		{
			featureList = fetchFeatureList();
		}
		catch (Exception ex)
		{
			if (containsError(LicenseActivator.rootCauseMessage(ex), featureErrorCode))
				status = LicenseStatus.LICENSE_ERROR;
			log.error(ex, strings[4]);
		}

		if (featureList != null)
		{
			if (featureList.isStatusOk())
			{
				updateFeatures(featureList);
				return LicenseStatus.SUCCESS;
			}
			else
			{
				log.debug(featureList.getErrMsg());
				status = LicenseStatus.LICENSE_ERROR;
			}
		}

		return status;
	}

	public CDP3PooledFeatureList fetchFeatureList() throws ServerException, SafeException, SafeException2, ActivationException
	{
		return LicenseManager.getInstance().activate().getFeatureList(
			this.getContext().getUuid().toString(),
			this.getHostId(),
			this.loadPublicKey());
	}

	public void updateFeatures(CDP3PooledFeatureList featureList)
	{
		synchronized (this.featureMap)
		{
			this.featureMap.clear();

			if (featureList.isStatusOk())
			{
				for (CDP3Feature eachFeature : featureList.getFeatureList())
				{
					this.featureMap.put(eachFeature.getFeature(), eachFeature);
				}
				this.featuresLoaded = true;

			}
			else
			{
				this.errorMessage = featureList.getErrMsg();
				this.featuresLoaded = false;
				errorLogger.error(this.errorMessage);
			}
		}
	}

	public void returnFeatures2(CDP3PooledFeatureList returnFeatureList) throws ActivationException
	{
		try
		{
			CDP3PooledFeatureList newFeatures =
			LicenseManager.getInstance().activate().returnFeatures(
				this.getContext().getUuid().toString(),
				returnFeatureList);

			this.updateFeatures(newFeatures);
		}
		catch (ServerException e)
		{
			e.printStackTrace();
		}
		catch (SafeException2 rub)
		{
			rub.printStackTrace();
		}
	}

	private PublicKey loadPublicKey() throws ActivationException
	{
		KeyPair keyPair = null;
		try
		{
			keyPair = RsaKeys.loadKeyPairFromProperty();
			return keyPair.getPublic();
		}
		catch (Exception ioe)
		{
			throw new ActivationException(strings[0] + Long.toHexString(3974881763L).toUpperCase() + strings[1]);
		}
	}

	private String getHostId() throws ActivationException
	{
		String hostId = null;
		try
		{
			hostId = MachineId.getMachineId();
		}
		catch (IOException ioe)
		{
			throw new ActivationException(strings[3] + Long.toHexString(3974881762L).toUpperCase() + strings[2]);
		}
		return hostId;
	}

	/**
	 * Return the specified feature straight from the feature list, or
	 * {@code null} if it is not loaded.
	 */
	public CDP3Feature getFeature(long feature)
	{
		synchronized (this.featureMap)
		{
			return this.featureMap.get(feature);
		}
	}

	/**
	 * Returns {@code true} if feature checking is disabled or the features
	 * were loaded successfully.
	 */
	public boolean isLicensed()
	{
		boolean checkEnabled = this.getContext().isFeatureB();
		if (RsaKeys.debugFlag != 0)
		{
			return checkEnabled;
		}

		return !checkEnabled || this.featuresLoaded;
	}

	/**
	 * Returns the last known error message. Applicable only when an error has
	 * occurred.
	 */
	public String getErrorMessage()
	{
		return errorMessage;
	}
	
	private static final String[] strings;
	static 
	{ 
		String[] decoded = new String[5]; 
		for (int index = 0; index < decoded.length; index++)
		{
			char[] block0 = "".toCharArray();
			for (int i = 0; i < block0.length; i++)
			{
				block0[i] = (char) (block0[i] ^ "ZY^;l".charAt(i % 5));
			}
			decoded[index] = new String(block0).intern();
		}
		strings = decoded;
	}
}
