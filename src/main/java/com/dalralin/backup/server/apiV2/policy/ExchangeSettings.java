/*
 * Carries the Exchange settings of a policy as a JAXB root bean: whether all instances are
 * protected, how often to verify, and an integer frequency value. ExchangeVerificationFrequency
 * wraps the task-level ExchangeVerifyFrequency constants and converts back from their text.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ExchangeSettings {
	
	@XmlEnum
	public static enum ExchangeVerificationFrequency{
		NEVER_VERIFY(ExchangeVerifyFrequency.NEVER_VERIFY),
		ALWAYS_VERIFY(ExchangeVerifyFrequency.ALWAYS_VERIFY),
		AFTER_EVERY_X_SUCCESSFUL_BACKUP(ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP);
		
		private ExchangeVerifyFrequency exchangeVerifyFrequency;
		
		private ExchangeVerificationFrequency(ExchangeVerifyFrequency exchangeVerifyFrequency) {
			this.exchangeVerifyFrequency = exchangeVerifyFrequency;
		}
		
		public ExchangeVerifyFrequency getAttributeType(){
			return this.exchangeVerifyFrequency;
		}
		
		/**
		 * Unlike the data-key lookups in the other policy classes, this compares the wrapped
		 * ExchangeVerifyFrequency's toString() text with the argument; the first equal one wins,
		 * and no match returns null.
		 */
		public static ExchangeVerificationFrequency getByDataKey(String dataKey){
			for(ExchangeVerificationFrequency exchangeVerificationFrequency : values()){
				if(exchangeVerificationFrequency.getAttributeType().toString().equals(dataKey)){
					return exchangeVerificationFrequency;
				}
			}
			return null;
		}
	}
	
	/**
	 * All three fields are wrappers with no initial value, so each reads null until its setter
	 * runs.
	 */
	protected Boolean protectALLInstances;
	protected ExchangeVerificationFrequency exchangeVerificationFrequency;
	protected Integer exchangeFrequencyValue;
	
	public void setProtectALLInstances(Boolean protectALLInstances) {
		this.protectALLInstances = protectALLInstances;
	}
	public Boolean getProtectALLInstances() {
		return protectALLInstances;
	}
	public void setExchangeVerificationFrequency(
			ExchangeVerificationFrequency exchangeVerificationFrequency) {
		this.exchangeVerificationFrequency = exchangeVerificationFrequency;
	}
	public ExchangeVerificationFrequency getExchangeVerificationFrequency() {
		return exchangeVerificationFrequency;
	}
	public void setExchangeFrequencyValue(Integer exchangeFrequencyValue) {
		this.exchangeFrequencyValue = exchangeFrequencyValue;
	}
	public Integer getExchangeFrequencyValue() {
		return exchangeFrequencyValue;
	}
}
