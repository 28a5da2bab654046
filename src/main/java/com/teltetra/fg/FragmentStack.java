/*
 * Keeps a stack of FGBaseFragment objects in step with one FragmentManager back stack. Each
 * popfragment removes the fragment and pops one manager entry, so each push should match one
 * addToBackStack transaction.
 */
package com.teltetra.fg;

import android.support.v4.app.FragmentManager;

import java.util.Stack;

/**
 * @Description Fragment栈容器
 * 
 */
public class FragmentStack
{

    private Stack fragments = new Stack();
    private FragmentManager fragmentManager;

    public FGBaseFragment currentfragment()
    {
        // lastElement throws on an empty stack, so callers check getFragmentSize first.
        return (FGBaseFragment) this.fragments.lastElement();
    }

    public FragmentManager getFragmentManager()
    {
        return this.fragmentManager;
    }

    public int getFragmentSize()
    {
        return this.fragments.size();
    }

    public void popAllfragmentExceptOne(Class exceptClazz)
    {
        // Pops from the top until the top's class equals exceptClazz exactly, or the stack is
        // empty. For example, with [A, B, C] and exceptClazz A, it pops C, then B.
        while (true)
        {
            FGBaseFragment fg = getFragmentSize() == 0 ? null : currentfragment();
            if ((fg == null) || (fg.getClass().equals(exceptClazz)))
                break;
            popfragment(fg);
        }
    }

    public void popfragment(FGBaseFragment fg)
    {
        if (fg != null)
        {
            this.fragments.remove(fg);
            this.fragmentManager.popBackStack();
        }
    }

    public void pushfragment(FGBaseFragment fg)
    {
        this.fragments.add(fg);
    }

    public void setFragmentManager(FragmentManager fragmentManager)
    {
        this.fragmentManager = fragmentManager;
    }
}
