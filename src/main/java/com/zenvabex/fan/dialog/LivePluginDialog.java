/*
 * Shows a grid of plugins and a plugin tool view. A tap forwards to pluginListener, marks that
 * position selected and closes the dialog. The grid starts empty and is filled only when a caller
 * passes the server result to onPluginsLoaded. Callers reach the tool view through
 * getPluginToolView.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.PluginAdapter;
import com.zenvabex.fan.appview.LiveCreaterPluginToolView;
import com.zenvabex.fan.model.App_plugin_initActModel;
import com.zenvabex.fan.model.PluginModel;

public class LivePluginDialog extends BaseDialog {

    private LiveCreaterPluginToolView pluginToolView;

    private GridView pluginGrid;
    private PluginAdapter pluginAdapter;
    private OnItemClickListener<PluginModel> pluginListener;

    public LivePluginDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_live_creater_plugin);
        setPaddings(0);
        setCanceledOnTouchOutside(true);
        pluginGrid = (GridView)findViewById(R.id.gv_content);
        pluginToolView = (LiveCreaterPluginToolView)findViewById(R.id.view_plugin);
        initAdapter();

    }

    public void setPluginListener(OnItemClickListener<PluginModel> pluginListener){
        this.pluginListener = pluginListener;
    }

    public LiveCreaterPluginToolView getPluginToolView(){
        return pluginToolView;
    }

    private void initAdapter(){
        // The adapter starts with a null list until onPluginsLoaded supplies items.
        pluginAdapter = new PluginAdapter(null,getOwnerActivity());
        pluginAdapter.setItemClickListener(new OnItemClickListener<PluginModel>() {
            @Override
            public void onItemClick(int position, PluginModel model, View v) {
                if(pluginListener != null){
                    pluginListener.onItemClick(position,model,v);
                }
                // The selection is set after the listener call, so the listener runs while the
                // previous selection is still in place.
                pluginAdapter.getSelectionManager().setSelected(position,true);
                dismiss();
            }
        });
        pluginGrid.setAdapter(pluginAdapter);
    }

    /**
     * A response that is not ok changes nothing. An ok response with rs_count 0 hides the grid,
     * and one above 0 shows it and updates the items. Visibility follows rs_count, not the size of
     * the list.
     */
    public void onPluginsLoaded(App_plugin_initActModel model){
        if(model.isOk()){
            if(model.getRs_count() > 0){
                ViewUtils.show(pluginGrid);
                pluginAdapter.updateItems(model.getList());
            }else{
                ViewUtils.makeGone(pluginGrid);
            }
        }
    }
}
