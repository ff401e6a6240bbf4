// Stand-in for RevenueCat's StoreProduct: a product id and its price, formatted in the device's currency.
package com.revenuecat.purchases.models;

import java.text.NumberFormat;

public final class StoreProduct {
    private final String sku;
    private final double price;

    public StoreProduct(String sku, double price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    /** The formatted price, e.g. "$1.99". */
    public String getPrice() {
        return NumberFormat.getCurrencyInstance().format(price);
    }
}
