package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.TipoffTypeAdapter;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.model.App_tipoff_typeActModel;
import com.zenvabex.fan.model.App_tipoff_typeModel;
import com.zenvabex.fan.model.BaseActModel;

import java.util.ArrayList;

/**
 * 举报：从服务端给出的举报类型中选一项，提交对该用户的举报
 */
public class ReportDialog extends BaseDialog {

    private TipoffTypeAdapter adapter;
    private TextView cancelView;
    private TextView submitView;
    private String userId;
    private boolean typesLoaded;

    public ReportDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_report);
        ListView listView = (ListView) findViewById(R.id.lv_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        submitView = (TextView) findViewById(R.id.tv_submit);
        adapter = new TipoffTypeAdapter(new ArrayList<App_tipoff_typeModel>(), activity);
        listView.setAdapter(adapter);
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    /**
     * The user to report.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void show() {
        super.show();
        if (!typesLoaded) {
            requestTypes();
        }
    }

    private void requestTypes() {
        NetClient.getInstance().enqueue(new ApiResult("app", "tipoff_type"), new BaseApiCallback<App_tipoff_typeActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk() && actModel.getList() != null) {
                    typesLoaded = true;
                    adapter.updateItems(actModel.getList());
                    // One type is always chosen, the first to begin with.
                    adapter.getSelectionManager().selectIndex(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == cancelView) {
            dismiss();
        } else if (v == submitView) {
            submit();
        }
    }

    private void submit() {
        App_tipoff_typeModel type = (App_tipoff_typeModel) adapter.getSelectionManager().getSelectedItem();
        if (type == null) {
            ToastUtils.show(getContext().getString(R.string.room_report_choose_type));
            return;
        }
        ApiResult request = new ApiResult("app", "tipoff")
                .put("to_user_id", userId)
                .put("type", type.getName());
        NetClient.getInstance().enqueue(request, new BaseApiCallback<BaseActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    ToastUtils.show(getContext().getString(R.string.room_report_done));
                    dismiss();
                } else {
                    ToastUtils.show(actModel.getError());
                }
            }
        });
    }
}
