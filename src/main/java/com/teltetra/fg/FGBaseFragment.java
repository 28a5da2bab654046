/*
 * Base fragment that carries an optional IFGFragmentListener and can rebuild the stack list of its
 * FGBaseFragmentActivity. The activity fetches that listener to tell the visible fragment it is
 * shown again or has results. Its call callback does nothing.
 */
package com.teltetra.fg;

import com.teltetra.WWBaseFragment;

import java.util.ArrayList;

/**
 * @Title 驱动型Fragment容器类
 * @Description 为Fragment提供基本方法和口子
 *
 */
public class FGBaseFragment extends WWBaseFragment implements ICallListener
{
    // 监听器
    private IFGFragmentListener fragmentListener;

    /**
     * Runs only while the activity's stack list is null. It then adds one empty FragmentStack per
     * tab tag, so list indexes line up with tabs.
     */
    public void exceptionInit(FGBaseFragmentActivity activity)
    {
        if (activity.getFragmentStackArray() != null) return;
        activity.setFragmentStackArray(new ArrayList());
        for (int i = 0; i < activity.getTabTagList().length; i++)
        {
            activity.getFragmentStackArray().add(new FragmentStack());
        }
    }

    public IFGFragmentListener getFragmentListener()
    {
        return this.fragmentListener;
    }

    @Override
    public void call(int requestTag, Object result)
    {
    }

    public void setFragmentListener(IFGFragmentListener fragmentListener)
    {
        this.fragmentListener = fragmentListener;
    }

}
