/*
 * Holds one read card's number, type and bank, fixed at construction.
 */
package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.model.BankCardResult: number, type and bank of a card read.
 */
public class BankCardResult {

    public enum BankCardType {Unknown, Debit, Credit}

    private final String mBankCardNumber;
    private final BankCardType mBankCardType;
    private final String mBankName;

    public BankCardResult(String bankCardNumber, BankCardType bankCardType, String bankName) {
        mBankCardNumber = bankCardNumber;
        mBankCardType = bankCardType;
        mBankName = bankName;
    }

    public String getBankCardNumber() {
        return mBankCardNumber;
    }

    public BankCardType getBankCardType() {
        return mBankCardType;
    }

    public String getBankName() {
        return mBankName;
    }
}
