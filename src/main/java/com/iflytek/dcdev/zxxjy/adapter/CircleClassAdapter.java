/*
 * Binds a list of class-circle posts to rows that show the author, avatar, module-tagged text,
 * time, a voice clip player and a like button with the names of those who liked the post. Playback
 * follows each item's playing flag. A click on the play icon clears the flag on every item, sets
 * it on the clicked one and calls notifyDataSetChanged, and the rebind of the flagged row is what
 * calls MusicCommandUtils.startMusic. Like and unlike run a blocking POST on the ServiceUtils
 * executor, then return to the UI thread through the Context, which must be an Activity, to update
 * the item's thumb state and name list and refresh. The current user and its role code are read
 * once in the constructor and reused by every request.
 */
package com.iflytek.dcdev.zxxjy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TeacherCircleData;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CircleClassAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference: getList hands out this same instance, and the play and like
     * handlers change its items in place.
     */
    private ArrayList<TeacherCircleData> mList;
    private Context context;

    /**
     * Role code sent with like requests: a user role of "1" maps to 1 and "2" maps to 0. Any other
     * role keeps -1, which is then sent as the string "-1".
     */
    int roleParam = -1;

    /**
     * Read once at construction, so later requests use this id and token even if the stored user
     * changes. The like callbacks read the user again, but only for the nickname.
     */
    User currentUser;

    public CircleClassAdapter(ArrayList<TeacherCircleData> mList, Context context) {
        this.mList = mList;
        this.context = context;
        // getCurrentUser must return a non-null user here, since getRole is called on it straight
        // away.
        currentUser = MyUtils.getCurrentUser(context);
        String rolll = currentUser.getRole();
        if ("1".equals(rolll)) {//教师
            System.out.println("老师");
            roleParam = 1;
        } else if ("2".equals(rolll)) {//学生
            System.out.println("学生");
            roleParam = 0;
        }
    }

    public ArrayList<TeacherCircleData> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TeacherCircleData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A view is inflated and its children cached in a ViewHolder tag only
        // when convertView is null; otherwise the cached holder is reused, so every field below
        // has to be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.class_teacher_item, parent, false);
            holder = new ViewHolder();
            holder.iv_head = convertView.findViewById(R.id.iv_head);
            holder.tv_showname = convertView.findViewById(R.id.tv_showname);
            holder.tv_createtime = convertView.findViewById(R.id.tv_createtime);
            holder.text_content = convertView.findViewById(R.id.text_content);
            holder.iv_zan = convertView.findViewById(R.id.iv_zan);
            holder.linear_play = convertView.findViewById(R.id.linear_play);
            holder.iv_playmusic = convertView.findViewById(R.id.iv_playmusic);
            holder.tv_duration = convertView.findViewById(R.id.tv_duration);
            holder.rl_nameList = convertView.findViewById(R.id.rl_nameList);
            holder.tv_students = convertView.findViewById(R.id.tv_students);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as finals for the click listeners; item is the object held in mList, so changes
        // made through it show after notifyDataSetChanged.
        final int currentPosition = position;
        final TeacherCircleData item = getItem(position);
        holder.tv_showname.setText(item.getCreaterName());

        ImageLoader.getInstance().displayImage(HttpUrl.RESOURCE_BASE_URL + item.getUserPhoto(), holder.iv_head, ImageUtils.getDefaultHead());
        // The module type picks the bracketed tag put before the content and decides whether the
        // player, name list and like button show. Types 0 and 3 show all three and type 4 hides
        // them; other values leave the row as it was last bound.
        int type = item.getModuleType();
        if (type == 0) {
            holder.text_content.setText("【课文预习】 " + item.getContent());
            holder.linear_play.setVisibility(View.VISIBLE);
            holder.rl_nameList.setVisibility(View.VISIBLE);
            holder.iv_zan.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            holder.text_content.setText("【话题表述】 " + item.getContent());
            holder.linear_play.setVisibility(View.VISIBLE);
            holder.rl_nameList.setVisibility(View.VISIBLE);
            holder.iv_zan.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            holder.text_content.setText("【通知】 " + item.getContent());
            holder.linear_play.setVisibility(View.GONE);
            holder.rl_nameList.setVisibility(View.GONE);
            holder.iv_zan.setVisibility(View.GONE);
        }
        holder.tv_createtime.setText(item.getCreateTime());

        // This check runs after the type branch, so it sets the final visibility of the names row,
        // even on a type 4 row.
        List<String> nameList = item.getNameList();
        if (nameList != null && nameList.size() > 0) {
            holder.rl_nameList.setVisibility(View.VISIBLE);
            // Names are joined with the 、 separator and the trailing one is cut off: ["A","B"]
            // builds "A、B、", and dropping the last character gives "A、B".
            StringBuilder sb = new StringBuilder();
            for (String st : nameList) {
                sb.append(st).append("、");
            }
            String iduse = sb.toString();
            String students = iduse.substring(0, iduse.length() - 1);
            holder.tv_students.setText(students);
        } else {
            holder.rl_nameList.setVisibility(View.GONE);
        }

        final String mediaUrl = item.getMediaUrl();
        String mediaTime = item.getMediaDuration();
        System.out.println("mediaTime-:" + mediaTime);
        // An empty duration keeps whatever text the recycled view last showed.
        if (!TextUtils.isEmpty(mediaTime)) {
            holder.tv_duration.setText(mediaTime);
        }
        // startMusic is called from the bind itself. Each rebind of a row whose item is flagged as
        // playing sends the start command again, with the resource base URL plus the media path.
        if (item.isPlaying()) {
            holder.iv_playmusic.setBackgroundResource(R.mipmap.banjiquan_pause);
            System.out.println("murl--:" + HttpUrl.RESOURCE_BASE_URL + mediaUrl);
            MusicCommandUtils.startMusic(context, HttpUrl.RESOURCE_BASE_URL + mediaUrl, 1);
        } else {
            holder.iv_playmusic.setBackgroundResource(R.mipmap.banjiquan_play);
        }
        holder.iv_playmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on a playing item clears its flag and stops the music. A click on any
                // other item stops current playback, clears the flag on every item so that at most
                // one is playing, and then flags this one.
                boolean isNetWrong = false;
                if (item.isPlaying()) {
                    item.setPlaying(false);
                    MusicCommandUtils.stopMusic(context);
                } else {
                    MusicCommandUtils.stopMusic(context);
                    for (TeacherCircleData sss : mList) {
                        sss.setPlaying(false);
                    }
                    // When offline, the item is still flagged as playing but the list is not
                    // refreshed, so only a toast appears. The new state, and the startMusic call
                    // it brings, show on the next refresh.
                    if (!NetUtils.isConnected(context)) {
                        isNetWrong = true;
                    }
                    item.setPlaying(true);
                }
                if (isNetWrong) {
                    ToastUtils.showShort(context, context.getString(R.string.net_disconnect));
                } else {
                    notifyDataSetChanged();
                }
            }
        });

        // One of two listeners is attached depending on the thumb state. A recycled view has its
        // listener replaced on every bind, so a click always acts on the item bound last.
        int thumbState = item.getThumbState();//0：未点赞 1：已点赞
        if (thumbState == 1) {
            holder.iv_zan.setBackgroundResource(R.mipmap.dadianzan_icon_s);
            final ViewHolder finalHolder2 = holder;
            holder.iv_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These lines leave the playing flag false in every case, so the refresh after
                    // a successful request shows the play icon and does not call startMusic for
                    // this row.
                    boolean playing = item.isPlaying();
                    if (playing) playing = false;
                    item.setPlaying(playing);
                    cancel_zan(item, finalHolder2);
                }
            });
        } else {
            holder.iv_zan.setBackgroundResource(R.mipmap.dadianzan_icon_n);
            final ViewHolder finalHolder1 = holder;
            holder.iv_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean playing = item.isPlaying();
                    if (playing) playing = false;
                    item.setPlaying(playing);
                    System.out.println("currentPosition-zan-:" + currentPosition);
                    zan(item, finalHolder1);
                }
            });
        }

        return convertView;
    }

    /**
     * Sends a like for the post. When the server answers with msgCode 0, it marks the post liked,
     * stops music and adds the current user's nickname to its names.
     */
    private void zan(final TeacherCircleData bean, final ViewHolder holder) {
        System.out.println("zan");
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_circle_zan);
                params.addBodyParameter("role", String.valueOf(roleParam));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("recordId", bean.getRecordId());//条目ID
                params.addBodyParameter("thumbType", "" + bean.getModuleType());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(context));
                params.addBodyParameter("createrId", currentUser.getUserId());
                try {
                    // postSync blocks, so the call runs on the executor thread. Any failure here,
                    // including the Activity cast below, is caught and only printed.
                    String result = x.http().postSync(params, String.class);
                    System.out.println("result--:" + result);
                    final Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any other msgCode, a missing one (read as -1) or unparseable
                                // JSON leaves the item unchanged, and parse errors are swallowed.
                                JSONObject obj = new JSONObject(result);
                                int msgCode = obj.optInt("msgCode", -1);
                                if (0 == msgCode) {//点赞成功
                                    bean.setThumbState(1);
                                    notifyDataSetChanged();
                                    MusicCommandUtils.stopMusic(context);

                                    // An existing list gets the nickname appended and the adapter
                                    // refreshes. With no list, a new one holding only the nickname
                                    // is stored on the item and written straight into the holder
                                    // captured at click time.
                                    List<String> nameList = bean.getNameList();
                                    if (nameList != null && nameList.size() > 0) {
                                        holder.rl_nameList.setVisibility(View.VISIBLE);
                                        User user = MyUtils.getCurrentUser(context);
                                        nameList.add(user.getNickName());
                                        notifyDataSetChanged();
                                    } else {
                                        holder.rl_nameList.setVisibility(View.VISIBLE);
                                        List<String> nameListaaa = new ArrayList<>();
                                        User user = MyUtils.getCurrentUser(context);
                                        nameListaaa.add(user.getNickName());
                                        bean.setNameList(nameListaaa);
                                        holder.tv_students.setText(user.getNickName());
                                    }
                                }

                            } catch (Throwable e) {
                                System.out.println("zan throw able");
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the same parameters to the same endpoint as zan. On msgCode 0 the item goes back to
     * thumb state 0, music stops and the user's nickname is taken off its names.
     */
    private void cancel_zan(final TeacherCircleData bean, final ViewHolder holder) {
        System.out.println("cancel_zan");
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_circle_zan);
                params.addBodyParameter("role", String.valueOf(roleParam));// 1：老师 0：学生
                params.addBodyParameter("userId", currentUser.getUserId());//当前用户ID
                params.addBodyParameter("createrId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("recordId", bean.getRecordId());//条目ID
                params.addBodyParameter("thumbType", "" + bean.getModuleType());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(context));
                try {
                    String result = x.http().postSync(params, String.class);
                    final Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int msgCode = obj.optInt("msgCode", -1);
                                if (0 == msgCode) {//取消点赞成功
                                    bean.setThumbState(0);//取消点赞
                                    notifyDataSetChanged();
                                    MusicCommandUtils.stopMusic(context);

                                    List<String> nameList = bean.getNameList();
                                    if (nameList != null && nameList.size() > 0) {
                                        User user = MyUtils.getCurrentUser(context);
                                        String nickName = user.getNickName();
                                        // List.remove(Object) drops only the first entry equal to
                                        // the nickname; if the list becomes empty, the next bind
                                        // hides the names row.
                                        if (nameList.contains(nickName)) {
                                            nameList.remove(nickName);
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            } catch (Throwable e) {
                                System.out.println("zan cancel throw able");
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView iv_head;
        public TextView tv_showname;
        public TextView tv_createtime;
        public TextView text_content;
        public ImageView iv_zan;
        public LinearLayout linear_play;
        public ImageView iv_playmusic;
        public TextView tv_duration;
        public RelativeLayout rl_nameList;
        public TextView tv_students;

    }
}
