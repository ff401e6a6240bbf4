// Stand-in for RevenueCat's Package: an identifier and the store product it sells.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public final class Package {
    private final String identifier;
    private final StoreProduct product;

    Package(String identifier, String sku, double price) {
        this.identifier = identifier;
        this.product = new StoreProduct(sku, price);
    }

    public String getIdentifier() {
        return identifier;
    }

    public StoreProduct getProduct() {
        return product;
    }
}
