/*
 * Public fields with no checks; a field that is absent or null in the reply stays null.
 */
package link.enjoy.global.common.login;

/**
 * The server's appUser, with the session's access token copied onto it.
 */
public class AppUser {
    public String unid;
    public String nick_name;
    public String loginType;
    public String accessToken;
}
