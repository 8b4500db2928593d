/*
 * Abstract fragment pager adapter over a list of items. The pager asks getItem for a page, which
 * looks up the item at that position and hands both to the subclass's createFragment. A destroyed
 * page is flagged as recycled when it implements Recyclable. Every page reports POSITION_NONE, so
 * a data change rebuilds all of them.
 */
package cn.galvator.lib.library.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.galvator.lib.library.fragment.Recyclable;

/**
 * FragmentPager适配器实现类
 */
public abstract class BaseFragmentPagerAdapter<T> extends FragmentStatePagerAdapter {
    protected Activity activity;
    protected List<T> items = new ArrayList<T>();
    protected LayoutInflater inflater;
    protected FragmentManager fragmentManager;

    public BaseFragmentPagerAdapter(List<T> items, Activity activity, FragmentManager fm) {
        super(fm);
        this.setItems(items);
        this.activity = activity;
        this.fragmentManager = fm;
        // Needs a non-null activity, because the inflater is taken from it once here.
        inflater = this.activity.getLayoutInflater();
    }

    /**
     * A null list becomes an empty one, so getCount and getItemAt never see null; the pager is not
     * notified here.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<T>();
        }
    }

    public T getItemAt(int position) {
        if (items != null && position >= 0 && items.size() > position) return items.get(position);
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        T item = getItemAt(position);
        return createFragment(position, item);
    }

    public abstract Fragment createFragment(int position, T item);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof Recyclable) {
            Recyclable recyclable = (Recyclable) object;
            recyclable.setRecycled(true);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Because every fragment is treated as gone, notifyDataSetChanged destroys and recreates
        // all pages instead of keeping stale ones.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (items != null) return items.size();
        return 0;
    }
}
