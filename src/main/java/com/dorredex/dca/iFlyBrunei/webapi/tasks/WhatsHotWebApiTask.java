package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

/**
 * Fetches the what's hot items; they are not stored, the array goes straight to the listener.
 */
public class WhatsHotWebApiTask extends WebApiBaseTask {

    public WhatsHotWebApiTask(iApiResultListener listener) {
        super.setApiURL(iBegawanConstants.WHATS_HOT_URL);
        super.setCallType(iBegawanConstants.WebApiCallTypes.WhatsHot);
        super.setApiResultListener(listener);
        super.execute();
    }
}
