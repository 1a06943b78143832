/*
 * Runs on the IntentService worker thread: it posts the supplier id from Tags to the countries
 * endpoint, turns each entry of the answer's data array into a map of country_id, iso2_code,
 * iso3_code and name, and hands the whole list to DBService.insertCountryNew in one call.
 */
package com.rennovio.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.CountryInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.network.HttpConnector;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the seller's countries and stores them in the local country table, which the address
 * form's country picker lists. On failure the table stays as it is.
 */
public class FetchCountryData extends IntentService {

    public FetchCountryData() {
        super("FetchCountryData");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            JSONObject response = HttpConnector.getJSONObject(AllURL.NEW_CRM1_URL + Tags.GetCountriesWebservice,
                    new RequestFactory().getFinalRequestObject(new CountryInfo(Tags.SUPPLIER_ID)));
            // Only status "1" writes anything; optString yields an empty string when status is
            // absent, which falls through without touching the table.
            if (response.optString("status").equalsIgnoreCase("1")) {
                JSONArray countryList = response.getJSONArray("data");
                ArrayList<HashMap<String, String>> countryDetails = new ArrayList<>();
                // getString throws if any entry lacks one of the four keys, and since the insert
                // comes after the loop, one bad entry means nothing is stored.
                for (int i = 0; i < countryList.length(); i++) {
                    JSONObject country = countryList.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("country_id", country.getString("country_id"));
                    hashMap.put("iso2_code", country.getString("iso2_code"));
                    hashMap.put("iso3_code", country.getString("iso3_code"));
                    hashMap.put("name", country.getString("name"));
                    countryDetails.add(hashMap);
                }
                new DBService().insertCountryNew(this, countryDetails);
            }
        } catch (Exception e) {
            // Network and parse errors end here and are only logged, with no retry.
            e.printStackTrace();
        }
    }
}
