/*
 * Copies the four fields out of an AppUser when built, so the game holds a snapshot. A later
 * reassignment on the AppUser is not reflected, and a null argument throws.
 */
package link.enjoy.global.base;

import link.enjoy.global.common.login.AppUser;

/**
 * The logged-in user as the game sees it.
 */
public class AppUserBean {
    public String unid;
    public String nick_name;
    public String loginType;
    public String accessToken;

    public AppUserBean(AppUser appUser) {
        unid = appUser.unid;
        nick_name = appUser.nick_name;
        loginType = appUser.loginType;
        accessToken = appUser.accessToken;
    }
}
