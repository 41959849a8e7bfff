/*
 * Declares the five payment operations a store channel must implement; all return void, so
 * outcomes never come back as return values.
 */
package com.solvobex.payment;

/**
 * One store's payments. Results go to the game through OneSDK's game listener.
 */
public interface IOnePaymentChannel {

    void purchase(String productId);

    void requestProducts(String skus);

    void consume(String purchaseId);

    void getUnverifiedReceiptList();

    void restoreTransactions();
}
