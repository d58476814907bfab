package com.lanvemex.emicalculator.models;

import java.util.Locale;

//POJO for a country with its currency.
public class CurrencyModel {
    private Locale locale;
    private String currencyName;
    private String currencySymbol;

    public CurrencyModel(Locale locale, String currencyName, String currencySymbol) {
        this.locale = locale;
        this.currencyName = currencyName;
        this.currencySymbol = currencySymbol;
    }

    /**
     * The locale's display country, by which the list is sorted and de-duplicated.
     */
    public String getCountryName() {
        return locale.getDisplayCountry();
    }
}
