/*
 * Shows a grid of labels in a dialog where one label stays selected, and reports a tapped label to
 * a listener before closing. The constructor builds the views from the list passed in. selectLabel
 * shows the dialog and marks a position from outside. Taps go through the adapter's click
 * listener, which checks the current selection before changing it. Until setListener is called,
 * taps do nothing: there is no selection change and no dismiss.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import java.util.List;

import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.listener.OnItemClickListener;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.LabelAdapter;
import com.zenvabex.fan.model.SelectLabelModel;

public class AffectiveStateDialog extends LibDialog {

    public interface AffectiveStateListener {
        public void onLabelSelected(SelectLabelModel label, boolean isClicked);
    }

    private GridView tagGrid;


    /**
     * Handed to the adapter as is in initViews, so later changes to this list reach the grid only
     * through the adapter.
     */
    private List<SelectLabelModel> labels;
    private LabelAdapter tagAdapter;
    private AffectiveStateListener listener;

    public AffectiveStateDialog(List<SelectLabelModel> labels,Activity activity) {
        super(activity);
        this.labels = labels;
        setContentView(R.layout.dialog_edit_affective_state);
        setCanceledOnTouchOutside(true);
        setPaddings(0);
        initViews();
    }

    private void initViews(){
        tagGrid = (GridView) findViewById(R.id.gv_edit_affective_state);
        tagAdapter = new LabelAdapter(labels, getOwnerActivity());
        tagGrid.setAdapter(tagAdapter);
        // The mode is set once, before any click can reach the adapter.
        tagAdapter.getSelectionManager().setMode(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);


        tagAdapter.setItemClickListener(new OnItemClickListener<SelectLabelModel>() {
            @Override
            public void onItemClick(int position, SelectLabelModel model, View v) {
                if(listener != null){
                    // The flag is taken before performClick changes the selection: tapping the
                    // label that is already selected reports false, and any other label reports
                    // true.
                    if(tagAdapter.getSelectionManager().getSelectedItem() == model){
                        listener.onLabelSelected(model,false);
                    }else{
                        listener.onLabelSelected(model,true);
                    }
                    tagAdapter.getSelectionManager().performClick(model);
                    dismiss();
                }
            }
        });
    }

    /**
     * The dialog is shown first, then the label at position is marked selected through the same
     * selection manager that clicks use.
     */
    public void selectLabel(int position) {// 外部选中
        showDialog();
        tagAdapter.getSelectionManager().setSelected(position,true);
    }

    public void setListener(AffectiveStateListener listener) {
        this.listener = listener;
    }

}
