package link.enjoy.global.common.login;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int sign_up_error_msg_empty = 0x7f09001a;
    }
}
