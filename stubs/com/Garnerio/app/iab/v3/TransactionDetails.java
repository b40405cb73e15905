/* Billing stand-in (see BillingProcessor): the details of a completed purchase. */
package com.Garnerio.app.iab.v3;

public class TransactionDetails {
}
