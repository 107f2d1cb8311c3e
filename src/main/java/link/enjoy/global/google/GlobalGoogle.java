/*
 * Exposes the Google Play payment module through the EnjoyGlobalBase interface. SKU queries,
 * purchases and order retrieval are delegated to one BillingManager built on the application
 * context. Platform login and subscription queries are not offered: they answer at once with
 * failure codes 9 and 4000, and isSupportSubscription returns false.
 */
package link.enjoy.global.google;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import link.enjoy.global.base.BuyProductListenerBase;
import link.enjoy.global.base.EnjoyGlobalBase;
import link.enjoy.global.base.GetSkuDetailListenerBase;
import link.enjoy.global.base.LoginCallbackBase;
import link.enjoy.global.base.RetrieveOrderListenerBase;
import link.enjoy.global.base.SubscriptionQueryListenerBase;
import link.enjoy.global.base.util.LogUtil;

public class GlobalGoogle extends EnjoyGlobalBase {

    /**
     * Set to the application context of the activity passed to the constructor.
     */
    public Context activity;
    private BillingManager billing;

    public GlobalGoogle(Activity activity, boolean debug) {
        super(activity,debug);
        this.activity = activity.getApplicationContext();
        LogUtil.e("GlobalGoogle","GlobalGoogle initialization");
        // The manager starts its billing connection in its own constructor, so calls succeed only
        // once setup has completed.
        billing = new BillingManager(activity.getApplicationContext());
    }

    @Override
    public boolean isSupportSubscription() {
        return false;
    }

    @Override
    public void loginWithPlatform(LoginCallbackBase callbackBase) {
        if (callbackBase!=null){
            callbackBase.onLoginFailed("9","EnjoyGlobal Google Module NoPlatformLogin.");
        }
    }

    @Override
    public void getSkuDetail(List<String> productIdList, GetSkuDetailListenerBase getSkuDetailListenerBase) {
        getSkuDetail(productIdList, getSkuDetailListenerBase,0);
    }

    @Override
    public void getSkuDetail(List<String> productIdList, GetSkuDetailListenerBase getSkuDetailListenerBase, int type) {
        // Passes 0 whatever type is given, and querySkuDetails maps 0 to in-app products.
        billing.querySkuDetails(productIdList,getSkuDetailListenerBase,0);
    }

    @Override
    public void productPay(Activity activity, String developerPayload, link.enjoy.global.base.SkuDetails skuDetails, String usermark, String serverId, BuyProductListenerBase buyProductListener) {
        // A null listener throws, because every purchase result is delivered only through it.
        if (buyProductListener==null)throw new NullPointerException("BuyProductListenerBase Can not be null!");

        // The cast succeeds only for this module's SkuDetails, such as those returned by
        // getSkuDetail; any other implementation throws ClassCastException.
        SkuDetails details = (SkuDetails) skuDetails;
        billing.launchPurchase(activity,details,developerPayload,serverId,usermark,buyProductListener);
    }

    @Override
    public void queryPurchases(RetrieveOrderListenerBase retrieveOrderListenerBase) {
        billing.retrieveOrders(retrieveOrderListenerBase);
    }

    @Override
    public void querySubscription(SubscriptionQueryListenerBase subscriptionQueryListenerBase) {
        if (subscriptionQueryListenerBase!=null){
            subscriptionQueryListenerBase.onQueryError("4000","NOT SUPPORT");
        }
    }

}
