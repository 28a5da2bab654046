/*
 * Template for reversible string encoding: the final encrypt() always delegates to the overridable
 * doEncrypt(), and the base pack/unpack return input unchanged.
 */
package com.quanotor.author.crypto;

public abstract class Cryptor {
    /**
     * 加密操作
     */
    public final void encrypt() {
        doEncrypt();
    }

    /**
     * 实际发生加密的地方，子类复写该函数，默认不做任何加密操作
     */
    protected void doEncrypt() {

    }


    public String pack(String origin) {
        return origin;
    }

    public String unpack(String context) {
        return context;
    }
}
