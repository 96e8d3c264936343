/* Stand-in for the Stripe Android SDK (stripe-android): the FPX banks, by Stripe bank code. */
package com.stripe.android.view;

/**
 * Each bank keeps only its code and display name; the SDK's enum also gives each bank a logo.
 */
public enum FpxBank {
    Maybank2U("maybank2u", "Maybank2U"),
    Cimb("cimb", "CIMB Clicks"),
    PublicBank("public_bank", "Public Bank"),
    Rhb("rhb", "RHB Bank"),
    HongLeongBank("hong_leong_bank", "Hong Leong Bank"),
    AmBank("ambank", "AmBank"),
    AffinBank("affin_bank", "Affin Bank"),
    AllianceBankBusiness("alliance_bank", "Alliance Bank"),
    BankIslam("bank_islam", "Bank Islam"),
    BankMuamalat("bank_muamalat", "Bank Muamalat"),
    BankRakyat("bank_rakyat", "Bank Rakyat"),
    Bsn("bsn", "BSN"),
    Hsbc("hsbc", "HSBC BANK"),
    Kfh("kfh", "KFH"),
    Ocbc("ocbc", "OCBC Bank"),
    StandardChartered("standard_chartered", "Standard Chartered"),
    UobBank("uob", "UOB");

    private final String code;
    private final String displayName;

    FpxBank(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static FpxBank get(String bankCode) {
        for (FpxBank bank : values()) {
            if (bank.code.equals(bankCode)) {
                return bank;
            }
        }
        return null;
    }
}
