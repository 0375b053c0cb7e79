/*
 * Mutable bean that holds car and policyholder data for a quote. Only year, price, companyName and
 * newCar have getters, so the other fields are written here but never read through this class.
 */
package cn.callalin.android.common.chexian;

/**
 * 报价所需的车辆和投保人数据，由第三步从 "chexian_daren" 填入。
 */
public class CheXianItem {
    private String mobile;
    /**
     * Purchase year. CheXianMisUtils derives the car's age from it unless newCar is set.
     */
    private int year;
    private float price;
    private int expiredMonth;
    private String carNo;
    private String intentCarNo;
    private String companyName;
    private String sex;
    private String userName;
    /**
     * When true, the quote treats the car's age as 0 and applies no renewal reduction.
     */
    private boolean newCar;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 购车价格，单位万元 */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setExpiredMonth(int expiredMonth) {
        this.expiredMonth = expiredMonth;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setIntentCarNo(String intentCarNo) {
        this.intentCarNo = intentCarNo;
    }

    /** 保险公司简称：平安、阳光、大地、太平 */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * Must equal one of the discount keys in CheXianMisUtils; otherwise buildDataItems throws
     * IllegalArgumentException.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isNewCar() {
        return newCar;
    }

    public void setNewCar(boolean newCar) {
        this.newCar = newCar;
    }
}
