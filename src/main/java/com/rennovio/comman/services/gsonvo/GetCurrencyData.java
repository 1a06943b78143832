package com.rennovio.comman.services.gsonvo;

/**
 * Currencies list answer; the app keeps only its entries, {@link CurrencyDetail}.
 */
public class GetCurrencyData {

    /**
     * One currency: code, name, rate against the base currency, symbol, the base currency and
     * the ISO2 code of the country that uses it.
     */
    public static class CurrencyDetail {

        private String currency;
        private String currency_name;
        private String currency_rate;
        private String currency_symbol;
        private String base_currency;
        private String iso2_code;

        public String getCurrency() {
            return currency;
        }

        public String getCurrency_name() {
            return currency_name;
        }

        public String getCurrency_rate() {
            return currency_rate;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        public String getBase_currency() {
            return base_currency;
        }

        public String getIso2_code() {
            return iso2_code;
        }
    }
}
