package com.syvibex.woao.fragment;

import android.support.v4.app.Fragment;

/**
 * 主界面Fragment的基类
 */
public class BaseFragment extends Fragment {
}
