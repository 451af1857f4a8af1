package com.calvivex.ugg.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Stack;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * This is the manager of the fragment stack, a {@link Stack} that holds the
 * {@link SupportFragment}s of one context.
 */
public final class FragmentManager {

    private Stack<SupportFragment> fragmentStack;

    private static final HashMap<Context,FragmentManager> FRAGMENT_MAP = new HashMap<>();

    private FragmentManager() {
    }

    /**
     * Returns the manager for the given context, creating it (and a new fragment stack) if absent.
     *
     * @param context the context opened the fragment
     * @return the manager stored in {@link FragmentManager#FRAGMENT_MAP} for the context
     */
    public static FragmentManager create(Context context) {
        if(FRAGMENT_MAP.get(context)==null){
            FragmentManager fragmentManager =new FragmentManager();
            fragmentManager.fragmentStack = new Stack<>();
            FRAGMENT_MAP.put(context,fragmentManager);
            return fragmentManager;
        }
        return FRAGMENT_MAP.get(context);
    }

    /**
     * Drops the manager of a destroyed context, so the map holds it no longer.
     *
     * @param context the context that is destroyed
     */
    public static void destroy(Context context) {
        FRAGMENT_MAP.remove(context);
    }

    /**
     * Get the fragment count in the stack.
     *
     * @return the count of fragment.
     */
    public int getCount() {
        return fragmentStack.size();
    }

    /**
     * Add a new fragment into the stack, unless it is already on top.
     *
     * @param fragment the fragment to be added
     */
    public void addFragment(SupportFragment fragment) {
        if (fragmentStack == null) {
            fragmentStack = new Stack<>();
        }
        if (getTopFragment() != fragment)
            fragmentStack.add(fragment);
    }

    /**
     * Remove a fragment from the stack.
     *
     * @param fragment the fragment to be removed
     */
    public void remove(SupportFragment fragment) {
        if (fragment != null) {
            fragmentStack.remove(fragment);
        }
    }

    /**
     * Remove the top fragment.
     * <p>
     * (The first fragment cannot be deleted.)
     */
    public void removeTopFragment() {
        if (getCount() <= 1) {
            throw new IndexOutOfBoundsException("Stack has no more params to remove");
        }
        remove(getTopFragment());
    }


    /**
     * Get the {@link SupportFragment} at the top of stack
     *
     * @return the {@link SupportFragment} at the top of stack
     */
    public SupportFragment getTopFragment() {
        if (fragmentStack == null) {
            throw new NullPointerException("Fragment stack is Null!");
        } else if (fragmentStack.isEmpty()) {
            return null;
        }
        return fragmentStack.lastElement();
    }


    public void reset() {
        if (fragmentStack == null) {
            throw new NullPointerException("Fragment stack is Null!");
        } else if (fragmentStack.isEmpty()) {
            return;
        }
        fragmentStack = new Stack<>();
    }
}
