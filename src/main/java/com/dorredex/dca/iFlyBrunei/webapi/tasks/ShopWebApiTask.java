/*
 * Fetches the shop list, replaces all stored shops with it and then hands the raw result to the
 * caller's listener. Construction starts the request at once; OnApiResult does the parsing when
 * the response arrives.
 */
package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import android.text.Html;

import com.dorredex.dca.iFlyBrunei.handlers.ShopDineDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopWebApiTask extends WebApiBaseTask implements iApiResultListener {
    iApiResultListener mListener = null;

    public ShopWebApiTask(iApiResultListener listener) {
        super.setApiURL(iBegawanConstants.SHOPS_URL);
        super.setCallType(iBegawanConstants.WebApiCallTypes.Shops);
        super.setApiResultListener(this);

        mListener = listener;
        super.execute();
    }

    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonArray) {
	   
        // A null result leaves the stored shops as they were.
        if (jsonArray != null) {
            try {
                // Delete Shops
                ShopDineDatabaseHelper.clearShops();

			    // Shops were cleared just above, so an exception on any entry leaves only the
			    // earlier ones stored.
			    for (int i = 0; i < jsonArray.length(); i++) {
			        JSONObject shopDetailJson = (JSONObject)jsonArray.get(i);

			        String shopId =  shopDetailJson.getString("ShopId");
                    String cultureId =  shopDetailJson.getString("CultureId");
                    String locationTypeId =  shopDetailJson.getString("LocationTypeId");
                    String shopTypeId =  shopDetailJson.getString("ShopTypeId");
                    String image =  shopDetailJson.getString("Image");
                    String unit =  shopDetailJson.getString("Unit");
                    String contact =  shopDetailJson.getString("Contact");
                    String shopUrl =  shopDetailJson.getString("Url");
                    String shopName =  shopDetailJson.getString("Name");
                    // Html.fromHtml turns the HTML description into styled text and toString keeps
                    // only its characters, so markup is not stored.
                    String shopDescription = Html.fromHtml(shopDetailJson.getString("Description")).toString();
                    String mapName =  shopDetailJson.getString("MapName");

                    // Add Shop
                    ShopDineDatabaseHelper.addShop(shopId, cultureId, locationTypeId, shopTypeId, image, unit, contact, shopUrl, shopName, shopDescription, mapName);
			    }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        // Runs whether or not parsing succeeded.
        mListener.OnApiResult(callType, jsonArray);
    }
}
