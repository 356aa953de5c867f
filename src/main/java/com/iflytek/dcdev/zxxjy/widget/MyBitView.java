/*
 * Draws the qiqiu drawable at the view's top-left corner. It decodes the bitmap from resources on
 * every onDraw call and keeps no state between frames.
 */
package com.iflytek.dcdev.zxxjy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.dcdev.zxxjy.R;

public class MyBitView extends View {
    public MyBitView(Context context) {
        super(context);
    }

    public MyBitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyBitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bitmap is drawn at its decoded size, not scaled to the view, so it is clipped if the
     * view is smaller.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //创建bitmap对象，读取drawable文件夹下的资源图片
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.qiqiu);
        //以Android屏幕的坐标为准（左上角为原点，向右为x，向下为y），画出图片
        canvas.drawBitmap(temp, 0, 0, null);
    }
}
