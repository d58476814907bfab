/*
 * Plain holder for one currency's seven fields, each with a getter and setter. It can be filled
 * field by field after the no-argument constructor or all at once through the full constructor.
 */
package com.lanvemex.emicalculator.models;

//POJO for one currency of currencies.json.
public class CurrencyInfo {
    private String symbol;
    private String name;
    /**
     * This is the locally written symbol, such as "₹" for the Indian rupee. The currency screen
     * returns it as "cur_code", and MainActivity stores it as cur_sym.
     */
    private String symbol_native;
    private int decimal_digits;
    private int rounding;
    /**
     * Code such as "INR", which the currency screen returns to its caller as "con_code".
     */
    private String code;
    private String name_plural;

    /**
     * Needed by anything that creates the object empty and then fills it through the setters.
     */
    public CurrencyInfo() {
    }

    /**
     * The argument order follows the field order. Swapping the two ints, or any two of the five
     * strings, still compiles, so check the order at each call.
     */
    public CurrencyInfo(String symbol, String name, String symbol_native, int decimal_digits, int rounding, String code, String name_plural) {
        this.symbol = symbol;
        this.name = name;
        this.symbol_native = symbol_native;
        this.decimal_digits = decimal_digits;
        this.rounding = rounding;
        this.code = code;
        this.name_plural = name_plural;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol_native() {
        return symbol_native;
    }

    public void setSymbol_native(String symbol_native) {
        this.symbol_native = symbol_native;
    }

    public int getDecimal_digits() {
        return decimal_digits;
    }

    public void setDecimal_digits(int decimal_digits) {
        this.decimal_digits = decimal_digits;
    }

    public int getRounding() {
        return rounding;
    }

    public void setRounding(int rounding) {
        this.rounding = rounding;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName_plural() {
        return name_plural;
    }

    public void setName_plural(String name_plural) {
        this.name_plural = name_plural;
    }
}
