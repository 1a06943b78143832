package com.rennovio.comman.services.gsonvo;

import java.util.ArrayList;

/**
 * Answer of the states call for one country: {"data":{"status":..,"details":[{..}]}}.
 */
public class GetStateData {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The "data" object: status ("1" found) and the states.
     */
    public static class Data {

        private String status;
        private ArrayList<StateDetail> details;

        public String getStatus() {
            return status;
        }

        public ArrayList<StateDetail> getDetails() {
            return details;
        }
    }

    /**
     * One state (region).
     */
    public static class StateDetail {

        private String region_id;
        private String name;

        public String getRegion_id() {
            return region_id;
        }

        public String getName() {
            return name;
        }
    }
}
