/*
 * Dialog-style screen that shows the text passed in the "content" intent extra and offers two
 * buttons. Each button closes this activity and hands control to a MyUtils helper that takes this
 * activity as its context.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ServiceUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class DialogActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The relogin layout must contain tv_content, bt_exit and bt_relogin, because the lookups
        // below are used without null checks.
        setContentView(R.layout.relogin);

        // A missing extra gives null, which TextView.setText shows as empty text.
        String content= getIntent().getStringExtra("content");
        TextView tv_content= (TextView) findViewById(R.id.tv_content);
        tv_content.setText(content);


       Button bt_exit= (Button) findViewById(R.id.bt_exit);
       Button bt_relogin= (Button) findViewById(R.id.bt_relogin);
       bt_exit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // finish only schedules the close, so the activity is still usable as a context in
               // the helper call that follows.
               finish();
               MyUtils.finishALLAndLogin2(DialogActivity.this);
           }
       });
       bt_relogin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Same order as the exit button, but it calls the other MyUtils helper.
               finish();
               MyUtils.finishALLAndLogin3(DialogActivity.this);
           }
       });

    }

    private void LoginOut() {
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                User user1 = MyUtils.getCurrentUser(DialogActivity.this);
                RequestParams params = MyUtils.buildParams(HttpUrl.login_out);

                params.addBodyParameter("userId", user1.getUserId());
                params.addBodyParameter("token", user1.getToken());
                String macCode = MyUtils.getCollectUUID(DialogActivity.this);
                params.addBodyParameter("macCode", macCode);

                try {
                    String result1 = x.http().postSync(params, String.class);

                    System.out.println("logoout result" + result1);
                } catch (Throwable cause) {
                    System.out.println("cause throwable ");
                }
            }
        });

    }
}
