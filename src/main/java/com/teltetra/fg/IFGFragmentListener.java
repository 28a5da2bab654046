/*
 * Callbacks for the fragment that becomes visible after a push, a pop or a forwarded activity
 * result.
 */
package com.teltetra.fg;

/**
 * @Description Activity接口监听
 * 
 */
public abstract interface IFGFragmentListener
{
    /**
     * Fragment 重现的时候调用，需收到驱动请求
     */
    public abstract void onResume();

    public abstract void onActivityResult(Object... params);
}
