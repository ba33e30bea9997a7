/*
 * Receives error callbacks from the homecare library and routes them by code. Token and signature
 * codes go to the backend's account error handler, codes 8000 and 8001 trigger a fresh data pull,
 * and every other code is only logged. accountErrorCodes, filled once in the static block, lists
 * the codes that isAccountError reports.
 */
package com.talletia.common.backend.guwang;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;

import java.util.HashSet;

public class AppErrorListener implements lib.zte.homecare.AppErrorListener {

    public static final int ACCOUNT_ERROR_TOKEN_EXPIRE = 9101;
    public static final int ACCOUNT_ERROR_TOKEN_NULL = 9100;
    public static final int ACCOUNT_ERROR_TOKEN_KICKED_OUT = 9102;
    public static final int ACCOUNT_ERROR_TOKEN_SIGNATURE_ERROR = 9300;
    public static final int ACCOUNT_ERROR_TOKEN_ZTE = 9106;

    public static final int ACCOUNT_ERROR_CHECK_NEW_USER_HOME_SYSTEM = 9910;

    /**
     * Also holds 9910, which onError routes nowhere beyond the log line.
     */
    public static HashSet<Integer> accountErrorCodes = new HashSet<>();

    static {
        accountErrorCodes.add(ACCOUNT_ERROR_TOKEN_EXPIRE);
        accountErrorCodes.add(ACCOUNT_ERROR_TOKEN_NULL);
        accountErrorCodes.add(ACCOUNT_ERROR_TOKEN_KICKED_OUT);
        accountErrorCodes.add(ACCOUNT_ERROR_TOKEN_SIGNATURE_ERROR);
        accountErrorCodes.add(ACCOUNT_ERROR_TOKEN_ZTE);

        accountErrorCodes.add(ACCOUNT_ERROR_CHECK_NEW_USER_HOME_SYSTEM);
    }

    public final void noOp() {
    }

    @Override
    public void onError(String source, int key, String msgText) {
        ZLog.d("AppErrorListener", "onError(\"" + source + "\", " + key + ")");
        switch (key) {
            case ACCOUNT_ERROR_TOKEN_NULL:
            case ACCOUNT_ERROR_TOKEN_EXPIRE:
            // The empty block has no break, so 9100, 9101 and 9102 fall through to the same
            // onAccountError call as 9106 and 9300.
            case ACCOUNT_ERROR_TOKEN_KICKED_OUT: {
            }
            case ACCOUNT_ERROR_TOKEN_ZTE:
            case ACCOUNT_ERROR_TOKEN_SIGNATURE_ERROR: {
                // 账号相关错误
                AppMainBackend.getInstance().onAccountError(key, msgText);
                break;
            }
            case 8000:
            case 8001: {
                // 重新拉取数据
                AppMainBackend.getInstance().getGuWangData(0, null);
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Set lookup: for example, 9910 returns true and 8000 returns false.
     */
    public static boolean isAccountError(int ec) {
        return accountErrorCodes.contains(ec);
    }

}
