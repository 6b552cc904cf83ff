/*
 * Lists the user's applications from the "applyinfo" extra in a DeleteSlideListView through
 * StatusAdapter. A message and a continue button both depend on the "type" extra. Types "0", "1"
 * and "2" lead back to YezhuActivity, FriendApplyActivity and GuestActivity, and the phone number
 * extra is passed on to that form.
 */
package com.cn.telsatro.openmydoor.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Adapter.StatusAdapter;
import com.cn.telsatro.openmydoor.Bean.ApplyInfo;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.DeleteSlideListView;

import java.util.List;

public class StatusActivity extends BaseActivity implements View.OnClickListener {

    private DeleteSlideListView listView;
    private StatusAdapter adapter;
    List<ApplyInfo> applyInfoList;
    @Bind(R.id.title)
    TextView title;
    private Button btn_jixuApply;
    private String phoneno,type;
    @Bind(R.id.tv_msg)
    TextView mTvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        ButterKnife.bind(this);
        title.setText(getString(R.string.Reviewprogress));
        initView();
        phoneno = getIntent().getStringExtra("phoneno");
        type = getIntent().getStringExtra("type");
        // Unchecked cast of the Serializable list placed under "applyinfo" by the caller, such as
        // GuestActivity.selectId.
        applyInfoList = (List<ApplyInfo>) getIntent().getSerializableExtra("applyinfo");

        showStatus();

        btn_jixuApply.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume, so the message is applied again each time the screen returns to the
        // front. Types "0" and "2" share one text, and any other type keeps the layout's text.
        if (("0").equals(type)){
            mTvMsg.setText(getString(R.string.progress_review));
        }else if (("1").equals(type)){
            mTvMsg.setText(getString(R.string.progress_review_qinyou));
        }else if (("2").equals(type)){
            mTvMsg.setText(getString(R.string.progress_review));
        }

    }

    private void initView() {
        listView = (DeleteSlideListView) findViewById(R.id.status_listview);
        btn_jixuApply = (Button) findViewById(R.id.btn_jixuApply);
    }

    private void showStatus() {
        adapter = new StatusAdapter(this, applyInfoList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_jixuApply:
                // Each known type reopens its form with phoneno. The screen finishes even for an
                // unknown type, in which case nothing is started.
                if (("0").equals(type)) {
                    Intent intent = new Intent(this, YezhuActivity.class);
                    intent.putExtra("phoneno", phoneno);
                    startActivity(intent);
                }else if (("1").equals(type)){
                    Intent intent = new Intent(this, FriendApplyActivity.class);
                    intent.putExtra("phoneno", phoneno);
                    startActivity(intent);
                }else if (("2").equals(type)){
                    Intent intent = new Intent(this, GuestActivity.class);
                    intent.putExtra("phoneno", phoneno);
                    startActivity(intent);
                }
                finish();
                break;
        }
    }
}
