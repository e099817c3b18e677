package com.dalralin.backup.server.apiV2.policy;

import java.util.List;

/**
 * MS SQL Server settings
 */
public class SQLServerSettings {
		/**
		 * Determines whether all instances should be protected
		 */
		protected Boolean protectALLInstances;
		/**
		 * A list of instances to include in the protection process.
		 */
		protected List<String> includeInstanceList;

		/**
		 * Set protectALLInstances
		 */
		public void setProtectALLInstances(Boolean bit) {
				this.protectALLInstances = bit;
		}

		/**
		 * Boxed, so this returns null until a value is set; callers must not unbox it without
		 * checking.
		 */
		public Boolean getProtectALLInstances() {
				return this.protectALLInstances;
		}

		/**
		 * Set the list of instances to protect
		 */
		public void setIncludeInstanceList(List<String> list) {
				// The caller's list is kept by reference, not copied.
				this.includeInstanceList = list;
		}

		/**
		 * Get a list of instances to protect
		 */
		public List<String> getIncludeInstanceList() {
				return this.includeInstanceList;
		}
}
