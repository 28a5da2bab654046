// Stand-in for xUtils 3 (org.xutils): not served by the registry here.
package org.xutils;

import android.app.Application;

/**
 * xUtils 入口: 只保留 App 用到的 Ext.init / Ext.setDebug / getDb。
 */
public final class x {

    static Application app;

    private x() {
    }

    public static class Ext {
        public static void init(Application app) {
            x.app = app;
        }

        /** 本替身不写调试日志, 开关只被接收 */
        public static void setDebug(boolean debug) {
        }
    }

    /** 打开 (必要时创建) config 指定的 SQLite 数据库, 需先调用 Ext.init */
    public static DbManager getDb(DbManager.DaoConfig config) {
        return new DbManagerImpl(app, config);
    }
}
