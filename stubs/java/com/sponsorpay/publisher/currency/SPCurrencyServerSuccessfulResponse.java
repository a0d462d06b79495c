// Stand-in for the SponsorPay SDK (not served here); see README.
package com.sponsorpay.publisher.currency;

/** The currency server's answer: the coins earned since the last answer. */
public class SPCurrencyServerSuccessfulResponse {
    private final String currencyName;
    private final double deltaOfCoins;

    public SPCurrencyServerSuccessfulResponse(String currencyName, double deltaOfCoins) {
        this.currencyName = currencyName;
        this.deltaOfCoins = deltaOfCoins;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }
}
