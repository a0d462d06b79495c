// Stand-in for the SponsorPay SDK (not served here); see README.
package com.sponsorpay.publisher.currency;

/** The currency server's refusal. */
public class SPCurrencyServerErrorResponse {
}
