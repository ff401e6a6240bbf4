// Stand-in for RevenueCat's Offering: a set of packages.
package com.revenuecat.purchases;

import java.util.NoSuchElementException;

public final class Offering {
    private final String identifier;
    private final Package[] packages;

    Offering(String identifier, Package... packages) {
        this.identifier = identifier;
        this.packages = packages;
    }

    /** The package with this identifier; throws NoSuchElementException if there is none. */
    public Package getPackage(String packageIdentifier) {
        for (Package p : packages) {
            if (p.getIdentifier().equals(packageIdentifier)) {
                return p;
            }
        }
        throw new NoSuchElementException("No package with identifier " + packageIdentifier
                + " in offering " + identifier);
    }
}
