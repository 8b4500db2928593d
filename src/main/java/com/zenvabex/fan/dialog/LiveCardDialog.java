/*
 * Edits the user's contact card: a contact type chosen in a spinner, the contact value, a diamond
 * price, a notice text and an on/off switch. The constructor reads the cached user and init data.
 * Without a user, setup stops after the basic views. Without init data, the minimum price,
 * description, switch callback, notice watcher and server load are skipped. loadCardInfo fills the
 * form from LiveApi.requestCardInfo. saveCard checks the inputs when the switch is on and sends
 * everything through LiveApi.saveCardInfo, dismissing on success. The fields selectedType and
 * switchState mirror the spinner and switch, and they are the values actually sent.
 */
package com.zenvabex.fan.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cf.ipig.model.CardModel;

import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.switchbutton.FSwitchButton;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class LiveCardDialog extends LibDialog {
    private UserModel user;
    private LinearLayout mainLayout;
    private FSwitchButton switchButton;
    /**
     * 1 means the card is open and 0 means it is closed. saveCard sends it unchanged and only
     * checks the inputs when it equals 1.
     */
    private int switchState;
    /**
     * The minimum price comes from init data. It stays 0 when init data is missing, because setup
     * returns before it is read.
     */
    private int minDiamond;
    private InitActModel config;
    NiceSpinner typeSpinner;
    private List<String> spinnerItems;
    /**
     * A 1-based contact type code. Spinner positions 0, 1 and 2 ("微信", "QQ", "手机") map to 1, 2 and
     * 3, and the default is 1.
     */
    private int selectedType;

    ImageView headImage;
    EditText wayInput;
    EditText diamondInput;
    EditText noticeInput;
    TextView detailText;
    ImageView closeButton;
    TextView saveButton;


    public LiveCardDialog(Activity context) {
        super(context);
        user = com.zenvabex.fan.manager.UserInfoCache.getUserInfo();
        config = InitDataCache.getInitData();
        spinnerItems =  new LinkedList<>(Arrays.asList("微信", "QQ", "手机"));
        selectedType = 1;

        initViews();
    }

    private void initViews(){
        setContentView(R.layout.dialog_live_card);
        headImage = (ImageView) findViewById(R.id.iv_head);
        wayInput = (EditText)findViewById(R.id.et_way);
        diamondInput = (EditText)findViewById(R.id.et_diamond_num);
        noticeInput = (EditText)findViewById(R.id.et_notice);
        detailText = (TextView)findViewById(R.id.tv_detail);
        closeButton = (ImageView)findViewById(R.id.iv_close);
        saveButton = (TextView)findViewById(R.id.tv_save);
        switchButton = (FSwitchButton)findViewById(R.id.sb_switch);
        mainLayout = (LinearLayout)findViewById(R.id.ll_main);
        mainLayout.setOnClickListener(this);

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        setPaddings(cn.galvator.lib.library.util.ViewUtils.dpToPx(0.0F));
        // Outside taps do not close this dialog. A tap on ll_main hides the keyboard instead (see
        // onClick).
        setCanceledOnTouchOutside(false);
        getWindow().setDimAmount(0.5f);

        // typeSpinner is only looked up after this check, so it stays null when no user is cached.
        if(user == null){
            return;
        }
        ImageLoader.loadHeadImage(user.getHead_image()).into(headImage);
        typeSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
        typeSpinner.setBackground(cn.galvator.lib.library.util.ResourceUtils.getResources().getDrawable(R.drawable.layer_edit_bg_corner_3dp));
        typeSpinner.setTextColor(cn.galvator.lib.library.util.ResourceUtils.getResources().getColor(R.color._999999));
        typeSpinner.attachDataSource(spinnerItems);
        typeSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Converts the 0-based position to the type code. For example, "QQ" at position 1
                // becomes 2.
                selectedType = position + 1;
            }
        });


        if(config == null){
            return;
        }
        minDiamond = config.getMp_min_diamond();
        diamondInput.setHint("赠送礼物不得低于"+minDiamond+"钻");
        String content = config.getMp_zb_desc();
        detailText.setText(content);
        switchButton.setChecked(true, false, false);
        switchState = 1;
        // The callback is attached after the initial switch state is set, so switchState is set
        // to match that state directly.
        switchButton.setOnCheckedChangedCallback(new cn.galvator.lib.switchbutton.ISwitchButton.OnCheckedChangedCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, FSwitchButton button) {
                if(isChecked){
                    switchState = 1;
                }else{
                    switchState = 0;
                }
            }
        });
        noticeInput.addTextChangedListener(textLimitWatcher);

        // The card request is sent only after the spinner, switch and inputs are ready, because
        // its callback writes to all of them.
        loadCardInfo();
        // The cursor stays hidden until the first touch on the field (see wayTouchListener).
        wayInput.setCursorVisible(false);
        wayInput.setOnTouchListener(wayTouchListener);

    }

    private void loadCardInfo(){
        LiveApi.requestCardInfo(user.getUser_id(), new BaseApiCallback<CardModel>(){

            @Override
            protected void onSuccess(cn.galvator.lib.http.core.response.ApiResponse response)
            {
                if(actModel.isOk()){
                    // The stored value has the form "type|value". For example, "2|abc" selects
                    // spinner index 1, sets selectedType to 2 and puts "abc" into the field.
                    // Without a "|", only the type is applied.
                    if(!actModel.getInfo().getWeixin_account().equals("")){
                        String way = actModel.getInfo().getWeixin_account();
                        String[] waySet = way.split("\\|");

                        typeSpinner.setSelectedIndex(Integer.parseInt(waySet[0])-1);
                        selectedType = Integer.parseInt(waySet[0]);
                        if(waySet.length > 1){
                            wayInput.setText(""+waySet[1]);
                        }
                    }
                    // The price arrives as a string and is truncated to an int, so "99.5" shows
                    // 99. A value of zero or less leaves the field empty so the hint stays
                    // visible.
                    int rent = (int)Double.parseDouble(actModel.getInfo().getWeixin_price());
                    if(rent > 0){
                        diamondInput.setText(""+ rent);
                    }else{
                        diamondInput.setText("");
                    }
                    noticeInput.setText(""+actModel.getInfo().getWiki());
                    // Any server value other than 1 turns the switch off. switchState keeps the
                    // raw value, and saveCard compares it with 1.
                    switchState = actModel.getInfo().getIs_open();
                    switchButton.setChecked(switchState == 1, false, false);

                }else {
                    cn.galvator.lib.library.util.ToastUtils.show(actModel.getMsg());
                }

            }
        });
    }

    View.OnTouchListener wayTouchListener = new View.OnTouchListener(){
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                wayInput.setCursorVisible(true);
            }
            // Returning false lets the EditText handle the touch as usual after the cursor is made
            // visible.
            return false;
        }
    };

    private TextWatcher textLimitWatcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher only shows a toast, once for each change while the text is 50 characters
            // or longer. The text itself is left as typed.
            if(noticeInput.getText().toString().length() >= 50){
                cn.galvator.lib.library.util.ToastUtils.show("仅限50字以内中文");
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };



    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == closeButton){
            dismiss();
        }else if(v == saveButton){
            saveCard();
        }else if(v == mainLayout){
            cn.galvator.lib.library.util.KeyboardUtils.hideKeyboard(mainLayout);
        }
    }

    private void saveCard(){
        // Inputs are checked only while the card is open. With the switch off, the current field
        // contents are sent unchecked.
        if(switchState == 1){
            if(wayInput.getText().toString().equals("")){
                cn.galvator.lib.library.util.ToastUtils.show("请填写您的联系方式");
                return;
            }
            // An empty field is rejected before parsing. Otherwise the text is parsed as a double,
            // so "10.5" passes when minDiamond is 10.
            if(diamondInput.getText().toString().equals("") || Double.parseDouble(diamondInput.getText().toString()) < minDiamond){
                cn.galvator.lib.library.util.ToastUtils.show("不得低于"+minDiamond+"钻");
                return;
            }
        }


        // Rebuilds the "type|value" form that loadCardInfo splits. For example, selectedType 3 and
        // "abc" are sent as "3|abc".
        LiveApi.saveCardInfo(selectedType + "|" + wayInput.getText().toString(), diamondInput.getText().toString(), noticeInput.getText().toString(), switchState, new BaseApiCallback<BaseActModel>(){

            @Override
            protected void onSuccess(cn.galvator.lib.http.core.response.ApiResponse response)
            {
                // When the response is not OK, nothing is shown and the dialog stays open.
                if(actModel.isOk()){
                    cn.galvator.lib.library.util.ToastUtils.show("保存成功");
                    dismiss();
                }
            }
        });
    }
}
