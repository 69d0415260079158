package com.tallatia.love_msgs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tallatia.love_msgs.app.MyApplication;

/**
 * Parent of the app's activities. It keeps MyApplication.sLastActivity pointing at the activity
 * on screen: set before the subclass builds its fragments and dialogs, and again on resume, when
 * the user comes back to an activity further down the stack.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.sLastActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.sLastActivity = this;
    }
}
