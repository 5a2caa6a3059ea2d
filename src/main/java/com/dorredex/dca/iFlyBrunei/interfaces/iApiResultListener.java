package com.dorredex.dca.iFlyBrunei.interfaces;

import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import org.json.JSONArray;

/**
 * callType tells a listener that is shared by several tasks which request produced jArr.
 */
public interface iApiResultListener {
	/**
	 * OnApiResult 
	 * Web API result callback function
	 * @param calltype
	 * @param jArr
	 */
	public void OnApiResult(iBegawanConstants.WebApiCallTypes calltype, JSONArray jArr);
}
