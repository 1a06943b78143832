package com.rennovio.comman.services.gsonvo;

import java.util.ArrayList;

/**
 * Return reasons: {"data":{"reason":[{"reason_id":..,"return_reason":..}]}}. Parcelable so the
 * order screen can hand it to the return form; it travels as its JSON.
 */
public class GetReasonData extends JsonParcelable {

    private Data data;

    public Data getData() {
        return data;
    }

    public static final Creator<GetReasonData> CREATOR = JsonParcelable.creator(GetReasonData.class);

    /**
     * The "data" object: the reasons.
     */
    public static class Data {

        private ArrayList<ReasonDetails> reason;

        public ArrayList<ReasonDetails> getReason() {
            return reason;
        }
    }

    /**
     * One reason a customer may give for a return.
     */
    public static class ReasonDetails {

        private String reason_id;
        private String return_reason;

        public String getReason_id() {
            return reason_id;
        }

        public String getReturn_reason() {
            return return_reason;
        }
    }
}
