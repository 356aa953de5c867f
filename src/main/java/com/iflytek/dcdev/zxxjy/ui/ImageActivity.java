/*
 * Viewer for the current user's head image. It picks a URL from the stored headImageUrl, passes it
 * to the shared ImageLoader for display in a zoomable PhotoView, and closes when the back button
 * is pressed.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageActivity extends DCFragBaseActivity {

    PhotoView imagehead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_main);
        // bind wires only the back click; imagehead has no binding annotation, so it is looked up
        // by hand below.
        ButterKnife.bind(this);

        imagehead = (PhotoView) findViewById(R.id.imagehead);
        imagehead.enable();
        // Zoom is capped at twice the fitted size.
        imagehead.setMaxScale(2.0f);

        User currentUser = MyUtils.getCurrentUser(this);
        String imageurl = currentUser.getHeadImageUrl();
        System.out.println("imageurl--:" + imagehead);
        String useheadImage= null;
        if (TextUtils.isEmpty(imageurl)) {
            // An empty stored URL still goes to the loader, together with the ImageUtils options
            // built around the default_user image.
            ImageLoader.getInstance().displayImage(imageurl, (ImageView) findViewById(R.id.imagehead),
                    ImageUtils.getRoundDefaultDio(R.mipmap.default_user));
        } else {

            // Full URLs from two fixed external avatar hosts are used as they are.
            if (null!=imageurl&&( imageurl.startsWith("http://q.qlogo.cn/qqapp") ||
                    imageurl.startsWith("http://tva4.sinaimg.cn") )) {
                //头像来源是新浪，QQ
                useheadImage = imageurl;
            } else
            if (imageurl.startsWith("cycore")) {
                try {
                    // For "cycore|X" the part after the first "|" is used, giving "X". Without a
                    // "|", the index fails, the exception is printed and useheadImage stays null.
                    String[] strings = imageurl.split("\\|");
                    useheadImage = strings[1];
                    System.out.println("cy useheadImage-:" + useheadImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //头像网址后缀
                useheadImage = HttpUrl.RESOURCE_BASE_URL + imageurl;
            }

            // Loads whichever URL was chosen; a relative path such as "a/b.png" arrives here as
            // RESOURCE_BASE_URL + "a/b.png".
            ImageLoader.getInstance().displayImage(useheadImage, (ImageView) findViewById(R.id.imagehead));
        }

    }

    @OnClick({R.id.activity_back})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:

                finish();
                break;
            default:
                break;
        }
    }
}
