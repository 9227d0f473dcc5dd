/*
 * Profile-style record whose fields are also read back under message-row names. A second group of
 * getters returns existing fields under other meanings: getFromUid reads userId, getToUid reads
 * gender, getUrl reads title, getAudioDuration reads score, getThumbUrl reads content,
 * getGiftString reads tag, getSysDateline reads updateTime, getUserNickname reads avatar,
 * getImgUrl reads email, getRedirectUrl reads remark and getRef reads city. Each such getter
 * shares storage with the profile getter for the same field, so setting either one changes both
 * readings.
 */
package com.alsania.domain;

public class UserProfile3 {

    public String content;
    public long createTime;//创建时间
    public long updateTime;
    public int score;//参考评分

    public int userId;
    public int status;
    public int count;
    public int gender;
    public int level;
    public int age;

    public double latitude;
    public double longitude;
    /**
     * 地理位置
     */
    public String address;

    public String nickname;
    public String title;
    public String remark;
    public String city;
    public String email;
    public String tag;
    public String signature;
    public String avatar;
    public int vipLevel;
    public String phone;
    /**
     * 验证
     */
    public boolean verified;
    public int rank;

    /**
     * Fills seventeen fields in argument order. signature, vipLevel, remark, city, email, phone,
     * verified and rank are not parameters and keep their defaults. Whatever is passed as gender
     * is also what getToUid returns: a call with 42 in the second position gives 42 from both
     * getGender and getToUid.
     */
    public UserProfile3(int userId, int gender, String nickname, int level, int age, long createTime, int count, String title, double latitude, double longitude, String address, int status, int score, String content, String tag, long updateTime, String avatar) {
        this.userId = userId;
        this.gender = gender;
        this.nickname = nickname;
        this.level = level;
        this.age = age;
        this.createTime = createTime;
        this.count = count;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.status = status;

        this.score = score;
        this.content = content;
        this.tag = tag;
        this.updateTime = updateTime;
        this.avatar = avatar;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getAddress() {
        return address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }

    public int getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }


    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getRemark() {
        return remark;
    }

    public String getCity() {
        return city;
    }

    public int getAge() {
        return age;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getContent() {
        return content;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }



    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    /** The sender's uid (the row's _from). */
    public int getFromUid() {
        return userId;
    }

    /**
     * Writes tag, the same field the constructor sets and both getTag and getGiftString read.
     */
    public void setMessageTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The receiver's uid (_to), the second constructor argument. */
    public int getToUid() {
        return gender;
    }

    /**
     * Reads title, so setTitle also changes what this returns.
     */
    public String getUrl() {
        return title;
    }

    /**
     * Reads score, which comes from the score constructor argument.
     */
    public int getAudioDuration() {
        return score;
    }

    /**
     * Reads content, so setContent also changes this value.
     */
    public String getThumbUrl() {
        return content;
    }

    public String getGiftString() {
        return tag;
    }

    /**
     * Reads updateTime, which is set only by the constructor.
     */
    public long getSysDateline() {
        return updateTime;
    }

    /** The sender's nickname, the last constructor argument. */
    public String getUserNickname() {
        return avatar;
    }

    public String getImgUrl() {
        // Reads email, which only setEmail fills because the constructor does not take it.
        return email;
    }

    public String getRedirectUrl() {
        // Reads remark, which only setRemark fills.
        return remark;
    }

    public String getRef() {
        // Reads city, which only setCity fills.
        return city;
    }
}
