/*
 * Login result with status, message, account fields, nickname, token and site URL; without
 * setters, fields stay null or 0 unless reflective parsing such as Gson fills them.
 */
package cn.priridex.dcclouds.model;

/**
 * 登录返回的用户信息：loginName/pass为zoom账号和加密后的密码
 */
public class LoginInfoMode {

    private int status;
    private String message;
    private String loginName;
    private String pass;
    private String nickName;
    private String token;
    private String siteUrl;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPass() {
        return pass;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public String getSiteUrl() {
        return siteUrl;
    }
}
