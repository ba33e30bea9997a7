/*
 * Serializable holder for an account's main info and extended info, which builds a display name
 * from the main info. Both getters substitute a new empty object when their field is unset, so
 * callers never get null. Changes made to such a substitute are not stored; use setMainInfo or
 * setExtendInfo instead.
 */
package cn.com.talletia.router.account;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountDisplayDetails implements Serializable {

    /**
     * 主要信息
     */
    @Nullable
    private MainInfo mainInfo;

    public final void setExtendInfo(@Nullable List<ExtendInfo> extendInfo) {
        this.extendInfo = extendInfo;
    }

    @Nullable
    public final String getDisplayName() {
        // getMainInfo never returns null, so these null checks only guard the values that MainInfo
        // returns. If both name and account name are empty, the result is the account id. Name
        // "Ann" with account name "a01" gives "Anna01". Name null with account name "a01" gives
        // null. Name "" with account name "a01" gives "a01", because "" is not null.
        MainInfo info = this.getMainInfo();
        // Without name and account name, fall back to the account id
        if (TextUtils.isEmpty(info != null ? info.getName() : null)) {
            MainInfo infoForAccount = this.getMainInfo();
            if (TextUtils.isEmpty(infoForAccount != null ? infoForAccount.getAccountName() : null)) {
                MainInfo infoForId = this.getMainInfo();
                return infoForId != null ? infoForId.getAccountId() : null;
            }
        }
        MainInfo infoForName = this.getMainInfo();
        if (infoForName == null || infoForName.getName() == null) {
            return null;
        }
        MainInfo infoForSuffix = this.getMainInfo();
        String accountName = infoForSuffix != null ? infoForSuffix.getAccountName() : null;
        return infoForName.getName() + (accountName != null ? accountName : "");
    }

    /**
     * 扩展信息
     */
    @Nullable
    private List<ExtendInfo> extendInfo;

    public final void setMainInfo(@Nullable MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    @Nullable
    public final List<ExtendInfo> getExtendInfo() {
        // The new list returned when the field is unset is not stored, so each call gives a fresh
        // empty list and adding to it has no effect.
        List<ExtendInfo> list = this.extendInfo;
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    @NotNull
    public String toString() {
        // Goes through the getters, so unset fields print as their empty substitutes rather than
        // as null.
        return "AccountDetails(mainInfo=" + this.getMainInfo() + ", extendInfo=" + this.getExtendInfo() + ")";
    }

    @Nullable
    public final MainInfo getMainInfo() {
        MainInfo info = this.mainInfo;
        return info == null ? new MainInfo() : info;
    }
}
