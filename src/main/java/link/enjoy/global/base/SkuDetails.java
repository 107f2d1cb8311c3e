/*
 * Carries each price twice, as the store's display string and as micros, which are millionths of
 * the currency unit, so 990000 micros is 0.99.
 */
package link.enjoy.global.base;

/**
 * A store product as the store describes it.
 */
public interface SkuDetails {
    String getSku();

    String getPriceCurrencyCode();

    String getPrice();

    String getTitle();

    String getDescription();

    String getOriginalPrice();

    long getOriginalPriceAmountMicros();

    long getPriceAmountMicros();

    String getType();
}
