/*
 * Holds three submission counts and a rate as strings, with plain accessors and no arithmetic.
 */
package com.sylelix.mvp.bean;

public class PieChartBean {
    /**
     * HasSubmit : 65
     * NotSubmit : 96
     * AllSubmit : 161
     * SubmitRate : 0.404
     * <p/>
     * H	Has Submit  N Not Submit A All Submit S Submit Rate
     */

    private String HasSubmit;
    private String NotSubmit;
    private String AllSubmit;
    /**
     * Nothing here keeps the values consistent: with the example above, 65 + 96 = 161 and 65 / 161
     * ≈ 0.404, but any mix of strings is accepted.
     */
    private String SubmitRate;

    public String getNotSubmit() {
        return NotSubmit;
    }

    public String getHasSubmit() {
        return HasSubmit;
    }

    public String getAllSubmit() {
        return AllSubmit;
    }

    public String getSubmitRate() {
        return SubmitRate;
    }

    public void setNotSubmit(String notSubmit) {
        NotSubmit = notSubmit;
    }

    public void setHasSubmit(String hasSubmit) {
        HasSubmit = hasSubmit;
    }

    public void setAllSubmit(String allSubmit) {
        AllSubmit = allSubmit;
    }

    public void setSubmitRate(String submitRate) {
        SubmitRate = submitRate;
    }
}
