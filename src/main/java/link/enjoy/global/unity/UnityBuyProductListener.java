package link.enjoy.global.unity;

/**
 * Purchase result for Unity; exactly one of the three methods reports the outcome.
 */
public interface UnityBuyProductListener {

    /**
     * 购买成功回调
     *
     * @param res 订单信息的 json 值
     */
    void onBuySuccess(String res);

    /**
     * 购买过程中出错
     *
     * @param errorCode    错误码
     * @param errorMessage 错误描述
     */
    void onBuyFailed(String errorCode, String errorMessage);

    /**
     * 用户取消
     */
    void onUserCancelled();
}
