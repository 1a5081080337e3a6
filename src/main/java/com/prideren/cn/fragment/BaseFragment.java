package com.prideren.cn.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that load their content lazily; subclasses say how in lazyLoad.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void lazyLoad();
}
