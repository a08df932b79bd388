/*
 * Holds four values, three as String and Reward as a double, each behind an unchecked getter and
 * setter.
 */
package com.sylelix.mvp.bean;

public class PushHttpBean {

    private String City;
    private String CurrentDate;
    private String PromoterName;
    /**
     * Reward is a binary double, so sums can drift: 0.1 + 0.2 gives 0.30000000000000004, and exact
     * totals need rounding or BigDecimal.
     */
    private double Reward;

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String CurrentDate) {
        this.CurrentDate = CurrentDate;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String PromoterName) {
        this.PromoterName = PromoterName;
    }

    public double getReward() {
        return Reward;
    }

    public void setReward(double Reward) {
        this.Reward = Reward;
    }
}
