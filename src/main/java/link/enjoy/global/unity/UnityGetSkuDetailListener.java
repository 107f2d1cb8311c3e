package link.enjoy.global.unity;

/**
 * Product query result; success carries a JSON array.
 */
public interface UnityGetSkuDetailListener {

    /**
     * sku成功
     *
     * @param skus sku列表
     */
    void onGetSkuSuccess(String skus);

    /**
     * sku失败
     *
     * @param errorString 错误
     */
    void onGetSkuFailed(String errorString);

}
