// Stand-in for Options of ZK Charts, which no registry serves: the global settings of a chart.
package org.zkoss.chart;

public class Options {
	public static class Global {
		private boolean useUTC = true;

		/**
		 * Whether date axes show UTC (the default) or the server's time zone.
		 */
		public void setUseUTC(boolean useUTC) {
			this.useUTC = useUTC;
		}

		public boolean isUseUTC() {
			return useUTC;
		}
	}

	private final Global global = new Global();

	public Global getGlobal() {
		return global;
	}
}
