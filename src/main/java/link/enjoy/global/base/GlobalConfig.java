/*
 * Version constants of the SDK; getCommonParams sends the code as sdkVersion.
 */
package link.enjoy.global.base;

public class GlobalConfig {
    public static final int SDK_VERSION_CODE = 4007;
    public static final String SDK_VERSION_NAME = "0.4.7";
}
