// Stand-in for the SponsorPay SDK (not served here); see README.
package com.sponsorpay.publisher.currency;

public interface SPCurrencyServerListener {
    void onSPCurrencyServerError(SPCurrencyServerErrorResponse errorResponse);

    void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response);
}
