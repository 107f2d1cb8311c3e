/*
 * Each token pairs its string with a long creation time; an object missing from the reply stays
 * null.
 */
package link.enjoy.global.common.login;

/**
 * A login reply from the server: the user and its two tokens.
 */
public class User {
    public AppUser appUser;
    public Token accessToken;
    public Token refreshToken;

    public static class Token {
        public String token;
        public long createTime;
    }
}
