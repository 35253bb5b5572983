/*
 * Login result holding member details and an int id, plus a list of nested Official records. Each
 * Official record has its own credentials, level and int flags.
 */
package com.pelvitix.weitaomi.bean;

import java.util.List;

public class LoginInfo {
public String memberName;
public String memberAddress;
public String invitedCode;
public String imageUrl;
public int id;
public List<Official> officialAccountList;
/**
 * Declared static, so instances can be created without an enclosing LoginInfo.
 */
public static class Official{
    public String userName;
    public String appId;
    public String originId;
    public String accessToken;
    public String addUrl;
    public String imageUrl;
    public String appSecret;
    public String password;        // 授权的密码
    public long createTime;
    public String level;
    public int isOpen;
    public int sellerTypeId;
}
}
