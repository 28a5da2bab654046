// Stand-in for xUtils 3 (org.xutils): not served by the registry here.
package org.xutils.ex;

/** 数据库读写失败 */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
