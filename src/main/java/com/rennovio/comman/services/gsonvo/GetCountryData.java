package com.rennovio.comman.services.gsonvo;

/**
 * Countries list answer; the app keeps only its entries, {@link CountryDetail}.
 */
public class GetCountryData {

    /**
     * One country.
     */
    public static class CountryDetail {

        private String country_id;
        private String name;
        private String iso2_code;
        private String iso3_code;

        public String getCountry_id() {
            return country_id;
        }

        public String getName() {
            return name;
        }

        public String getIso2_code() {
            return iso2_code;
        }

        public String getIso3_code() {
            return iso3_code;
        }
    }
}
