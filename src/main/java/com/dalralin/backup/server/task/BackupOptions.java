/*
 * Stores a set of backup options as one int, one bit per option. Options supplies each flag's bit,
 * and getBitmask(Collection) ORs a collection into one int. Instances add or clear bits on
 * backupOptionBitmask, and the static has* checks test single bits of any int.
 */
package com.dalralin.backup.server.task;

import java.util.Collection;

public class BackupOptions {

	public enum Options {

		/**
		 * Each value is a distinct power of two, so OR-ing flags never collides; for example,
		 * BACKUP_ALL_EXCHANGE_INSTANCES plus TRUNCATE_EXCHANGE_LOGS gives 2|8 = 10.
		 */
		BACKUP_ALL_SQLSERVER_DATABASES(1), BACKUP_ALL_EXCHANGE_INSTANCES(2), VERIFY_ALL_EXCHANGE_INSTANCES(4), TRUNCATE_EXCHANGE_LOGS(8), BACKUP_HYPER_V(16);

		private int bitmask;


		Options(int bitmask) {

			this.bitmask = bitmask;
		}

		public int getBitmask() {

			return (bitmask);
		}

		/**
		 * Duplicates have no effect because OR is idempotent, and an empty collection yields 0.
		 */
		public static int getBitmask(Collection<Options> options) {

			int result = 0;
			for (Options p : options) {
				result |= p.getBitmask();
			}
			return (result);
		}
	}

	protected int backupOptionBitmask = 0;


	public int getBackupOptionBitmask() {

		return (backupOptionBitmask);
	}

	public void setBackupOptionBitmask(int backupOptionBitmask) {

		this.backupOptionBitmask = backupOptionBitmask;
	}

	public void addOption(Options p) {

		backupOptionBitmask |= p.getBitmask();
	}

	/**
	 * Clears the option's bit and reports whether it had been set; for example, from 10, removing
	 * BACKUP_ALL_EXCHANGE_INSTANCES leaves 8 and returns true, and a second removal returns false.
	 */
	public boolean removePermission(Options p) {

		int bitmaskTemp = backupOptionBitmask;
		backupOptionBitmask &= ~p.getBitmask();
		return (bitmaskTemp != backupOptionBitmask);
	}

	/**
	 * These checks take any bitmask, such as a stored value, rather than reading this instance's
	 * field.
	 */
	public static boolean hasBackupAllExchange(int bitmask) {

		return ((bitmask & Options.BACKUP_ALL_EXCHANGE_INSTANCES.getBitmask()) != 0);
	}

	public static boolean hasBackupAllSQLServer(int bitmask) {

		return ((bitmask & Options.BACKUP_ALL_SQLSERVER_DATABASES.getBitmask()) != 0);
	}

	public static boolean hasVerifyAllExchange(int bitmask) {

		return ((bitmask & Options.VERIFY_ALL_EXCHANGE_INSTANCES.getBitmask()) != 0);
	}

	public static boolean hasBackupHyperV(int bitmask) {

		return ((bitmask & Options.BACKUP_HYPER_V.getBitmask()) != 0);
	}

}
