package cn.galvator.lib.library.e;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sunday.eventbus.SDBaseEvent;
import com.sunday.eventbus.SDEventManager;

/**
 * Fragment基类：按 getLayoutId() 加载布局，视图创建后调用 init()，注册事件总线
 */
public abstract class LibFragment extends Fragment {

    private FragmentSwitcher fragmentSwitcher;

    /**
     * 布局id，0 表示没有布局
     */
    protected abstract int getLayoutId();

    /**
     * 视图创建后
     */
    protected void init() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDEventManager.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onDestroy() {
        SDEventManager.unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(SDBaseEvent event) {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V find(int id) {
        View root = getView();
        return root == null ? null : (V) root.findViewById(id);
    }

    public FragmentSwitcher getFragmentSwitcher() {
        if (fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentSwitcher(getChildFragmentManager());
        }
        return fragmentSwitcher;
    }

    /**
     * 在容器中切换显示Fragment，每个类只创建一次
     */
    public static class FragmentSwitcher {
        private final FragmentManager manager;

        public FragmentSwitcher(FragmentManager manager) {
            this.manager = manager;
        }

        public Fragment toggle(int containerId, Bundle args, Class<? extends Fragment> clazz) {
            String tag = containerId + ":" + clazz.getName();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment target = manager.findFragmentByTag(tag);
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != null && fragment != target && fragment.getId() == containerId && !fragment.isHidden()) {
                    transaction.hide(fragment);
                }
            }
            if (target == null) {
                try {
                    target = clazz.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("cannot create " + clazz, e);
                }
                if (args != null) {
                    target.setArguments(args);
                }
                transaction.add(containerId, target, tag);
            } else {
                transaction.show(target);
            }
            transaction.commitAllowingStateLoss();
            return target;
        }
    }
}
