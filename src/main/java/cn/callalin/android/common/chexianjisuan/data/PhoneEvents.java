/*
 * Lists phone-call events for statistics. Each constant carries a string key, and getValue and
 * toString both return that key. As a result, string concatenation or logging of a constant yields
 * the key rather than the constant's name.
 */
package cn.callalin.android.common.chexianjisuan.data;

/**
 * 统计电话拨打情况
 * 
 */
public enum PhoneEvents {

    /** 车险达人拨打 */
    CHE_XIAN_DA_REN("chexian_daren"), 
    /** 首页专家拨打 */
    HOMEPAGE_EXPERT("homePageExpert"), 
    /** 平安保险电话咨询 */
    PING_AN_CONSULTANT_PHONE("pingAnZiXun"), 
    /** 阳光保险电话咨询 */
    YANG_GUANG_CONSULTANT_PHONE("yangguangZiXun"), 
    /** 人保保险电话咨询 */
    REN_BAO_CONSULTANT_PHONE("renbaoZiXun"), 
    /** 太平洋保险电话咨询 */
    TAI_PING_YANG_CONSULTANT_PHONE("taipingyangZiXun"), 
    OVER_ONE_HUNDRED_MM_PHONE("overOneHundredMM"), 
    /** 平安车险报价 */
    PINGAN_BAO_JIA_PHONE("pingAnBaoJia"), 
    /** 阳光车险报价 */
    YANGGUANG_BAO_JIA_PHONE("yangguangBaoJia"), 
    /** 大地车险报价 */
    DADI_CHE_XIAN_PHONE("dadiBaoJia"), 
    /** 购险方案电话咨询 */
    GOU_XIAN_FANG_AN_MM_PHONE("gouXianFangAnZiXun"), 
    /** 太平车险报价 */
    TAIPING_BAO_JIA_PHONE("taipingBaoJia");

    /**
     * Set once in the constructor. Both getValue and toString return it.
     */
    private String value;

    PhoneEvents(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
