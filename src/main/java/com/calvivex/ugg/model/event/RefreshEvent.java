/*
 * Holds one fragment of either of two kinds, picked by which constructor overload is called; the
 * field for the other kind stays null until its setter is used.
 */
package com.calvivex.ugg.model.event;

import com.calvivex.ugg.view.fragment.widget.AbstractNoTitleBarFragment;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

public class RefreshEvent {
    /**
     * Null unless built with the no-title-bar constructor or set through setNoFragment, so a
     * reader should check both getters.
     */
    private AbstractNoTitleBarFragment noFragment;
    private AbstractTitleBarFragment fragment;

    public RefreshEvent(AbstractTitleBarFragment titleBarFragment) {
        this.fragment = titleBarFragment;
    }

    public RefreshEvent(AbstractNoTitleBarFragment noTitleBarFragment) {
        this.noFragment = noTitleBarFragment;
    }

    public AbstractTitleBarFragment getFragment() {
        return fragment;
    }

    public void setFragment(AbstractTitleBarFragment fragment) {
        this.fragment = fragment;
    }

    public AbstractNoTitleBarFragment getNoFragment() {
        return noFragment;
    }

    public void setNoFragment(AbstractNoTitleBarFragment noFragment) {
        this.noFragment = noFragment;
    }
}
