/*
 * Shows the about screen: a title, the app version, and four rows that each open another screen.
 * onCreate inflates the layout, binds the views through the generated binder, and fills in the
 * title and version text. Clicks on the rows all arrive at onClick, which picks the target
 * activity from the clicked view's id.
 */
package com.cn.telsatro.openmydoor.About;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.OpenWebActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.PhoneUtil;

public class AboutActivity extends BaseActivity {
    @Bind(R.id.about_features)
    RelativeLayout aboutFeatures;
    @Bind(R.id.about_problem)
    RelativeLayout aboutProblem;
    @Bind(R.id.about_feedback)
    RelativeLayout aboutFeedback;
    @Bind(R.id.about_contact)
    RelativeLayout aboutContact;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.app_version)
    TextView appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView, because the binder finds views in the inflated
        // content and fails on any required view that is absent.
        ButterKnife.bind(this);
        title.setText(getString(R.string.about));
        // The version is appended directly after the fixed app label, with no separator.
        appVersion.setText("好运小钥匙" + PhoneUtil.getVersion(this));
    }

    /**
     * One handler serves all four rows, and the switch on the id chooses the destination; an id
     * outside these cases starts nothing.
     */
    @OnClick({R.id.about_features, R.id.about_problem, R.id.about_feedback, R.id.about_contact})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.about_features:
                intent = new Intent(this, OpenWebActivity.class);
                // The two web rows differ only in the address wrapped by HttpManager.server and
                // the title; both put them under the extras url, title and name, the last holding
                // the R.string.back text.
                intent.putExtra("url", HttpManager.server("https://portal.example/portalws/h5/gnjs/index.html"));
                intent.putExtra("title", "功能介绍");
                intent.putExtra("name", getString(R.string.back));
                startActivity(intent);
                break;
            case R.id.about_problem:
                intent = new Intent(this, OpenWebActivity.class);
                intent.putExtra("url", HttpManager.server("https://portal.example/portalws/h5/cjwt/index.html"));
                intent.putExtra("title", "常见问题");
                intent.putExtra("name", getString(R.string.back));
                startActivity(intent);
                break;
            // Feedback and contact open their own screens without any extras.
            case R.id.about_feedback:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.about_contact:
                intent = new Intent(this, ContactActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Takes a View so the method can serve as a click handler; it simply closes this screen.
     */
    public void back(View view) {
        this.finish();
    }
}
