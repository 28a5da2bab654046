// Stand-in for the WeChat Pay sample's MD5Util (net.sourceforge.simcpux): not served by the registry here.
package net.sourceforge.simcpux;

import java.security.MessageDigest;

/** MD5 摘要 */
public class MD5Util {

    /** origin 的 MD5, 32 位小写十六进制; charsetname 为空时按平台默认编码取字节; 出错时返回 null */
    public static String MD5Encode(String origin, String charsetname) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(charsetname == null || charsetname.isEmpty()
                    ? origin.getBytes() : origin.getBytes(charsetname));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
