/*
 * Mirrors an account record in which every field uses an OA_ prefix and holds a String, including
 * ids, flags, levels, times and tokens. The fields are public and also have plain getters and
 * setters, so reading or writing either way has the same effect. toString prints all twenty-one
 * fields, but not quite in declaration order.
 */
package com.pelvitix.weitaomi.bean;

public class OfficialAccount {
    public String OA_ID;
    /**
     * Kept as a String, while LoginInfo.Official holds sellerTypeId as an int, so copying between
     * them needs parsing.
     */
    public String OA_SELLERTYPEID;
    /**
     * A String here, unlike the int isOpen in LoginInfo.Official.
     */
    public String OA_ISOPEN;
    public String OA_OPENID;
    public String OA_LEVEL2;
    public String OA_LEVEL;
    public String OA_MEMBERID;
    public String OA_ORIGINID;
    public String OA_APPID;
    public String OA_QRCODEURL;
    /**
     * Kept as text, so any expiry arithmetic must first parse it and handle null or non-numeric
     * values.
     */
    public String OA_EXPIREIN;
    public String OA_USERNAME;
    public String OA_REALUSERNAME;
    public String OA_ACCESSTOKEN;
    public String OA_TOKENUPDATE;
    public String OA_ACCOUNTNUMBER;
    public String OA_REMARK;
    public String OA_AUTHORIZATIONINFO;
    /**
     * A String here, while LoginInfo.Official keeps createTime as a long.
     */
    public String OA_CREATETIME;
    public String OA_IAMGEURL;
    public String OA_ADDURL;

    /**
     * The accessors below appear in roughly reverse declaration order. Each one reads or writes
     * its field directly with no checks, so null and empty strings pass through unchanged.
     */
    public String getOA_REMARK() {
        return OA_REMARK;
    }

    /**
     * Each parameter shares its field's name, so this. is needed to assign the field rather than
     * the parameter.
     */
    public void setOA_REMARK(String OA_REMARK) {
        this.OA_REMARK = OA_REMARK;
    }

    public String getOA_IAMGEURL() {
        return OA_IAMGEURL;
    }

    public void setOA_IAMGEURL(String OA_IAMGEURL) {
        this.OA_IAMGEURL = OA_IAMGEURL;
    }

    public String getOA_CREATETIME() {
        return OA_CREATETIME;
    }

    public void setOA_CREATETIME(String OA_CREATETIME) {
        this.OA_CREATETIME = OA_CREATETIME;
    }

    public String getOA_AUTHORIZATIONINFO() {
        return OA_AUTHORIZATIONINFO;
    }

    public void setOA_AUTHORIZATIONINFO(String OA_AUTHORIZATIONINFO) {
        this.OA_AUTHORIZATIONINFO = OA_AUTHORIZATIONINFO;
    }

    public String getOA_ADDURL() {
        return OA_ADDURL;
    }

    public void setOA_ADDURL(String OA_ADDURL) {
        this.OA_ADDURL = OA_ADDURL;
    }

    public String getOA_ACCOUNTNUMBER() {
        return OA_ACCOUNTNUMBER;
    }

    public void setOA_ACCOUNTNUMBER(String OA_ACCOUNTNUMBER) {
        this.OA_ACCOUNTNUMBER = OA_ACCOUNTNUMBER;
    }

    public String getOA_TOKENUPDATE() {
        return OA_TOKENUPDATE;
    }

    public void setOA_TOKENUPDATE(String OA_TOKENUPDATE) {
        this.OA_TOKENUPDATE = OA_TOKENUPDATE;
    }

    public String getOA_ACCESSTOKEN() {
        return OA_ACCESSTOKEN;
    }

    public void setOA_ACCESSTOKEN(String OA_ACCESSTOKEN) {
        this.OA_ACCESSTOKEN = OA_ACCESSTOKEN;
    }

    public String getOA_REALUSERNAME() {
        return OA_REALUSERNAME;
    }

    public void setOA_REALUSERNAME(String OA_REALUSERNAME) {
        this.OA_REALUSERNAME = OA_REALUSERNAME;
    }

    public String getOA_USERNAME() {
        return OA_USERNAME;
    }

    public void setOA_USERNAME(String OA_USERNAME) {
        this.OA_USERNAME = OA_USERNAME;
    }

    public String getOA_EXPIREIN() {
        return OA_EXPIREIN;
    }

    public void setOA_EXPIREIN(String OA_EXPIREIN) {
        this.OA_EXPIREIN = OA_EXPIREIN;
    }

    public String getOA_QRCODEURL() {
        return OA_QRCODEURL;
    }

    public void setOA_QRCODEURL(String OA_QRCODEURL) {
        this.OA_QRCODEURL = OA_QRCODEURL;
    }

    public String getOA_APPID() {
        return OA_APPID;
    }

    public void setOA_APPID(String OA_APPID) {
        this.OA_APPID = OA_APPID;
    }

    public String getOA_ORIGINID() {
        return OA_ORIGINID;
    }

    public void setOA_ORIGINID(String OA_ORIGINID) {
        this.OA_ORIGINID = OA_ORIGINID;
    }

    public String getOA_MEMBERID() {
        return OA_MEMBERID;
    }

    public void setOA_MEMBERID(String OA_MEMBERID) {
        this.OA_MEMBERID = OA_MEMBERID;
    }

    public String getOA_LEVEL2() {
        return OA_LEVEL2;
    }

    public void setOA_LEVEL2(String OA_LEVEL2) {
        this.OA_LEVEL2 = OA_LEVEL2;
    }

    public String getOA_LEVEL() {
        return OA_LEVEL;
    }

    public void setOA_LEVEL(String OA_LEVEL) {
        this.OA_LEVEL = OA_LEVEL;
    }

    public String getOA_OPENID() {
        return OA_OPENID;
    }

    public void setOA_OPENID(String OA_OPENID) {
        this.OA_OPENID = OA_OPENID;
    }

    public String getOA_ISOPEN() {
        return OA_ISOPEN;
    }

    public void setOA_ISOPEN(String OA_ISOPEN) {
        this.OA_ISOPEN = OA_ISOPEN;
    }

    public String getOA_SELLERTYPEID() {
        return OA_SELLERTYPEID;
    }

    public void setOA_SELLERTYPEID(String OA_SELLERTYPEID) {
        this.OA_SELLERTYPEID = OA_SELLERTYPEID;
    }

    public String getOA_ID() {
        return OA_ID;
    }

    public void setOA_ID(String OA_ID) {
        this.OA_ID = OA_ID;
    }

    /**
     * OA_LEVEL comes before OA_LEVEL2 here, and OA_ADDURL and OA_IAMGEURL follow OA_REMARK, so the
     * output order differs from declaration order. Each value is quoted, so a null field prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "OfficialAccount{" +
                "OA_ID='" + OA_ID + '\'' +
                ", OA_SELLERTYPEID='" + OA_SELLERTYPEID + '\'' +
                ", OA_ISOPEN='" + OA_ISOPEN + '\'' +
                ", OA_OPENID='" + OA_OPENID + '\'' +
                ", OA_LEVEL='" + OA_LEVEL + '\'' +
                ", OA_LEVEL2='" + OA_LEVEL2 + '\'' +
                ", OA_MEMBERID='" + OA_MEMBERID + '\'' +
                ", OA_ORIGINID='" + OA_ORIGINID + '\'' +
                ", OA_APPID='" + OA_APPID + '\'' +
                ", OA_QRCODEURL='" + OA_QRCODEURL + '\'' +
                ", OA_EXPIREIN='" + OA_EXPIREIN + '\'' +
                ", OA_USERNAME='" + OA_USERNAME + '\'' +
                ", OA_REALUSERNAME='" + OA_REALUSERNAME + '\'' +
                ", OA_ACCESSTOKEN='" + OA_ACCESSTOKEN + '\'' +
                ", OA_TOKENUPDATE='" + OA_TOKENUPDATE + '\'' +
                ", OA_ACCOUNTNUMBER='" + OA_ACCOUNTNUMBER + '\'' +
                ", OA_REMARK='" + OA_REMARK + '\'' +
                ", OA_ADDURL='" + OA_ADDURL + '\'' +
                ", OA_IAMGEURL='" + OA_IAMGEURL + '\'' +
                ", OA_AUTHORIZATIONINFO='" + OA_AUTHORIZATIONINFO + '\'' +
                ", OA_CREATETIME='" + OA_CREATETIME + '\'' +
                '}';
    }
}
