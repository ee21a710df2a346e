package com.quanera.twe.data;

/**
 * The signed-in user's coins (one coin pays one use when not VIP), as the server last reported
 * them (UserManager). After a paid use the caller marks the balance stale; the next read then
 * asks the server again and meanwhile answers with the last known balance.
 */
public class CoinBalance {

    private static final CoinBalance INSTANCE = new CoinBalance();

    private volatile boolean needRefresh;

    private CoinBalance() {
    }

    public static CoinBalance getInstance() {
        return INSTANCE;
    }

    public int getBalance() {
        if (needRefresh) {
            needRefresh = false;
            AccountManager.getInstance(null).refresh("coin", null);
        }
        UserManager user = UserManager.getInstance();
        return user.isLoggedIn() ? user.coin : 0;
    }

    /** Same as {@link #getBalance()}. */
    public int getCount() {
        return getBalance();
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
