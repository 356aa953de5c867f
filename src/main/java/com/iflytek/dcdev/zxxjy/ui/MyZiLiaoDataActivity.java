/*
 * Shows and edits the signed-in user's profile: head image, nickname, sex and birthday. onCreate
 * loads the stored User and fills the views, and onResume reloads it to refresh the nickname.
 * Clicks routed through buttonClick open dialogs or a date picker. Sex and birthday choices go to
 * updateSex and updateBirth, which post to the update_user endpoint on a background executor and,
 * on msgCode 0, rewrite the stored user JSON. A new head image comes back through onActivityResult
 * and is uploaded by uploadAvatar, and the returned path is then saved through the same endpoint.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshHead;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.usecallback.CommProgressCallBack;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.InputMethodUtil;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.utils.UpadateImage;
import com.iflytek.dcdev.zxxjy.widget.SelectorPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyZiLiaoDataActivity extends DCFragBaseActivity {
    @Bind(R.id.iv_userHead)
    ImageView iv_userHead;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.tv_sexyy)
    TextView tv_sexyy;
    @Bind(R.id.tv_birth)
    TextView tv_birth;

    /**
     * Loaded in onCreate and again in onResume; the background updaters load their own copy rather
     * than using this field.
     */
    User currentUser;
    /**
     * Each dialog is created on its click and set back to null once one of its options is chosen.
     */
    Dialog change_head_dialog, sex_dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up views by id in
        // it.
        setContentView(R.layout.wodeziliao);
        // Paired with unregister in onDestroy; without that, the activity would stay registered
        // after it is gone.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        currentUser = MyUtils.getCurrentUser(this);
        String img = currentUser.getHeadImageUrl();
        System.out.println("imageUrlll-:" + img);
        String useheadImage = null;
        // Head images from these two hosts are stored as absolute URLs and used unchanged.
        // Anything else is either the "cycore" form or a path relative to
        // HttpUrl.RESOURCE_BASE_URL, which is the form uploadAvatar saves.
        if (img.startsWith("http://q.qlogo.cn/qqapp") || img.startsWith("http://tva4.sinaimg.cn") ) {
            useheadImage = img;
        } else if(img.startsWith("cycore")) {
            // "cycore|<url>": the real image url follows the separator
            try {
                // The pipe is escaped because split takes a regex. With no pipe, imgs[1] throws,
                // the catch swallows it and useheadImage stays null.
                String[] imgs = img.split("\\|");
                useheadImage = imgs[1];
                System.out.println("cy useheadImage-:" + useheadImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            useheadImage = HttpUrl.RESOURCE_BASE_URL + img;
        }
        ImageLoader.getInstance().displayImage(useheadImage, iv_userHead, ImageUtils.getDefaultHead());

        String sex = currentUser.getSex();
        if (!TextUtils.isEmpty(sex)) {
            // Sex may be the code "0" or "1", or the literal text "男"/"女" that updateSex stores;
            // the last branch shows that text as is.
            if ("0".equals(sex)) {
                tv_sexyy.setText("女");
            } else if ("1".equals(sex)) {
                tv_sexyy.setText("男");
            } else {
                tv_sexyy.setText(sex);
            }
        }
        String birth = currentUser.getBirthday();
        // Only the literal string "null" is skipped here; an empty value is still set.
        if (!"null".equals(birth)) {
            tv_birth.setText(birth);
        }
        // Only CAMERA is checked, but all three permissions in current_use_permisson are requested
        // together under code 14.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("没有权限  没有权限");
            ActivityCompat.requestPermissions(this, current_use_permisson, 14);
        }
    }
    /**
     * CAMERA is listed first, and onRequestPermissionsResult relies on that when it reads
     * grantResults[0] alone.
     */
    private String[] current_use_permisson = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 14 matches the request made in onCreate; any other code goes to the superclass.
        if (requestCode == 14) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("权限通过 权限通过权限通过权限通过");
            } else {
                ToastUtils.showLong(getMyActivity(), "相机权限被禁止,可能无法更换相册哦");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloaded on every return to the front, so a nickname saved while another screen was on
        // top, such as after goto_nickname, is shown.
        currentUser = MyUtils.getCurrentUser(this);
        tv_nickname.setText(currentUser.getNickName());
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.activity_back, R.id.rl_update_head, R.id.rl_sex, R.id.rl_birthday, R.id.goto_nickname})
    void buttonClick(View v) {
        // These ids match the five listeners attached in the generated binder.
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_update_head:
                // The offline toast only warns; the dialog still opens.
                if (!NetUtils.isConnected(MyZiLiaoDataActivity.this)) {
                    Toast.makeText(MyZiLiaoDataActivity.this, "当前无网络……", Toast.LENGTH_SHORT).show();
                }
                System.out.println(" rl_update_head");
                View headDialogView = getLayoutInflater().inflate(R.layout.touxiang_select_dialog, null);
                change_head_dialog = new Dialog(getMyActivity(), R.style.Dialog);
                change_head_dialog.setContentView(headDialogView);
                // Both choices start an outside pick, and its outcome arrives later in
                // onActivityResult.
                headDialogView.findViewById(R.id.refuse_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpadateImage.chooseAblum(getMyActivity());
                        change_head_dialog.dismiss();
                        change_head_dialog = null;
                    }
                });
                headDialogView.findViewById(R.id.take_picture).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpadateImage.takePhoto(getMyActivity());
                        change_head_dialog.dismiss();
                        change_head_dialog = null;
                    }
                });
                change_head_dialog.show();
                break;
            case R.id.goto_nickname:
                startActivity(UpdateNickNameActivity.class);
                break;
            case R.id.rl_sex:
                if (!NetUtils.isConnected(MyZiLiaoDataActivity.this)) {
                    Toast.makeText(MyZiLiaoDataActivity.this, "当前无网络……", Toast.LENGTH_SHORT).show();
                }
                View sexDialogView = getLayoutInflater().inflate(R.layout.sex_select_dialog, null);
                sex_dialog = new Dialog(getMyActivity(), R.style.Dialog);
                sex_dialog.setContentView(sexDialogView);
                sexDialogView.findViewById(R.id.rl_nan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label changes before the server answers; updateSex saves the choice
                        // to the stored user only once msgCode 0 comes back.
                        tv_sexyy.setText("男");
                        sex_dialog.dismiss();
                        sex_dialog = null;
                        updateSex("男");
                    }
                });
                sexDialogView.findViewById(R.id.rl_nv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_sexyy.setText("女");
                        sex_dialog.dismiss();
                        sex_dialog = null;
                        updateSex("女");
                    }
                });
                sex_dialog.show();
                break;
            case R.id.rl_birthday:
                if (!NetUtils.isConnected(MyZiLiaoDataActivity.this)) {
                    Toast.makeText(MyZiLiaoDataActivity.this, "当前无网络……", Toast.LENGTH_SHORT).show();
                }
                // The lists are cleared first so that opening the picker again does not append the
                // ranges a second time.
                tingList1.clear();
                tingList2.clear();
                tingList3.clear();
                // Years run from 1960 to 2030, which is 71 entries, so index i is year 1960 + i.
                // The day list is always 1 to 31, whatever the month.
                for (int i = 1960; i < 2031; i++) {
                    tingList1.add(i);
                }
                for (int i = 1; i < 13; i++) {
                    tingList2.add(i);
                }
                for (int i = 1; i < 32; i++) {
                    tingList3.add(i);
                }
                InputMethodUtil.closeInputMethod(getMyActivity());
                // The second argument gives three columns, for year, month and day.
                SelectorPickerView<Integer> pickerView = new SelectorPickerView<>(getMyActivity(), 3);
                pickerView.setTitle("选择生日");
                pickerView.setLabels("年", "月", "日");
                pickerView.setCyclic(false);
                pickerView.setPicker(tingList1, tingList2, tingList3);
                pickerView.setOnSelectorListenerr(new SelectorPickerView.OnSelectorListener() {
                    @Override
                    public void onSelect(int... selectorIndices) {
                        // Indices map straight to list values; indices 40, 0, 0 give "2000-1-1",
                        // with no zero padding.
                        int roomNum = tingList1.get(selectorIndices[0]);
                        int sittingRoomNum = tingList2.get(selectorIndices[1]);
                        int kitchenNum = tingList3.get(selectorIndices[2]);
                        String content = roomNum+ "-" + sittingRoomNum+ "-" + kitchenNum;
                        System.out.println(content);
                        // Offline, the choice is dropped with an error toast and tv_birth is left
                        // as it was.
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showErrorToast(getMyActivity());
                        } else {
                            updateBirth(content);
                        }
                    }
                });
                // preselect 2000-1-1
                pickerView.setSelectOptions(40, 0, 0);
                pickerView.show();
                break;
        }
    }

    private ArrayList<Integer> tingList1 = new ArrayList<>();
    private ArrayList<Integer> tingList2 = new ArrayList<>();
    private ArrayList<Integer> tingList3 = new ArrayList<>();

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 2 reads the file path left in UpadateImage.path, and code 3 reads the uri in
            // the returned intent; both pass it to startPhotoZoom with this activity.
            case 2:
                String path = UpadateImage.path;
                if (!TextUtils.isEmpty(path)) {
                    UpadateImage.startPhotoZoom(Uri.fromFile(new File(path)), this);
                }
                break;
            case 3:
                if (data != null) {
                    UpadateImage.startPhotoZoom(data.getData(), this);
                }
                break;
            // Code 4 needs a network and a non-null intent; uploadAvatar reads a Bitmap from its
            // "data" extra.
            case 4:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showErrorToast(getMyActivity());
                } else {
                    if (data != null) {
                        uploadAvatar(data);
                    }
                }
                break;
        }
    }

    /**
     * Writes the bitmap to the external storage root as a JPEG at quality 100, named with the
     * current millisecond time followed by "uploadimg.jpg". It then posts the file as a multipart
     * form with the user id, token and macCode. The upload only returns a path; a second request
     * to update_user records that path on the account.
     */
    private void uploadAvatar(Intent data) {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        try{
            String name = System.currentTimeMillis() + "uploadimg.jpg";
            String filePath = Environment.getExternalStorageDirectory().toString() + "/" + name;
            File file = new File(filePath);
            FileOutputStream fos=new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The stream is closed before the post so that the whole file is on disk when it is
            // sent.
            fos.close();
            RequestParams paramup = new RequestParams(HttpUrl.upload_headImg);
            paramup.setMultipart(true);
            paramup.addBodyParameter("userId", currentUser.getUserId());
            paramup.addBodyParameter("token", currentUser.getToken());
            paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
            paramup.addBodyParameter("photo", file, null);
            x.http().post(paramup, new CommProgressCallBack() {
                @Override public void onStarted() {
                    super.onStarted();
                }

                @Override public void onLoading(long total, long current, boolean isDownloading) {
                    super.onLoading(total, current, isDownloading);
                }

                @Override public void onSuccess(String result) {
                    System.out.println("upload--result--:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing msgCode reads as -1, so it takes the failure branch.
                        int codee = jsonObject.optInt("msgCode", -1);
                        if (codee == 0) {
                            final String headurl = jsonObject.getString("data");
                            System.out.println("headurl--:" + headurl);
                            // postSync blocks, so the follow-up call runs on the executor and hops
                            // back to the UI thread for views, toasts and saving.
                            getExecutorService().execute(new Runnable() {
                                @Override public void run() {
                                    // This local copy shadows the activity field; it is the one
                                    // that gets the new path and is saved.
                                    User currentUser = MyUtils.getCurrentUser(getMyActivity());
                                    final String token = currentUser.getToken();
                                    RequestParams requestParams = MyUtils.buildParams(HttpUrl.update_user);
                                    requestParams.addBodyParameter("token", token);
                                    requestParams.addBodyParameter("photoPath", headurl);
                                    requestParams.addBodyParameter("userId", currentUser.getUserId());
                                    requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                                    try {
                                        final String mContent = x.http().postSync(requestParams,
                                            String.class);
                                        System.out.println("mContent--" + mContent);
                                        getMyActivity().runOnUiThread(new Runnable() {
                                            @Override public void run() {
                                                try {
                                                    int codee222 = new JSONObject(mContent).optInt("msgCode", -1);
                                                    if (codee222 == 0) {
                                                        ToastUtils.showShort(getMyActivity(), "更换头像成功");
                                                        System.out.println("headurl-:" + HttpUrl.RESOURCE_BASE_URL + headurl);
                                                        // headurl is stored without the base URL, which
                                                        // matches the relative form that onCreate prefixes
                                                        // on the next load.
                                                        currentUser.setHeadImageUrl(headurl);
                                                        String userString = new Gson().toJson(currentUser);
                                                        NSharedPreferences.getInstance(getMyActivity()).update("user_info_iflytek_zxx_dvdev", userString);
                                                        ImageLoader.getInstance().displayImage(HttpUrl.RESOURCE_BASE_URL + headurl, iv_userHead, ImageUtils.getDefaultHead());
                                                        // Posted so that any subscriber to RefreshHead can
                                                        // update its own copy of the head image.
                                                        EventBus.getDefault().post(new RefreshHead());
                                                    } else {
                                                        ToastUtils.showShort(getMyActivity(), "更换头像失败");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } catch (Throwable throwable) {
                                    }
                                }
                            });
                        } else {
                            // Codes -14 and -12 go to MyUtils.finishALLAndLogin instead of the
                            // failure toast.
                            if (codee == -14 || codee == -12) {
                                MyUtils.finishALLAndLogin(getMyActivity());
                            } else {
                                ToastUtils.showShort(getMyActivity(), "更新失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onSuccess(result);
                }

                @Override public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("upload onError");
                    super.onError(ex, isOnCallback);
                }

                @Override public void onFinished() {
                    super.onFinished();
                }
            });
        } catch(Exception e)  {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor because postSync blocks, and the reply is parsed on the UI thread. The
     * caller has already set the label, so only the stored user changes here.
     */
    private void updateSex(final String sexcontent) {
        getExecutorService().execute(new Runnable() {
            @Override public void run() {
                User currentUser = MyUtils.getCurrentUser(getMyActivity());
                final String token = currentUser.getToken();
                RequestParams requestParams = MyUtils.buildParams(HttpUrl.update_user);
                requestParams.addBodyParameter("token", token);
                requestParams.addBodyParameter("gender", sexcontent);
                requestParams.addBodyParameter("userId", currentUser.getUserId());
                requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    final String mContent = x.http().postSync(requestParams, String.class);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override public void run() {
                            try {
                                int codee = new JSONObject(mContent).optInt("msgCode", -1);
                                if (codee == 0) {
                                    ToastUtils.showShort(getMyActivity(), "修改成功");
                                    // sexcontent is the text "男" or "女", not a code; onCreate's
                                    // last sex branch shows it as stored.
                                    currentUser.setSex(sexcontent);
                                    String userString = new Gson().toJson(currentUser);
                                    // Saved under the same preference key as the avatar and
                                    // birthday updates, replacing the whole user JSON.
                                    NSharedPreferences.getInstance(getMyActivity()).update("user_info_iflytek_zxx_dvdev", userString);
                                } else {
                                    if (codee == -14 || codee == -12) {
                                        MyUtils.finishALLAndLogin(getMyActivity());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        });
    }

    /**
     * Follows the same flow as updateSex, but tv_birth changes only after msgCode 0, together with
     * the stored user.
     */
    private void updateBirth(final String birthday) {
        getExecutorService().execute(new Runnable() {
            @Override public void run() {
                User currentUser = MyUtils.getCurrentUser(getMyActivity());
                final String token = currentUser.getToken();
                RequestParams requestParams = MyUtils.buildParams(HttpUrl.update_user);
                requestParams.addBodyParameter("token", token);
                requestParams.addBodyParameter("birthDate", birthday);
                requestParams.addBodyParameter("userId", currentUser.getUserId());
                requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    final String mContent = x.http().postSync(requestParams, String.class);
                    System.out.println(mContent);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override public void run() {
                            try {
                                int codee = new JSONObject(mContent).optInt("msgCode", -1);
                                if (codee == 0) {
                                    ToastUtils.showShort(getMyActivity(), "修改成功");
                                    tv_birth.setText(birthday);
                                    currentUser.setBirthday(birthday);
                                    String userString = new Gson().toJson(currentUser);
                                    NSharedPreferences.getInstance(getMyActivity()).update("user_info_iflytek_zxx_dvdev", userString);
                                } else {
                                    // Any other nonzero code leaves both the label and the stored
                                    // birthday unchanged.
                                    if (codee == -14 || codee == -12) {
                                        MyUtils.finishALLAndLogin(getMyActivity());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }
}
