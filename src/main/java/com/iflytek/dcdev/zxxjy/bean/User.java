package com.iflytek.dcdev.zxxjy.bean;

/**
 * The signed-in user. It is stored as Gson JSON in preferences and read back by
 * MyUtils.getCurrentUser; an empty user (no telePhone, no QQ or Weibo login) means nobody is signed
 * in. role is "1" for a teacher and "2" for a student. userPassword is kept so the app can sign in
 * again by itself; openid and weiboToken do the same for QQ and Weibo. userSession is the id of the
 * current dubbing session. toString leaves out the password, tokens, openid and session.
 */
public class User {

    private String userId;
    private String token;
    /**
     * A String, so compare it with equals("1") or equals("2"), never with ==.
     */
    private String role;
    private String loginName;
    private String userPassword;
    private String username;
    private String nickName;
    private String sex;
    /**
     * The date part only, such as "2008-05-01".
     */
    private String birthday;
    /**
     * One of the sign-in markers. With it empty and both login flags false, the stored user counts
     * as signed out.
     */
    private String telePhone;
    private String headImageUrl;
    private String signature;
    private String gradeCode;
    /**
     * Push registration id of this device.
     */
    private String registrationID;
    /**
     * When true, openid rather than telePhone and userPassword is what signs the user in again.
     */
    private boolean qqLogin;
    private String openid;
    /**
     * When true, weiboToken is what signs the user in again.
     */
    private boolean weiboLogin;
    private String weiboToken;
    /**
     * Replaced for each dubbing session, so an old value belongs to a finished session.
     */
    private String userSession;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public boolean isQqLogin() {
        return qqLogin;
    }

    public void setQqLogin(boolean qqLogin) {
        this.qqLogin = qqLogin;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public boolean isWeiboLogin() {
        return weiboLogin;
    }

    public void setWeiboLogin(boolean weiboLogin) {
        this.weiboLogin = weiboLogin;
    }

    public String getWeiboToken() {
        return weiboToken;
    }

    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    public String getUserSession() {
        return userSession;
    }

    public void setUserSession(String userSession) {
        this.userSession = userSession;
    }

    /**
     * token, userPassword, openid, weiboToken and userSession are left out because this text can
     * reach logs. Keep any new secret field out as well.
     */
    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                ", role='" + role + '\'' +
                ", loginName='" + loginName + '\'' +
                ", username='" + username + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", telePhone='" + telePhone + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", signature='" + signature + '\'' +
                ", gradeCode='" + gradeCode + '\'' +
                ", registrationID='" + registrationID + '\'' +
                ", qqLogin=" + qqLogin +
                ", weiboLogin=" + weiboLogin +
                '}';
    }
}
