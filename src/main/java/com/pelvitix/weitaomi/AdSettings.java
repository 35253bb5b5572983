package com.pelvitix.weitaomi;

import android.os.Handler;

import java.util.HashMap;

public class AdSettings {
    private String firstValue = "";
    private String secondValue = "";
    private String thirdValue = "";
    private String fourthValue = "";
    private String fifthValue = "";
    private String sixthValue = "";
    private String seventhValue = "";
    private String eighthValue = "";
    private String ninthValue = "";
    private String tenthValue = "";
    private HashMap mapOne;
    private HashMap mapTwo;
    private AppListener listener = null;
    private Handler handler = null;
    private int retCode = -1;

    protected String getFirstValue() {
        return firstValue;
    }

    protected void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    protected String getSecondValue() {
        return secondValue;
    }

    protected void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    protected String getThirdValue() {
        return thirdValue;
    }

    protected void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    protected String getFourthValue() {
        return fourthValue;
    }

    protected void setFourthValue(String fourthValue) {
        this.fourthValue = fourthValue;
    }

    protected String getFifthValue() {
        return fifthValue;
    }

    protected void setFifthValue(String fifthValue) {
        this.fifthValue = fifthValue;
    }

    protected String getSixthValue() {
        return sixthValue;
    }

    protected void setSixthValue(String sixthValue) {
        this.sixthValue = sixthValue;
    }

    protected String getSeventhValue() {
        return seventhValue;
    }

    protected void setSeventhValue(String seventhValue) {
        this.seventhValue = seventhValue;
    }

    protected String getEighthValue() {
        return eighthValue;
    }

    protected void setEighthValue(String eighthValue) {
        this.eighthValue = eighthValue;
    }

    protected String getNinthValue() {
        return ninthValue;
    }

    protected void setNinthValue(String ninthValue) {
        this.ninthValue = ninthValue;
    }

    protected void setTenthValue(String tenthValue) {
        this.tenthValue = tenthValue;
    }

    protected Handler getHandler() {
        return handler;
    }

    protected void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected HashMap getMapOne() {
        return mapOne;
    }

    protected void setMapOne(HashMap mapOne) {
        this.mapOne = mapOne;
    }

    protected HashMap getMapTwo() {
        return mapTwo;
    }

    protected void setMapTwo(HashMap mapTwo) {
        this.mapTwo = mapTwo;
    }

    protected int getRetCode() {
        return retCode;
    }

    protected void setRetCode(int retCode) {
        this.retCode = retCode;
    }

}
