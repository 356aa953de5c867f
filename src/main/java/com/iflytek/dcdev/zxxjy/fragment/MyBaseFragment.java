/*
 * An abstract base that sets the setup order for its subclasses. onCreate passes the arguments
 * bundle to getNeedArguments and then registers with EventBus. onCreateView inflates the layout id
 * from getLayoutView, binds views with ButterKnife, and then calls processBusiness. onDestroyView
 * unbinds the views and onDestroy unregisters.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.simple.eventbus.EventBus;

/**
 * 抽象类 放一些公用的方法
 */
public abstract class MyBaseFragment extends Fragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("MyBaseFragment--- onAttach ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments returns null when no arguments were set, so getNeedArguments
        // implementations must accept a null bundle.
        Bundle bundle = getArguments();
        getNeedArguments(bundle);
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("MyBaseFragment--- onCreateView ");
        View view = inflater.inflate(getLayoutView(), container, false);
        ButterKnife.bind(this, view);
        // Runs after bind, so bound fields are non-null here. It runs on every view creation,
        // including a return from the back stack, not once per fragment.
        processBusiness();
        return view;
    }

    protected abstract int getLayoutView();

    protected abstract void processBusiness();

    protected abstract void getNeedArguments(Bundle bundle);


    @Override
    public void onStart() {
        super.onStart();
        System.out.println("MyBaseFragment--- onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("MyBaseFragment--- onResume ");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("MyBaseFragment--- onStop ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("MyBaseFragment--- onDestroyView ");
        // After this the bound fields are null until the next onCreateView, so event handlers in
        // subclasses must check them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        System.out.println("MyBaseFragment--- onDestroy ");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
