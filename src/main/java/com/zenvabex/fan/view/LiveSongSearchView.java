package com.zenvabex.fan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvabex.fan.R;

/**
 * Search bar: reports every text change and the keyboard's search action with the trimmed text.
 */
public class LiveSongSearchView extends FrameLayout {

    private EditText inputView;
    private SearchViewListener searchViewListener;

    public LiveSongSearchView(Context context) {
        super(context);
        initView();
    }

    public LiveSongSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveSongSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_live_song_search, this);
        inputView = (EditText) findViewById(R.id.et_input);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchViewListener != null) {
                    searchViewListener.onTextChanged(s.toString().trim());
                }
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchViewListener != null) {
                        searchViewListener.onSearch(inputView.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public EditText getEtInput() {
        return inputView;
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.searchViewListener = listener;
    }

    public interface SearchViewListener {
        void onSearch(String keyword);

        void onTextChanged(String keyword);
    }
}
