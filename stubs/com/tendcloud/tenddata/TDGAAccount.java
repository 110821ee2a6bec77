/*
 * Stand-in for the TalkingData account API (analytics SDK, not served by any registry): keeps the account id
 * and type and logs them.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAAccount {
    public enum AccountType { ANONYMOUS }

    private final String accountId;
    private AccountType accountType;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        accountType = type;
        Log.i(TalkingDataGA.TAG, "setAccountType " + accountId + " " + accountType);
    }
}
