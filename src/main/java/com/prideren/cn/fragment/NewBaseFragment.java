/*
 * Empty abstract support-library Fragment base that NearbyFragment2 extends.
 */
package com.prideren.cn.fragment;

import android.support.v4.app.Fragment;

public abstract class NewBaseFragment extends Fragment {
}
