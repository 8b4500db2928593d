/*
 * Runs a user search. The search view sends each typed or submitted keyword to a
 * LiveSearchUserFragment, which is placed in the content area. Tapping a result opens that user's
 * home page, the cancel button closes the screen, and the soft keyboard is hidden whenever the
 * screen pauses.
 */
package com.zenvabex.fan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.FollowUserAdapter;
import com.zenvabex.fan.fragment.LiveSearchUserFragment;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.view.LiveSongSearchView;

/**
 *  搜索用户
 */
public class LiveSearchUserActivity extends BaseActivity implements
        LiveSongSearchView.SearchViewListener {
    private TextView cancelView;
    private LiveSongSearchView searchView;
    private LiveSearchUserFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_search);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        searchView = (LiveSongSearchView) findViewById(R.id.sv_song);
        initSearchView();
        initSearchFragment();
    }

    private void initSearchView(){
        // Cancel clicks go to this activity's onClick, which finishes the screen for that view's
        // id.
        cancelView.setOnClickListener(this);
        searchView.setSearchViewListener(this);
        searchView.getEtInput().setHint("请搜索用户名或者ID");
    }

    private void initSearchFragment(){
        // The fragment instance returned by replace is kept so keywords can be passed to it later.
        searchFragment = (LiveSearchUserFragment) getFragmentHelper().replace(
                R.id.ll_content_search,null,
                LiveSearchUserFragment.class);
        searchFragment.setItemClickListener(new FollowUserAdapter.FollowClickListener() {
            @Override
            public void onFollowClick(UserModel item, int position) {
                // A tap with a null item is ignored; otherwise the user id is passed under
                // "extra_user_id".
                if(item!=null){
                    Intent intent = new Intent(LiveSearchUserActivity.this, LiveUserHomeActivity.class);
                    intent.putExtra("extra_user_id",item.getUser_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before super.onPause, using the input field's window token, and
        // only while the input method is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null && imm.isActive()){
            imm.hideSoftInputFromWindow(searchView.getEtInput().getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public void onSearch(String keyword) {
        // A submitted keyword is forwarded the same way as live typing below, so the fragment gets
        // every change.
        searchFragment.setKeyword(keyword);
    }

    @Override
    public void onTextChanged(String keyword) {
        // Results follow each edit, since every text change, including clearing the field, resets
        // the fragment's keyword.
        searchFragment.setKeyword(keyword);
    }
}
