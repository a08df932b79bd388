/*
 * Carries a scanned product's barcode, code, id and two names. All five fields can be set, but
 * only the barcode, the product code and the product name can be read back.
 */
package com.sylelix.mvp.bean;

/**
 * A scanned product of a questionnaire.
 */
public class QuestionnaireSurveyBean {
    private String BarCode;
    private String ProductCode;
    private String ProductID;
    private String ProductName;
    private String ProductNameEN;

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    /**
     * There is no getter for ProductID, so code can store it but cannot read it back through this
     * class.
     */
    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    /**
     * The English name is the same: it can be set but never read through this class.
     */
    public void setProductNameEN(String productNameEN) {
        ProductNameEN = productNameEN;
    }
}
