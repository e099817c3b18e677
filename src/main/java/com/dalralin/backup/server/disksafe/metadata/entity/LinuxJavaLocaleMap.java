/*
 * Maps a Linux locale string to a Java charset name. A static table pairs three kinds of key with
 * Java charset names: bare locale names, locale names with a codeset suffix or "@" modifier, and
 * bare codeset names. find first returns "UTF8" for null or for any input that mentions UTF-8.
 * Otherwise it scans every table key and returns the value of the longest key found anywhere
 * inside the input, or null when no key is contained in it. The table is filled once, when the
 * class is initialized, and find only reads it.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All state and behaviour are static, so callers use find directly without an instance.
 */
public class LinuxJavaLocaleMap {

	/**
	 * Filled by an anonymous HashMap subclass's instance initializer, which is why it declares a
	 * serialVersionUID. Keys are matched as substrings of the input, not as exact lookups, so
	 * entry order here does not matter except for equal-length ties, which find resolves by
	 * HashMap iteration order.
	 */
	private static final HashMap<String, String> LINUX_TO_JAVA_LOCALES = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;

		{
			put("aa_DJ", "ISO8859_1");
			put("af_ZA", "ISO8859_1");
			put("an_ES", "ISO8859_15");
			put("ar_AE", "ISO8859_6");
			put("ar_BH", "ISO8859_6");
			put("ar_DZ", "ISO8859_6");
			put("ar_EG", "ISO8859_6");
			put("ar_IQ", "ISO8859_6");
			put("ar_JO", "ISO8859_6");
			put("ar_KW", "ISO8859_6");
			put("ar_LB", "ISO8859_6");
			put("ar_LY", "ISO8859_6");
			put("ar_MA", "ISO8859_6");
			put("ar_OM", "ISO8859_6");
			put("ar_QA", "ISO8859_6");
			put("ar_SA", "ISO8859_6");
			put("ar_SD", "ISO8859_6");
			put("ar_SY", "ISO8859_6");
			put("ar_TN", "ISO8859_6");
			put("ar_YE", "ISO8859_6");
			put("ast_ES", "ISO8859_15");
			put("be_BY", "CP1251");
			put("bg_BG", "CP1251");
			put("br_FR", "ISO8859_1");
			// Modifier variants are longer than their base key, so they win when both are
			// contained: "fr_FR@euro" contains "fr_FR" (5 chars) and "fr_FR@euro" (10 chars),
			// giving ISO8859_15 rather than ISO8859_1.
			put("br_FR@euro", "ISO8859_15");
			put("bs_BA", "ISO8859_2");
			put("ca_AD", "ISO8859_15");
			put("ca_ES", "ISO8859_1");
			put("ca_ES@euro", "ISO8859_15");
			put("ca_ES@valencia", "ISO8859_15");
			put("ca_FR", "ISO8859_15");
			put("ca_IT", "ISO8859_15");
			put("cs_CZ", "ISO8859_2");
			put("cy_GB", "ISO8859_14");
			put("da_DK", "ISO8859_1");
			// A codeset-suffixed key overrides the plain locale key, e.g. "da_DK.ISO-8859-15" (17
			// chars) beats "da_DK" (5) and the bare "ISO-8859-15" (11).
			put("da_DK.ISO-8859-15", "ISO8859_15");
			put("de_AT", "ISO8859_1");
			put("de_AT@euro", "ISO8859_15");
			put("de_BE", "ISO8859_1");
			put("de_BE@euro", "ISO8859_15");
			put("de_CH", "ISO8859_1");
			put("de_DE", "ISO8859_1");
			put("de_DE@euro", "ISO8859_15");
			put("de_LU", "ISO8859_1");
			put("de_LU@euro", "ISO8859_15");
			put("el_GR", "ISO8859_7");
			put("el_CY", "ISO8859_7");
			put("en_AU", "ISO8859_1");
			put("en_BW", "ISO8859_1");
			put("en_CA", "ISO8859_1");
			put("en_DK.ISO-8859-15", "ISO8859_15");
			put("en_DK", "ISO8859_1");
			put("en_GB", "ISO8859_1");
			put("en_GB.ISO-8859-15", "ISO8859_15");
			put("en_HK", "ISO8859_1");
			put("en_IE", "ISO8859_1");
			put("en_IE@euro", "ISO8859_15");
			put("en_NZ", "ISO8859_1");
			put("en_PH", "ISO8859_1");
			put("en_SG", "ISO8859_1");
			put("en_US", "ISO8859_1");
			put("en_US.ISO-8859-15", "ISO8859_15");
			put("en_ZA", "ISO8859_1");
			put("en_ZW", "ISO8859_1");
			// A two-letter key matches any input containing those two letters, so any input
			// containing "eo" with no longer contained key resolves to ISO8859_3.
			put("eo", "ISO8859_3");
			put("es_AR", "ISO8859_1");
			put("es_BO", "ISO8859_1");
			put("es_CL", "ISO8859_1");
			put("es_CO", "ISO8859_1");
			put("es_CR", "ISO8859_1");
			put("es_DO", "ISO8859_1");
			put("es_EC", "ISO8859_1");
			put("es_ES", "ISO8859_1");
			put("es_ES@euro", "ISO8859_15");
			put("es_GT", "ISO8859_1");
			put("es_HN", "ISO8859_1");
			put("es_MX", "ISO8859_1");
			put("es_NI", "ISO8859_1");
			put("es_PA", "ISO8859_1");
			put("es_PE", "ISO8859_1");
			put("es_PR", "ISO8859_1");
			put("es_PY", "ISO8859_1");
			put("es_SV", "ISO8859_1");
			put("es_US", "ISO8859_1");
			put("es_UY", "ISO8859_1");
			put("es_VE", "ISO8859_1");
			put("et_EE", "ISO8859_1");
			put("et_EE.ISO-8859-15", "ISO8859_15");
			put("eu_ES", "ISO8859_1");
			put("eu_ES@euro", "ISO8859_15");
			put("eu_FR", "ISO8859_1");
			put("eu_FR@euro", "ISO8859_15");
			put("fi_FI", "ISO8859_1");
			put("fi_FI@euro", "ISO8859_15");
			put("fo_FO", "ISO8859_1");
			put("fr_BE", "ISO8859_1");
			put("fr_BE@euro", "ISO8859_15");
			put("fr_CA", "ISO8859_1");
			put("fr_CH", "ISO8859_1");
			put("fr_FR", "ISO8859_1");
			put("fr_FR@euro", "ISO8859_15");
			put("fr_LU", "ISO8859_1");
			put("fr_LU@euro", "ISO8859_15");
			put("ga_IE", "ISO8859_1");
			put("ga_IE@euro", "ISO8859_15");
			put("gd_GB", "ISO8859_15");
			put("gl_ES", "ISO8859_1");
			put("gl_ES@euro", "ISO8859_15");
			put("gv_GB", "ISO8859_1");
			put("he_IL", "ISO8859_8");
			put("hr_HR", "ISO8859_2");
			put("hsb_DE", "ISO8859_2");
			put("hu_HU", "ISO8859_2");
			put("id_ID", "ISO8859_1");
			put("is_IS", "ISO8859_1");
			put("it_CH", "ISO8859_1");
			put("it_IT", "ISO8859_1");
			put("it_IT@euro", "ISO8859_15");
			put("iw_IL", "ISO8859_8");
			put("ja_JP.EUC-JP", "EUC_JP");
			put("kl_GL", "ISO8859_1");
			put("ko_KR.EUC-KR", "EUC_KR");
			put("ku_TR", "ISO8859_9");
			put("kw_GB", "ISO8859_1");
			put("lg_UG", "ISO8859_10");
			put("lt_LT", "ISO8859_13");
			put("lv_LV", "ISO8859_13");
			put("mg_MG", "ISO8859_15");
			put("mi_NZ", "ISO8859_13");
			put("mk_MK", "ISO8859_5");
			put("ms_MY", "ISO8859_1");
			put("mt_MT", "ISO8859_3");
			put("nb_NO", "ISO8859_1");
			put("nl_BE", "ISO8859_1");
			put("nl_BE@euro", "ISO8859_15");
			put("nl_NL", "ISO8859_1");
			put("nl_NL@euro", "ISO8859_15");
			put("nn_NO", "ISO8859_1");
			put("oc_FR", "ISO8859_1");
			put("om_KE", "ISO8859_1");
			put("pl_PL", "ISO8859_2");
			put("pt_BR", "ISO8859_1");
			put("pt_PT", "ISO8859_1");
			put("pt_PT@euro", "ISO8859_15");
			put("ro_RO", "ISO8859_2");
			// "ru_RU.KOI8-R" contains "ru_RU" (5), "KOI8-R" (6) and "ru_RU.KOI8-R" (12), so it
			// resolves to KOI8_R; plain "ru_RU" matches only the 5-char key and gets ISO8859_5.
			put("ru_RU.KOI8-R", "KOI8_R");
			put("ru_RU", "ISO8859_5");
			put("ru_RU.CP1251", "CP1251");
			put("ru_UA", "KOI8_U");
			put("sk_SK", "ISO8859_2");
			put("sl_SI", "ISO8859_2");
			put("so_DJ", "ISO8859_1");
			put("so_KE", "ISO8859_1");
			put("so_SO", "ISO8859_1");
			put("sq_AL", "ISO8859_1");
			put("st_ZA", "ISO8859_1");
			put("sv_FI", "ISO8859_1");
			put("sv_FI@euro", "ISO8859_15");
			put("sv_SE", "ISO8859_1");
			put("sv_SE.ISO-8859-15", "ISO8859_15");
			put("th_TH", "TIS620");
			put("tl_PH", "ISO8859_1");
			put("tr_CY", "ISO8859_9");
			put("tr_TR", "ISO8859_9");
			put("uk_UA", "KOI8_U");
			put("uz_UZ", "ISO8859_1");
			put("wa_BE", "ISO8859_1");
			put("wa_BE@euro", "ISO8859_15");
			put("xh_ZA", "ISO8859_1");
			put("yi_US", "CP1255");
			put("zh_CN.GB18030", "GB18030");
			put("zh_CN.GBK", "GBK");
			// "zh_CN.GBK" contains both "zh_CN" and "zh_CN.GBK"; the longer key wins and gives
			// GBK, while plain "zh_CN" falls back to EUC_CN.
			put("zh_CN", "EUC_CN");
			put("zh_HK", "Big5_HKSCS");
			put("zh_SG.GBK", "GBK");
			put("zh_SG", "EUC_CN");
			put("zh_TW", "Big5");
			put("zh_TW.EUC-TW", "EUC_TW");
			put("zu_ZA", "ISO8859_1");

			// Locales mapped to UTF-8
			put("aa_ER", "UTF8");
			// These entries matter only for inputs with no "utf-8" or "utf8" text, e.g. a bare
			// "hi_IN" still resolves to UTF8 through the table scan.
			put("aa_ER@saaho", "UTF8");
			put("aa_ET", "UTF8");
			put("am_ET", "UTF8");
			put("ar_IN", "UTF8");
			put("be_BY@latin", "UTF8");
			put("ber_DZ", "UTF8");
			put("ber_MA", "UTF8");
			put("bn_BD", "UTF8");
			put("bn_IN", "UTF8");
			put("byn_ER", "UTF8");
			put("ca_ES.UTF8@valencia", "UTF8");
			put("crh_UA", "UTF8");
			put("csb_PL", "UTF8");
			put("dz_BT", "UTF8");
			put("en_IN", "UTF8");
			put("en_NG", "UTF8");
			put("fa_IR", "UTF8");
			put("fil_PH", "UTF8");
			put("fur_IT", "UTF8");
			put("fy_NL", "UTF8");
			put("fy_DE", "UTF8");
			put("gez_ER", "UTF8");
			put("gez_ER@abegede", "UTF8");
			put("gez_ET", "UTF8");
			put("gez_ET@abegede", "UTF8");
			put("gu_IN", "UTF8");
			put("ha_NG", "UTF8");
			put("hi_IN", "UTF8");
			put("hy_AM", "UTF8");
			put("ia", "UTF8");
			put("ig_NG", "UTF8");
			put("ik_CA", "UTF8");
			put("iu_CA", "UTF8");
			put("km_KH", "UTF8");
			put("kn_IN", "UTF8");
			put("ks_IN", "UTF8");
			put("ky_KG", "UTF8");
			put("li_BE", "UTF8");
			put("li_NL", "UTF8");
			put("lo_LA", "UTF8");
			put("mai_IN", "UTF8");
			put("ml_IN", "UTF8");
			put("mn_MN", "UTF8");
			put("mr_IN", "UTF8");
			put("nds_DE", "UTF8");
			put("nds_NL", "UTF8");
			put("ne_NP", "UTF8");
			put("nr_ZA", "UTF8");
			put("nso_ZA", "UTF8");
			put("om_ET", "UTF8");
			put("or_IN", "UTF8");
			put("pa_IN", "UTF8");
			put("pa_PK", "UTF8");
			put("pap_AN", "UTF8");
			put("rw_RW", "UTF8");
			put("sa_IN", "UTF8");
			put("sc_IT", "UTF8");
			put("se_NO", "UTF8");
			put("si_LK", "UTF8");
			put("sid_ET", "UTF8");
			put("so_ET", "UTF8");
			put("sr_ME", "UTF8");
			put("sr_RS", "UTF8");
			put("sr_RS@latin", "UTF8");
			put("ss_ZA", "UTF8");
			put("ta_IN", "UTF8");
			put("te_IN", "UTF8");
			put("ti_ER", "UTF8");
			put("ti_ET", "UTF8");
			put("tig_ER", "UTF8");
			put("tk_TM", "UTF8");
			put("tn_ZA", "UTF8");
			put("ts_ZA", "UTF8");
			put("ug_CN", "UTF8");
			put("ur_PK", "UTF8");
			put("uz_UZ@cyrillic", "UTF8");
			put("ve_ZA", "UTF8");
			put("vi_VN", "UTF8");
			put("wo_SN", "UTF8");
			put("yo_NG", "UTF8");

			// charset lookups
			put("BIG5", "BIG5");
			// Bare codeset keys let an input whose language and territory pair is absent still
			// resolve by its suffix, e.g. "xx_YY.ISO-8859-2" contains only "ISO-8859-2" and gives
			// ISO8859_2.
			put("BIG5-HKSCS", "Big5_HKSCS");
			put("CP1251", "CP1251");
			put("CP1255", "CP1255");
			put("EUC-JP", "EUC_JP");
			put("EUC-KR", "EUC_KR");
			put("EUC-TW", "EUC_TW");
			put("GB18030", "GB18030");
			put("GB2312", "GB2312");
			put("GBK", "GBK");
			put("ISO-8859-1", "ISO8859_1");
			put("ISO-8859-10", "ISO8859_10");
			put("ISO-8859-13", "ISO8859_13");
			put("ISO-8859-14", "ISO8859_14");
			put("ISO-8859-15", "ISO8859_15");
			put("ISO-8859-2", "ISO8859_2");
			put("ISO-8859-3", "ISO8859_3");
			put("ISO-8859-5", "ISO8859_5");
			put("ISO-8859-6", "ISO8859_6");
			put("ISO-8859-7", "ISO8859_7");
			put("ISO-8859-8", "ISO8859_8");
			put("ISO-8859-9", "ISO8859_9");
			put("KOI8-R", "KOI8_R");
			put("KOI8-T", "KOI8_T");
			put("KOI8-U", "KOI8_U");
			put("TIS-620", "TIS620");
			put("UTF-8", "UTF8");

		}
	};

	@SuppressWarnings("rawtypes")
	public static String find(String locale) {
		if (locale == null) {
			// A null locale is treated as UTF-8 rather than as unknown.
			return "UTF8";
		}
		// Both spellings are checked after lowercasing, so "en_US.UTF-8", "en_US.utf8" and
		// "EN_US.Utf-8" all return UTF8 before the table is consulted. The table scan below is
		// case-sensitive.
		if (locale.toLowerCase().contains("utf-8")) {
			return "UTF8";
		}
		if (locale.toLowerCase().contains("utf8")) {
			return "UTF8";
		}
		// charset stays null unless some key is contained in the input. Starting longestMatch at 0
		// lets any contained non-empty key win the first comparison.
		String charset = null;
		int longestMatch = 0;
		Iterator it = LINUX_TO_JAVA_LOCALES.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			String charsetCandidate = (String) pairs.getValue();
			String localCandidate = (String) pairs.getKey();
			int localCandaiteLength;
			// The length is only computed and compared when the key is contained. The strict
			// greater-than keeps the first of two equal-length matches, so which one wins depends
			// on HashMap iteration order.
			if (locale.contains(localCandidate)
					&& (localCandaiteLength = localCandidate.length()) > longestMatch) {
				charset = charsetCandidate;
				longestMatch = localCandaiteLength;
			}
		}
		// Returns null when no key is contained in the input, e.g. "POSIX" contains no key and
		// yields null, so callers must handle a null result.
		return charset;
	}
}
