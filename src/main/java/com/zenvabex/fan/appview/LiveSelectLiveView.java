/*
 * Lets the user narrow a live listing by sex and by city, then hands the result back through
 * OnCompleteListener. Choosing a sex tab writes 0, 1 or 2 into the shared LiveFilterModel, clears
 * the city list and requests that sex's cities from LiveApi. When the response arrives, the city
 * already in the filter is reselected if present; otherwise the first city is selected and written
 * into the filter. Tapping a city only updates the filter, and the complete button passes the
 * accumulated model to the registered callback.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.view.select.TabSelector;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.CitySelectAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.IndexSearch_areaActModel;
import com.zenvabex.fan.model.LiveFilterModel;
import com.zenvabex.fan.model.SelectCityModel;
import com.zenvabex.fan.view.LiveSelectSexView;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.List;

/**
 * The lookups must happen before the helpers run, because those helpers dereference the views;
 * setupCityList creates cityAdapter, which onSexChecked and loadCities both use, so any sex
 * callback arriving before it would hit a null adapter.
 */
public class LiveSelectLiveView extends BaseAppView {

    private LiveSelectSexView viewSexAll;
    private LiveSelectSexView viewSexFemale;
    private LiveSelectSexView viewSexMale;
    private ListView cityListView;
    private TextView completeView;
    private LiveFilterModel filterModel;

    private CitySelectAdapter cityAdapter;
    private OnCompleteListener callback;

    private TabSelector<LiveSelectSexView> sexSelector = new TabSelector<>();

    public LiveSelectLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveSelectLiveView(Context context) {
        super(context);
        initView();
    }

    public void setCallback(OnCompleteListener callback) {
        this.callback = callback;
    }

    /**
     * Called from both constructors.
     */
    private void initView() {
        setContentView(R.layout.view_live_select_live);
        viewSexAll = (LiveSelectSexView) findViewById(R.id.view_sex_all);
        viewSexFemale = (LiveSelectSexView) findViewById(R.id.view_sex_female);
        viewSexMale = (LiveSelectSexView) findViewById(R.id.view_sex_male);
        cityListView = (ListView) findViewById(R.id.lv_city);
        completeView = (TextView) findViewById(R.id.tv_complete);

        bindSexViews();
        setupCityList();
        setupRefresh();
    }

    /**
     * The tabs are registered in the order all, female, male, giving indexes 0, 1, 2, which do not
     * match the sex values (male is 1, female is 2); the handlers therefore compare tab views,
     * never indexes.
     */
    private void bindSexViews() {
        viewSexAll.sexText.setText("看全部");
        // Each tab has no background while unselected and a rounded drawable when selected; all
        // uses the main colour, female and male share the second colour.
        viewSexAll.configView(viewSexAll)
                .setBackgroundNormal((Drawable) null)
                .setBackgroundSelectedResId(R.drawable.res_layer_main_color_corner_l);
        viewSexAll.configImageView(viewSexAll.sexImage)
                .setImageResIdNormal(R.drawable.ic_sex_all_n)
                .setImageResIdSelected(R.drawable.ic_sex_all_s);
        viewSexAll.configTextView(viewSexAll.sexText)
                .setTextColorNormalResId(R.color.res_text_gray_l)
                .setTextColorSelectedResId(R.color.white);

        viewSexFemale.sexText.setText("只看女");
        viewSexFemale.configView(viewSexFemale)
                .setBackgroundNormal((Drawable) null)
                .setBackgroundSelectedResId(R.drawable.res_layer_second_color_corner_l);
        viewSexFemale.configImageView(viewSexFemale.sexImage)
                .setImageResIdNormal(R.drawable.ic_sex_female_n)
                .setImageResIdSelected(R.drawable.ic_sex_female_s);
        viewSexFemale.configTextView(viewSexFemale.sexText)
                .setTextColorNormalResId(R.color.res_text_gray_l)
                .setTextColorSelectedResId(R.color.white);

        viewSexMale.sexText.setText("只看男");
        viewSexMale.configView(viewSexMale)
                .setBackgroundNormal((Drawable) null)
                .setBackgroundSelectedResId(R.drawable.res_layer_second_color_corner_l);
        viewSexMale.configImageView(viewSexMale.sexImage)
                .setImageResIdNormal(R.drawable.ic_sex_male_n)
                .setImageResIdSelected(R.drawable.ic_sex_male_s);
        viewSexMale.configTextView(viewSexMale.sexText)
                .setTextColorNormalResId(R.color.res_text_gray_l)
                .setTextColorSelectedResId(R.color.white);

        sexSelector.setListener(new SelectionManager.OnTabSelectListener<LiveSelectSexView>() {
            @Override
            public void onItemSelected(int tabIndex, LiveSelectSexView tabView) {
                onSexChecked(tabIndex, tabView);
            }

            @Override
            public void onItemDeselected(int tabIndex, LiveSelectSexView tabView) {
                onSexUnchecked(tabIndex, tabView);
            }

            // sex values: 0 = all, 1 = male, 2 = female
            public void onSexChecked(int checkedView, LiveSelectSexView selectedView) {
                if (selectedView == viewSexAll) {
                    getFilterModel().setSex(0);
                } else if (selectedView == viewSexMale) {
                    getFilterModel().setSex(1);
                } else if (selectedView == viewSexFemale) {
                    getFilterModel().setSex(2);
                }
                // Clearing first means a stale list from the previous sex never shows while the
                // new request is in flight, and findCityIndex on success searches only the new
                // list.
                cityAdapter.updateItems(null);
                loadCities();
            }

            public void onSexUnchecked(int checkedView, LiveSelectSexView selectedView) {
            }
        });
        sexSelector.setItems(viewSexAll, viewSexFemale, viewSexMale);
    }

    /**
     * Only sex values 0, 1 and 2 are mapped; any other value leaves the current tab selection
     * untouched.
     */
    public void syncSexSelection() {
        int sex = getFilterModel().getSex();
        if (sex == 0) {
            sexSelector.setSelected(viewSexAll, true);
        } else if (sex == 1) {
            sexSelector.setSelected(viewSexMale, true);
        } else if (sex == 2) {
            sexSelector.setSelected(viewSexFemale, true);
        }
    }

    /**
     * The first call caches whatever LiveFilterModel.get() returns, and later calls give back that
     * same object, so the sex and city handlers and onComplete all work on one model.
     */
    public LiveFilterModel getFilterModel() {
        if (filterModel == null) {
            filterModel = LiveFilterModel.get();
        }
        return filterModel;
    }

    /**
     * Refresh is only by pulling from the header; onLoadMore does nothing, so the city list is
     * never paged.
     */
    private void setupRefresh() {
        getPullToRefreshViewWrapper().setModePullFromHeader();
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                loadCities();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void loadCities() {
        LiveApi.getCities(getFilterModel().getSex(), new BaseApiCallback<IndexSearch_areaActModel>() {
            @Override
            protected void onSuccess(ApiResponse actResult) {
                // Example: cities [A, B, C] with filter city B select index 1; with filter city D
                // findCityIndex gives -1, so A is written into the filter and index 0 is selected.
                // If the list is empty, the index stays -1 and the filter city is left as it was.
                if (actModel.isOk()) {
                    List<SelectCityModel> list = actModel.getList();
                    cityAdapter.updateItems(list);

                    String filterCity = getFilterModel().getCity();
                    int selectedIndex = findCityIndex(filterCity);
                    if (selectedIndex < 0 && !list.isEmpty()) {
                        getFilterModel().setCity(list.get(0).getCity());
                        selectedIndex = 0;
                    }
                    cityAdapter.getSelectionManager().setSelected(selectedIndex, true);
                }
                // Runs even when the response is not ok, so the state layout reflects the adapter
                // count, which after onSexChecked may be 0.
                getStateLayout().updateState(cityAdapter.getCount());
            }

            @Override
            protected void onError(ApiResponse actResult) {
                super.onError(actResult);
                // After an error the adapter keeps whatever it last held, often the empty list set
                // by onSexChecked, so the state layout can show the empty state.
                getStateLayout().updateState(cityAdapter.getCount());
            }

            @Override
            protected void onFinish(ApiResponse actResult) {
                super.onFinish(actResult);
                // Ends the pull-to-refresh indicator once the request is over.
                getPullToRefreshViewWrapper().stopRefreshing();
            }
        });
    }

    /**
     * Returns the first position whose city equals the argument, or -1 when the adapter holds no
     * items, the city is null, or nothing matches.
     */
    private int findCityIndex(String city) {
        List<SelectCityModel> list = cityAdapter.getItems();
        if (!CollectionUtils.isEmpty(list) && city != null) {
            for (int i = 0; i < list.size(); i++) {
                if (city.equals(list.get(i).getCity())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void setupCityList() {
        cityAdapter = new CitySelectAdapter(null, getActivity());
        cityListView.setAdapter(cityAdapter);

        cityAdapter.setItemClickListener(new OnItemClickListener<SelectCityModel>() {
            @Override
            public void onItemClick(int position, SelectCityModel model, View v) {
                onCitySelected(position, model, v);
            }

            // Marks the clicked model as selected and stores its city in the filter; nothing is
            // reloaded, and the choice reaches the caller only when complete is tapped.
            public void onCitySelected(int position, SelectCityModel model, View v) {
                cityAdapter.getSelectionManager().setSelected(model, true);
                getFilterModel().setCity(model.getCity());
            }
        });

        completeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered the complete button does nothing.
                if (callback != null) {
                    callback.onComplete(getFilterModel());
                }
            }
        });
    }

    public interface OnCompleteListener {
        void onComplete(LiveFilterModel filterModel);
    }
}
