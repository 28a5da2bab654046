/*
 * Hosts a FragmentTabHost in which each tab owns a FragmentStack, so fragments can be pushed on
 * top of the current tab and popped back off. init must run first: it builds the tab tags, one
 * stack per tab, and the tabs themselves. Each stack also needs a FragmentManager before
 * toNextFragment is used. Every push and pop acts on the current tab index, then notifies the
 * listener of the fragment now on top, or of the tab's root fragment when nothing is pushed.
 */
package com.teltetra.fg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.teltetra.WWBaseFragmentActivity;

import java.util.ArrayList;

/**
 * @Title 驱动型Activity容器类
 * @Description 为Activity提供基本方法和口子
 *
 */
public class FGBaseFragmentActivity extends WWBaseFragmentActivity
        implements ICallListener
{
    // tab控件
    private FragmentTabHost tabHost;
    // 标签名
    private String[] tabTags;
    // 底部按钮
    private ArrayList footViews;
    // 标签Fragment控件
    private Class[] tabFragmentClasses;
    // 标签对应的Fragment栈
    private ArrayList fragmentStacks;
    // 动画数组
    private int[] customAnimations;

    /**
     * 将Activity结果转发给当前Fragment的监听器
     */
    public void activityResultListener(int requestCode, int resultCode, Intent data)
    {
        // The three values are packed in the order requestCode, resultCode, data, so a listener
        // reads them by position.
        IFGFragmentListener popBackListener = getPopBackListener();
        if (popBackListener != null)
            popBackListener.onActivityResult(new Object[] { Integer.valueOf(requestCode),
                    Integer.valueOf(resultCode), data });
    }

    @Override
    public void call(int requestTag, Object result)
    {
    }

    public ArrayList getFragmentStackArray()
    {
        return this.fragmentStacks;
    }

    public IFGFragmentListener getPopBackListener()
    {
        // The root fragment is looked up by the same tag string that init gave the tab.
        FGBaseFragment fgBaseFragment = null;
        // tab切换时Fragment无回退栈，应取其root Fragment
        if (((FragmentStack) this.fragmentStacks.get(this.tabHost
                .getCurrentTab())).getFragmentSize() == 0)
            fgBaseFragment = (FGBaseFragment) getSupportFragmentManager().findFragmentByTag(
                    this.tabTags[this.tabHost.getCurrentTab()]);
        else
            fgBaseFragment = ((FragmentStack) this.fragmentStacks.get(this.tabHost
                    .getCurrentTab())).currentfragment();
        // When the stack is empty, the tab's root must be an added FGBaseFragment. A null listener
        // is allowed, and callers check for it.
        return fgBaseFragment.getFragmentListener();
    }

    public String[] getTabTagList()
    {
        return this.tabTags;
    }

    public void init(FragmentTabHost tabHost, ArrayList footViews,
            Class[] tabFragmentClasses)
    {
        this.tabHost = tabHost;
        this.footViews = footViews;
        this.tabFragmentClasses = tabFragmentClasses;
        this.fragmentStacks = new ArrayList();
        // Tags are "tab1", "tab2" and so on, one per class; for example, three classes give tab1
        // to tab3.
        this.tabTags = new String[tabFragmentClasses.length];
        try
        {
            for (int i = 0; i < tabFragmentClasses.length; i++)
            {
                // 生成标签名
                this.tabTags[i] = ("tab" + (i + 1));
                // A stack is added for each index before the type check, so stacks keep the same
                // index as the classes.
                this.fragmentStacks.add(new FragmentStack());
                // Builds a throwaway instance only to test its type. Classes that are not
                // FGBaseFragment get a stack but no tab.
                if (!(tabFragmentClasses[i].newInstance() instanceof FGBaseFragment))
                    continue;
                // Each tab gets a blank View as its indicator; tabs are switched from the foot
                // buttons through setFootBtnSelect.
                tabHost.addTab(
                        tabHost.newTabSpec(this.tabTags[i]).setIndicator(new View(this)),
                        tabFragmentClasses[i], null);
            }
        } catch (InstantiationException e)
        {
            // A failed instantiation is printed and ends the loop, so later tags stay null and
            // later stacks are not added.
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    public boolean keyDownListener(int keyCode, KeyEvent event)
    {
        // Returns false only after a first, non-repeated Back press that popped a pushed fragment.
        // Other keys, repeats and Back on an empty stack return true without popping.
        if (keyCode != KeyEvent.KEYCODE_BACK
                || event.getRepeatCount() != 0
                || ((FragmentStack) this.fragmentStacks.get(this.tabHost
                        .getCurrentTab())).getFragmentSize() <= 0)
            return true;
        popBackStack();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        // Drops the support library's saved-fragment entry from a restored bundle; on a fresh
        // start the bundle is null and nothing is removed.
        if (savedInstanceState != null)
            savedInstanceState.remove("android:support:fragments");
    }

    public void popBackStack()
    {
        int currentTabInt = this.tabHost.getCurrentTab();
        // Does nothing when only the root is left, so this method never pops the tab root.
        if (((FragmentStack) this.fragmentStacks.get(currentTabInt)).getFragmentSize() <= 0)
            return;
        ((FragmentStack) this.fragmentStacks.get(currentTabInt))
                .popfragment(((FragmentStack) this.fragmentStacks.get(currentTabInt))
                        .currentfragment());
        // The listener lookup runs after the pop, so it reaches the fragment now on top, or the
        // tab root.
        IFGFragmentListener popBackListener = getPopBackListener();
        if (popBackListener != null)
        {
            popBackListener.onResume();
        }
    }

    public void popBackStack(Object... params)
    {
        // Unlike the no-argument version, there is no size check here. The current stack must hold
        // at least one pushed fragment, because currentfragment throws on an empty stack.
        int currentTabInt = this.tabHost.getCurrentTab();
        ((FragmentStack) this.fragmentStacks.get(currentTabInt))
                .popfragment(((FragmentStack) this.fragmentStacks.get(currentTabInt))
                        .currentfragment());
        IFGFragmentListener popBackListener = getPopBackListener();
        if (popBackListener != null)
        {
            popBackListener.onActivityResult(params);
        }
    }

    public void setCustomAnim(int enter, int exit, int popEnter, int popExit)
    {
        // Kept in the order that setCustomAnimations takes them. Once set, every later
        // toNextFragment uses these instead of the fixed transition.
        this.customAnimations = new int[] { enter, exit, popEnter, popExit };
    }

    /**
     * 底部按钮列表，设置当前选择的按钮索引，状态同步
     * 
     * @param currentButtonIndex
     *            按钮索引
     */
    public void setFootBtnSelect(int currentButtonIndex)
    {
        View buttonView;
        // Selects only the button at currentButtonIndex and switches to the tab at the same index.
        // An index outside the list deselects every button and leaves the tab unchanged.
        for (int i = 0; i < this.footViews.size(); i++)
        {
            buttonView = (View) this.footViews.get(i);
            if (i == currentButtonIndex)
            {
                buttonView.setSelected(true);
                this.tabHost.setCurrentTab(i);
            } else
            {
                buttonView.setSelected(false);
            }
        }
    }

    public void setFragmentStackArray(ArrayList fragments)
    {
        this.fragmentStacks = fragments;
    }

    public void toNextFragment(FGBaseFragment fragment, int id)
    {
        // The transaction comes from the current tab's FragmentStack manager, which must already
        // have been set through setFragmentManager.
        int currentTabInt = this.tabHost.getCurrentTab();
        FragmentTransaction fragmentTransaction = ((FragmentStack) this.fragmentStacks
                .get(currentTabInt)).getFragmentManager()
                .beginTransaction();
        if (this.customAnimations == null)
            fragmentTransaction.setTransition(4097);
        else
            fragmentTransaction.setCustomAnimations(this.customAnimations[0],
                    this.customAnimations[1], this.customAnimations[2],
                    this.customAnimations[3]);
        ((FragmentStack) this.fragmentStacks.get(currentTabInt)).pushfragment(fragment);
        // The fragment was pushed just before this add, so currentfragment returns it.
        // addToBackStack gives FragmentStack.popfragment one manager entry to pop for each pushed
        // fragment.
        fragmentTransaction.add(id,
                ((FragmentStack) this.fragmentStacks.get(currentTabInt)).currentfragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        IFGFragmentListener popBackListener = getPopBackListener();
        if (popBackListener != null)
        {
            popBackListener.onResume();
        }
    }

    public void toNextFragment(FGBaseFragment fragment, int id, Bundle bundle)
    {
        int currentTabInt = this.tabHost.getCurrentTab();
        FragmentTransaction fragmentTransaction = ((FragmentStack) this.fragmentStacks
                .get(currentTabInt)).getFragmentManager()
                .beginTransaction();
        if (this.customAnimations == null)
            fragmentTransaction.setTransition(4097);
        else
            fragmentTransaction.setCustomAnimations(this.customAnimations[0],
                    this.customAnimations[1], this.customAnimations[2],
                    this.customAnimations[3]);
        ((FragmentStack) this.fragmentStacks.get(currentTabInt)).pushfragment(fragment);
        // Arguments are set on the pushed fragment before the add and commit; a null bundle leaves
        // its arguments untouched.
        if (bundle != null)
            ((FragmentStack) this.fragmentStacks.get(currentTabInt))
                    .currentfragment().setArguments(bundle);
        fragmentTransaction.add(id,
                ((FragmentStack) this.fragmentStacks.get(currentTabInt)).currentfragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        IFGFragmentListener popBackListener = getPopBackListener();
        if (popBackListener != null)
        {
            popBackListener.onResume();
        }
    }
}
