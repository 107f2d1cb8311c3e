package link.enjoy.global.common.login;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        final public static int sign_up_error_msg_empty = 2131296282;
    }
}
