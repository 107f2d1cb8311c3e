package link.enjoy.global.unity;

/**
 * Can be called once per order, so the receiver should collect results.
 */
public interface UnityRetrieverOrderListener {

    /**
     * 查询单个订单回调
     *
     * @param res 如果查询成功,则非空不为null
     */
    void onOrderRetrieve(String res);

    /**
     * 查询订单过程中出错
     *
     * @param errorCode    错误码
     * @param errorMessage 错误描述
     */
    void onRetrieveFail(String errorCode, String errorMessage);
}
