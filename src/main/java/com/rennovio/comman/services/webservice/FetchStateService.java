package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.gsonvo.GetStateData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.StateInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;

/**
 * Fetches the states (regions) of a country. The answer's data.status is "1" when the country has
 * a state list (data.details); null on an error (see PostParseGet's flags).
 */
public class FetchStateService {

    public GetStateData fetchStateData(Context context, String countryId) {
        return ServerCall.postFor(AllURL.NEW_CRM1_URL + Tags.GetStatesWebservice,
                new RequestFactory().getFinalRequestObject(new StateInfo(countryId)), GetStateData.class);
    }
}
