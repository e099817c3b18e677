package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.key.Activation;

import java.security.PublicKey;

public class ActivationReporter extends LicenseCheck {
	
	private static String lastReport = "";
    public static int sharedCounter = 0;
    private static final String exceptionClassSuffix;
    
    static {
		char chars[] = "".toCharArray();
		int i = chars.length;
		for(int j = 0; i > j; j++) {
			char ach[] = chars;
			int k = j;
			int l = ach[k];
			int i1;
			switch(j % 5){
				case 0:
					i1 = 10;
					break;
				case 1:
					i1 = 37;
					break;
				case 2:
					i1 = 104;
					break;
				case 3:
					i1 = 103;
					break;
				
				default:
					i1 = 44;
					break;
			}
			ach[k] = (char)(l ^ i1);
		}
		
		String s = (new String(chars)).intern();

		exceptionClassSuffix = s;	
	}
	
	public ActivationReporter(LicenseContext context) {
		super(context);
	}

    public static String getLastReport() {
        return lastReport;
    }
    
    public void reportSbmInfo(String sbmVersionNumber, String dateTimeString) {
		lastReport = "";
		UUID myUuid = getContext().getUuid();
		try {
			LicenseManager.getInstance().activate();
			Activation localBackup = LicenseManager.getInstance().activate();
			String myHostId = MachineId.getMachineId();
			PublicKey clientPublicKey = RsaKeys.loadKeyPairFromProperty().getPublic();
			localBackup.reportSBMInfo(myUuid.toString(), myHostId, clientPublicKey, sbmVersionNumber, dateTimeString);
		} catch (ActivationException ae) {
		} catch (ServerException e) {
		} catch (SafeException se) {
		} catch (Exception e) {
		}
    }

	
	/**
	 * Walks the cause chain of the passed-in throwable to the first throwable whose
	 * class name ends with the expected suffix and returns its localized message.
	 * Returns an empty string if there is no such throwable.
	 * @return the localized message
	 */
	public static String getRootCauseMessage(Throwable t) {
		String l_str = "";
		if (t==null)
			return l_str;
		Throwable cause = t;
		while(cause != null ) {
			String thisClassName = cause.getClass().getName();
			if(thisClassName.endsWith(exceptionClassSuffix)) {
				break;
			}
			cause = cause.getCause();
		}
		if(cause != null) {
			l_str = cause.getLocalizedMessage();
		}
		return l_str;
	}
	
	@Override
	protected boolean isAvailable() {
		// can always try to call this service
		return true;
	}
}
