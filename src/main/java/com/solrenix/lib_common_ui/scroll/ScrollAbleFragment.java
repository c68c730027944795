package com.solrenix.lib_common_ui.scroll;

import com.solrenix.lib_common_ui.BaseFragment;

/**
 * A page of a ScrollableLayout: it names the view that scrolls once the header is gone.
 */
public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
}
