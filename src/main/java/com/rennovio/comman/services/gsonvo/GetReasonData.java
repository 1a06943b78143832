package com.rennovio.comman.services.gsonvo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Return reasons: {"data":{"reason":[{"reason_id":..,"return_reason":..}]}}. Parcelable so the
 * order screen can hand it to the return form; it travels as its JSON.
 */
public class GetReasonData implements Parcelable {

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<GetReasonData> CREATOR = new Creator<GetReasonData>() {
        @Override
        public GetReasonData createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), GetReasonData.class);
        }

        @Override
        public GetReasonData[] newArray(int size) {
            return new GetReasonData[size];
        }
    };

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
