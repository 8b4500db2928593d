/*
 * Seat-drive help screen that loads its text from the server. The title starts as a fixed label.
 * When the request succeeds and the response is OK, the content is rendered from HTML into the
 * text view and the title is replaced with the one returned.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.AnchorAgreement;

public class SeatDriveHelpActivity extends BaseTitleActivity{

    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_seat_drive_help);

        contentView = (TextView) findViewById(R.id.tv_content);

        // Placeholder title, shown until the response replaces it, or kept if the request fails.
        titleView.setTitleText("座驾说明");

        loadContent();
    }

    private void loadContent(){
        LiveApi.requestSeatDriveHelp(new BaseApiCallback<AnchorAgreement>(){

            @Override
            protected void onSuccess(ApiResponse response) {
                // actModel is checked before use; when it is not OK, the screen keeps an empty
                // body and the placeholder title.
                if (actModel.isOk()) {
                    contentView.setText(Html.fromHtml(actModel.getData().getContent()));
                    titleView.setTitleText(actModel.getData().getTitle());
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                // Failures are left entirely to BaseApiCallback's own handling.
                super.onError(response);
            }
        });

    }
}
