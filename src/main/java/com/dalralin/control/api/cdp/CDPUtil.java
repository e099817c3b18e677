/*
 * Converts DAO CDP objects and cache entries into API CDP values. The single-object translate
 * copies each field and maps the OS and product enums through the nested lookup methods. It takes
 * the status from CDPCache, keyed by the DAO id, instead of from the DAO object. The list overload
 * applies that single-object translate to each element in order.
 */
package com.dalralin.control.api.cdp;

import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.Status;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.dao.hibernate.entity.OSType;

import java.util.ArrayList;
import java.util.List;

public class CDPUtil {
	public static CDP translate(com.dalralin.control.dao.pojo.CDP cdp) {
		if(cdp == null) return null;
		CDP result = new CDP();
		result.setId(APIUtil.translateUUID(cdp.getId()));
		result.setName(cdp.getName());
		result.setIpHost(cdp.getIpHost());
		result.setDescription(cdp.getDescription());
		result.setWebPort(cdp.getWebPort());
		result.setWebSSLPort(cdp.getWebSSLPort());
		result.setApiPort(cdp.getApiPort());
		result.setApiSSLPort(cdp.getApiSSLPort());
		result.setIsSSL(cdp.getIsSSL());
		result.setOsType(translate(cdp.getOsType()));
		result.setProductType(translate(cdp.getProductType()));
		result.setProductVersion(cdp.getProductVersion());
		result.setLicenseValid(cdp.getLicenseValid());
		result.setEnabled(cdp.isEnabled());
		result.setLicenseType(cdp.getLicenseType());
		result.setLicenseExpires(cdp.getLicenseExpires());
		result.setMysqlDriverLoaded(cdp.getMysqlDriverLoaded());
		// A CDP with no cache entry gets UNKNOWN, while a cache entry whose status is null yields
		// a null status.
		result.setStatus(translate(CDPCache.read(cdp.getId())));
		return result;
	}
	
	
	public static CDP.OSType translate(OSType osType) {
		return CDP.OSType.fromOSType(osType);
	}
	
	public static CDP.CDPProductType translate(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType productType) {
		return CDP.CDPProductType.fromCDPProductType(productType);
	}
	
	/**
	 * A null input list returns an empty list, never null. A null element becomes a null entry,
	 * since the single-object translate returns null for it.
	 */
	public static List<CDP> translate(List<com.dalralin.control.dao.pojo.CDP> cdps) {
		List<CDP> results = new ArrayList<CDP>();
		if(cdps == null) return results;
		for(com.dalralin.control.dao.pojo.CDP cdp : cdps) {
			results.add(translate(cdp));
		}
		return results;
	}
	
	public static Status translate(CDPCachePOJO cachePojo) {
		if(cachePojo == null ) return Status.UNKNOWN;
		return translate(cachePojo.getStatus());
	}
	
	/**
	 * OK, WARNING and ERROR map by name; any other cache constant becomes UNKNOWN. A null argument
	 * stays null, unlike the cache-entry overload, which turns a missing entry into UNKNOWN.
	 */
	public static Status translate(com.dalralin.control.cache.Status cache) {
		if(cache == null) return null;
		switch(cache) {
			case OK:return Status.OK;
			case WARNING:return Status.WARNING;
			case ERROR: return Status.ERROR;
			default:return Status.UNKNOWN;
		}
	}
}
