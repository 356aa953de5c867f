/*
 * Shows a tabbed picker of reading texts and lets the user confirm one to open YuLanTextActivity.
 * On creation it fetches the text categories and builds one LangSongTextStyleFragment page per
 * category in a ViewPager linked to a TabLayout. The chosen item lives in beanSelect: the list
 * adapter's click handlers, the public setters and page changes update it, and tv_sure reads it. A
 * second path, getData with WenBenAdapter, loads texts page by page into mList and shows them
 * three per list row, with allPage counting the pages already appended. Network calls run through
 * DCTaskMonitorCallBack and post UI updates with runOnUiThread, and the activity is registered
 * with EventBus from onCreate until onDestroy.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TextCategory;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.bean.WenBenLangSong;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishPage;
import com.iflytek.dcdev.zxxjy.eventbean.MusicPageChange;
import com.iflytek.dcdev.zxxjy.fragment.LangSongTextStyleFragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.ui.SearchTextActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择文本
 */

public class WenBenLangSongActivity extends DCFragBaseActivity implements PagingListView.Pagingable{
    @Bind(R.id.mListView)PagingListView mListView;
    WenBenAdapter mAdaper;
    User currentUser;
    /**
     * Backing list for the paged texts; getData appends each non-empty page and refreshData clears
     * it.
     */
    ArrayList<WenBenLangSong> mList=new ArrayList<>();
    /**
     * Number of pages appended so far; the next request asks for page allPage+1, so page numbers
     * sent to the server start at 1.
     */
    private int allPage=0;
    @Bind(R.id.tab_layout)TabLayout mTabLayout;
    @Bind(R.id.viewPager)ViewPager mViewPager;
    /**
     * Created anew each time the category request succeeds; null until then.
     */
    private WBFragPagerAdapter mPagerAdapter;
    @Bind(R.id.rl_edit)RelativeLayout rl_edit;
    /**
     * Currently chosen text, or null when none; tv_sure will not open the next screen while it is
     * null.
     */
    WenBenLangSong beanSelect=null;
    /**
     * Tab index selected once the categories load; nothing in this class changes it from 0.
     */
    private int position=0;
    /**
     * Tab labels, filled in the same pass as listTitles, so index i in both refers to the same
     * category; null until the category request succeeds.
     */
    private String[] tabTitles=null;
    /**
     * Categories in server order; WBFragPagerAdapter reads each page's text type from here.
     */
    ArrayList<TextCategory>listTitles=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.langsong_wenben);
        if (Build.VERSION.SDK_INT >= 19)
            MyUtils.addStatusBarView(this);
        // Must follow setContentView because the views are looked up in the inflated layout, and
        // must precede any code that touches the bound fields.
        ButterKnife.bind(this);
        // Registration enables the FinishPage subscriber below; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // Read before getTextCategory because that request sends the user's token and id.
        currentUser = MyUtils.getCurrentUser(this);
        String text2="111111111-2222222-3333333-4444444-55555555";

        text2=text2.replace("-","\n");
        System.out.println("text2--:"+text2);

        getTextCategory();
    }

    /**
     * Public so code holding this activity can reset the selection that tv_sure reads.
     */
    public void clearBeanSelect(){
        beanSelect=null;
    }

    /**
     * Public so code holding this activity can set the selection that tv_sure passes on.
     */
    public void giveValueBeanSelect(WenBenLangSong bean){
        beanSelect=bean;
    }


    /**
     * Any FinishPage event posted on the default EventBus closes this screen; the event's contents
     * are not used.
     */
    @Subscriber
    private void FinishPage(FinishPage entity) {
        finish();
    }

    /**
     * Restarts paging from scratch: the page count and list are reset before page 1 is requested,
     * so old items are not kept alongside the new ones.
     */
    private void refreshData() {
        allPage=0;
        mList.clear();
        getData(allPage+1);
    }

    /**
     * Handles the three clickable views bound through ButterKnife, telling them apart by view id.
     */
    @OnClick({R.id.activity_back,R.id.tv_sure,R.id.rl_edit})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;

            case R.id.tv_sure:
                // Without a selection, only a toast is shown and the user stays on this screen.
                if(beanSelect==null){
                    ToastUtils.showShort(getMyActivity(),"请选择文本");
                }else{

                    String id=beanSelect.getId();

                    System.out.println("id--:"+id);

                    Intent intent = new Intent(getMyActivity(), YuLanTextActivity.class);
                    // The next screen receives only the selected text's id, under the key "id".
                    intent.putExtra("id",id);

                    startActivity(intent);
                }
                break;

            case R.id.rl_edit:

                // Opens SearchTextActivity through the base class's startActivity(Class) helper.
                startActivity(SearchTextActivity.class);

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping this destroyed activity and delivering
        // FinishPage to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreItems() {
        int num=allPage+1;
        System.out.println("num--"+num);
        getData(allPage+1);
    }

    /**
     * Strips full-width commas and periods and turns each '-' into a line break, e.g. "ab，cd。-ef"
     * becomes "abcd\nef".
     */
    private String repalceMyString(String text){

        text=text.replace("，","");
        text=text.replace("。","");
        text=text.replace("-","\n");

        return text;
    }

    /**
     * Requests one page of up to 12 texts and, on success, appends it to mList and tells the list
     * whether more pages may follow.
     */
    private void getData(final int page){
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true,"加载中…") {
            @Override
            protected void handleDone(final Object returnVal) {
                final String result=(String)returnVal;
                System.out.println("getData --:"+result);

                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            // msgCode 0 means success; a missing msgCode reads as -1 and takes the
                            // error branch.
                            if (code == 0) {

                                Class<WenBenLangSong> c = WenBenLangSong.class;

                                JSONObject jobject = obj.getJSONObject("data");
                                JSONArray jarray = jobject.getJSONArray("list");

                                // MyUtils.listData turns the JSON array text into a list of the
                                // given class.
                                ArrayList<WenBenLangSong> listContent = MyUtils.listData(c, jarray.toString());
                                // allPage advances only when the page has items, so an empty reply
                                // leaves the next request at the same page number.
                                if(listContent.size()>0){
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdaper.notifyDataSetChanged();
                                    // A full page of 12 means more may follow: 12 items pass true,
                                    // 7 items pass false.
                                    mListView.onFinishLoading(listContent.size()>=12?true:false);//是否有更多页面
                                }else{
                                    mListView.onFinishLoading(false);
                                }
                            }else{
                                // The error branch shows the server's message and does not call
                                // onFinishLoading.
                                String msg=obj.getString("message");
                                ToastUtils.showLong(getMyActivity(),msg);
                            }
                        } catch (Exception e) {

                            // Parse problems, such as a missing data, list or message key, are
                            // only printed.
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                // On a failed request the list is told there are no more items, which ends its
                // loading state.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onFinishLoading(false);
                    }
                });

            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.langsong_wenben_list);

                // pageNum is the page passed in by the caller; pageSize 12 matches the full-page
                // check in handleDone.
                params.addBodyParameter("pageNum", String.valueOf(page));
                params.addBodyParameter("pageSize", "12");
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode",MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId",currentUser.getUserId());

                try {
                    // postSync blocks until the response arrives, so the request belongs in this
                    // task rather than on the main thread.
                    String result=x.http().postSync(params,String.class);
                    return result;
                } catch (Throwable e) {
                    // Callable.call may only throw Exception, so the Throwable from xUtils is
                    // wrapped before it reaches handleFailed.
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * Fetches the category list and builds the tabs and pages from it; it runs once from onCreate.
     */
    private void getTextCategory(){

        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false,"加载中…") {
            @Override
            protected void handleDone(final Object returnVal) {
                final String result=(String)returnVal;
                System.out.println("text type-:"+result);

                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {

                                Class<TextCategory> c = TextCategory.class;

                                // Here data is an array itself, unlike the data.list object read
                                // in getData.
                                JSONArray jarray = obj.getJSONArray("data");

                                ArrayList<TextCategory> listContent = MyUtils.listData(c, jarray.toString());

                                System.out.println("list size--:"+listContent.size());

                                ArrayList<String> useListContent=new ArrayList<>();

                                // listTitles is replaced rather than appended to, so a repeated
                                // load does not duplicate tabs.
                                listTitles.clear();
                                listTitles.addAll(listContent);
                                for(TextCategory ss:listContent){
                                    useListContent.add(ss.getTextTypeName());
                                }

                                tabTitles=new String[useListContent.size()];

                                useListContent.toArray(tabTitles);

                                // getItem reads listTitles while getCount and getPageTitle read
                                // tabTitles, so both must be filled before the adapter is
                                // attached.
                                mPagerAdapter = new WBFragPagerAdapter(getSupportFragmentManager());

                                mViewPager.setAdapter(mPagerAdapter);
                                // A limit of count-1 keeps every category page alive while
                                // swiping, e.g. 4 tabs give a limit of 3.
                                mViewPager.setOffscreenPageLimit(tabTitles.length-1);


                                // Tabs take their labels from the adapter's getPageTitle, so the
                                // adapter must be set first.
                                mTabLayout.setupWithViewPager(mViewPager);

                                // The listener is attached after this call, so this initial move
                                // neither clears the selection nor posts MusicPageChange.
                                mViewPager.setCurrentItem(position, true);

                                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        System.out.println("onPageSelected-wenben-:"+position);
                                        clearBeanSelect();
                                        EventBus.getDefault().post(new MusicPageChange());
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });

                            }else{
                                String msg=obj.getString("message");
                                ToastUtils.showLong(getMyActivity(),msg);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });
            }
            // A failed category load is only logged; no adapter is created, so the pager stays
            // empty.
            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");

            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                System.out.println("langsong2_text_type-:"+HttpUrl.langsong2_text_type);
                RequestParams params = MyUtils.buildParams(HttpUrl.langsong2_text_type);

                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode",MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId",currentUser.getUserId());

                try {
                    String result=x.http().postSync(params,String.class);
                    return result;
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * Supplies one fragment per category, with titles from tabTitles, in the same order as
     * listTitles.
     */
    class WBFragPagerAdapter extends FragmentPagerAdapter {

        public WBFragPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int step) {
            // Each page gets its category's text type; FragmentPagerAdapter calls getItem only
            // when that page's fragment is not already in the FragmentManager.
            return LangSongTextStyleFragment.newInstance(listTitles.get(step).getTextType());//传入值
        }
        @Override
        public int getCount() {
            // Depends on tabTitles being set, which holds because the adapter is only created
            // after it is filled.
            return tabTitles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {//取得标题
            return tabTitles[position];
        }
    }



    /**
     * Lays out al_product as rows of three cells; row p shows items 3p, 3p+1 and 3p+2, and a tap
     * on a cell toggles that item as the single selection.
     */
    private class WenBenAdapter extends  BaseAdapter {

        /**
         * Kept by reference, so items added to the caller's list show up here after
         * notifyDataSetChanged.
         */
        private ArrayList<WenBenLangSong> al_product;

        public WenBenAdapter (ArrayList<WenBenLangSong> al_product) {
            super();
            this.al_product = al_product;
        }

        public  ArrayList<WenBenLangSong>  getList(){
            return  al_product;
        }

        /**
         * Rows needed at three items per row, i.e. the count divided by 3 and rounded up: 7 items
         * give 2 + 1 = 3 rows, 6 give 2, and 0 gives 0.
         */
        public int getCount() {
            int count = al_product.size();

            // 五个元素，每行三个,得有两行
            if (count < 1)
                return 0;
            if (count % 3 == 0)
                return count / 3;
            else if (count % 3 == 1 || count % 3 == 2)
                return count / 3 + 1;


            return 0;
        }


        /**
         * Returns the row index rather than an item, so callers get no WenBenLangSong from here.
         */
        public Object getItem(int position) {
            return position;
        }


        public long getItemId(int position) {
            return position;
        }

        /**
         * Picks one of five layouts by list size and row position, fills the visible cells and
         * redraws their selected state from each bean.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A row is inflated only when no recycled view is given; the holder keeps the 15 child
            // views in the row's tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.langsong_wenben_item, parent, false);

                holder = new ViewHolder();


                holder.tv_title1= (TextView) convertView.findViewById(R.id.tv_title1);
                holder.tv_title2= (TextView) convertView.findViewById(R.id.tv_title2);
                holder.tv_title3= (TextView) convertView.findViewById(R.id.tv_title3);
                holder.tv_content1= (TextView) convertView.findViewById(R.id.tv_content1);
                holder.tv_content2= (TextView) convertView.findViewById(R.id.tv_content2);
                holder.tv_content3= (TextView) convertView.findViewById(R.id.tv_content3);


                holder.linear_main1= (LinearLayout) convertView.findViewById(R.id.linear_main1);
                holder.linear_main2= (LinearLayout) convertView.findViewById(R.id.linear_main2);
                holder.linear_main3= (LinearLayout) convertView.findViewById(R.id.linear_main3);

                holder.iv_gou1=(ImageView) convertView.findViewById(R.id.iv_gou1);
                holder.iv_gou2=(ImageView) convertView.findViewById(R.id.iv_gou2);
                holder.iv_gou3=(ImageView) convertView.findViewById(R.id.iv_gou3);

                holder.rl_bg1=(RelativeLayout) convertView.findViewById(R.id.rl_bg1);
                holder.rl_bg2=(RelativeLayout) convertView.findViewById(R.id.rl_bg2);
                holder.rl_bg3=(RelativeLayout) convertView.findViewById(R.id.rl_bg3);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Lists of one or two items are handled on their own: getCount then returns 1, so
            // position is 0 and items 0 and 1 are read directly.
            if (al_product.size() == 1)
            {

                holder.linear_main1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the empty cells' space, so the filled cell
                // keeps its column.
                holder.linear_main2.setVisibility(View.INVISIBLE);
                holder.linear_main3.setVisibility(View.INVISIBLE);

                final WenBenLangSong bean1 = (WenBenLangSong) al_product.get(0);

                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_content1.setText(repalceMyString(bean1.getContent()));

                // Listeners are set again on every call because a recycled row may now show
                // different items.
                holder.linear_main1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Toggle: tapping the selected item clears beanSelect; otherwise it
                        // becomes the selection. With a single item there are no others to clear.
                        if(bean1.isSelect()){
                            bean1.setSelect(false);
                            beanSelect=null;
                        }else{
                            bean1.setSelect(true);
                            beanSelect=bean1;
                        }

                        System.out.println("title-:"+bean1.getTitle());
                        // Redraws the list so every cell's check state follows the beans.
                        notifyDataSetChanged();
                    }
                });

                if(bean1.isSelect()){
                    holder.rl_bg1.setSelected(true);
                    holder.iv_gou1.setSelected(true);
                }else{
                    holder.rl_bg1.setSelected(false);
                    holder.iv_gou1.setSelected(false);
                }

            }else if (al_product.size() == 2)
            {

                // Two items on one row: cells 1 and 2 show items 0 and 1, and cell 3 is hidden.
                holder.linear_main1.setVisibility(View.VISIBLE);
                holder.linear_main2.setVisibility(View.VISIBLE);
                holder.linear_main3.setVisibility(View.INVISIBLE);

                final WenBenLangSong bean1 = (WenBenLangSong) al_product.get(0);
                final WenBenLangSong bean2;

                bean2= (WenBenLangSong) al_product.get(1);
                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_content1.setText(repalceMyString(bean1.getContent()));

                holder.tv_title2.setText(bean2.getTitle());
                holder.tv_content2.setText(repalceMyString(bean2.getContent()));

                holder.linear_main1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("title-:"+bean1.getTitle());
                        if(bean1.isSelect()){
                            bean1.setSelect(false);
                            beanSelect=null;
                        }else{
                            // Clearing every bean first keeps at most one bean selected, in step
                            // with beanSelect.
                            for(WenBenLangSong bean:al_product){
                                bean.setSelect(false);
                            }
                            bean1.setSelect(true);
                            beanSelect=bean1;
                        }
                        notifyDataSetChanged();
                    }
                });

                holder.linear_main2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("title-:"+bean2.getTitle());
                        if(bean2.isSelect()){
                            bean2.setSelect(false);
                            beanSelect=null;
                        }else{
                            for(WenBenLangSong bean:al_product){
                                bean.setSelect(false);
                            }
                            bean2.setSelect(true);
                            beanSelect=bean2;
                        }
                        notifyDataSetChanged();
                    }
                });

                // Both branches are needed because a recycled view keeps the selected state it had
                // for its previous item.
                if(bean1.isSelect()){
                    holder.rl_bg1.setSelected(true);
                    holder.iv_gou1.setSelected(true);
                }else{
                    holder.rl_bg1.setSelected(false);
                    holder.iv_gou1.setSelected(false);
                }

                if(bean2.isSelect()){
                    holder.rl_bg2.setSelected(true);
                    holder.iv_gou2.setSelected(true);
                }else{
                    holder.rl_bg2.setSelected(false);
                    holder.iv_gou2.setSelected(false);
                }

            }else if (position * 3 + 1 == al_product.size())
            {

                // Last row holding one item: e.g. 7 items and row 2 give 2*3+1 == 7, so only item
                // 6 is shown.
                holder.linear_main1.setVisibility(View.VISIBLE);
                holder.linear_main2.setVisibility(View.INVISIBLE);
                holder.linear_main3.setVisibility(View.INVISIBLE);


                final WenBenLangSong bean1 = (WenBenLangSong) al_product
                        .get(position * 3 );
                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_content1.setText(repalceMyString(bean1.getContent()));

                holder.linear_main1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("title-:"+bean1.getTitle());

                        if(bean1.isSelect()){
                            bean1.setSelect(false);
                            beanSelect=null;
                        }else{
                            for(WenBenLangSong bean:al_product){
                                bean.setSelect(false);
                            }
                            bean1.setSelect(true);
                            beanSelect=bean1;
                        }
                        notifyDataSetChanged();
                    }
                });
                if(bean1.isSelect()){
                    holder.rl_bg1.setSelected(true);
                    holder.iv_gou1.setSelected(true);
                }else{
                    holder.rl_bg1.setSelected(false);
                    holder.iv_gou1.setSelected(false);
                }

            }else if (position * 3 + 2 == al_product.size())
            {

                // Last row holding two items: e.g. 8 items and row 2 give 2*3+2 == 8, so items 6
                // and 7 are shown.
                holder.linear_main1.setVisibility(View.VISIBLE);
                holder.linear_main2.setVisibility(View.VISIBLE);
                holder.linear_main3.setVisibility(View.INVISIBLE);

                final WenBenLangSong bean1 = (WenBenLangSong) al_product
                        .get(position * 3);
                final WenBenLangSong bean2 = (WenBenLangSong) al_product
                        .get(position * 3 + 1);

                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_content1.setText(repalceMyString(bean1.getContent()));

                holder.tv_title2.setText(bean2.getTitle());
                holder.tv_content2.setText(repalceMyString(bean2.getContent()));
                holder.linear_main1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("title-:"+bean1.getTitle());
                        if(bean1.isSelect()){
                            bean1.setSelect(false);
                            beanSelect=null;
                        }else{
                            for(WenBenLangSong bean:al_product){
                                bean.setSelect(false);
                            }
                            bean1.setSelect(true);
                            beanSelect=bean1;
                        }
                        notifyDataSetChanged();
                    }
                });

                holder.linear_main2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("title-:"+bean2.getTitle());
                        if(bean2.isSelect()){
                            bean2.setSelect(false);
                            beanSelect=null;
                        }else{
                            for(WenBenLangSong bean:al_product){
                                bean.setSelect(false);
                            }
                            bean2.setSelect(true);
                            beanSelect=bean2;
                        }
                        notifyDataSetChanged();
                    }
                });
                if(bean1.isSelect()){
                    holder.rl_bg1.setSelected(true);
                    holder.iv_gou1.setSelected(true);
                }else{
                    holder.rl_bg1.setSelected(false);
                    holder.iv_gou1.setSelected(false);
                }
                if(bean2.isSelect()) {
                    holder.rl_bg2.setSelected(true);
                    holder.iv_gou2.setSelected(true);
                }else{
                    holder.rl_bg2.setSelected(false);
                    holder.iv_gou2.setSelected(false);
                }
            } else
            {

                // Any other row is full and shows items 3p, 3p+1 and 3p+2.
                holder.linear_main1.setVisibility(View.VISIBLE);
                holder.linear_main2.setVisibility(View.VISIBLE);
                holder.linear_main3.setVisibility(View.VISIBLE);

                final WenBenLangSong bean1 = (WenBenLangSong) al_product.get(position * 3);
                final WenBenLangSong bean2 = (WenBenLangSong) al_product.get(position * 3 + 1);
                final WenBenLangSong bean3 = (WenBenLangSong) al_product.get(position * 3 + 2);
                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_content1.setText(repalceMyString(bean1.getContent()));

                holder.tv_title2.setText(bean2.getTitle());
                holder.tv_content2.setText(repalceMyString(bean2.getContent()));

                holder.tv_title3.setText(bean3.getTitle());
                holder.tv_content3.setText(repalceMyString(bean3.getContent()));

                holder.linear_main1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("title-:"+bean1.getTitle());
                        if(bean1.isSelect()){
                            bean1.setSelect(false);
                            beanSelect=null;
                        }else{
                            for(WenBenLangSong bean:al_product){
                                bean.setSelect(false);
                            }
                            bean1.setSelect(true);
                            beanSelect=bean1;
                        }
                        notifyDataSetChanged();
                    }
                });

                holder.linear_main2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("title-:"+bean2.getTitle());
                        if(bean2.isSelect()){
                            bean2.setSelect(false);
                            beanSelect=null;
                        }else{
                            for(WenBenLangSong bean:al_product){
                                bean.setSelect(false);
                            }
                            bean2.setSelect(true);
                            beanSelect=bean2;
                        }
                        notifyDataSetChanged();
                    }
                });

                holder.linear_main3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("title-:"+bean3.getTitle());
                        if(bean3.isSelect()){
                            bean3.setSelect(false);
                            beanSelect=null;
                        }else{
                            for(WenBenLangSong bean:al_product){
                                bean.setSelect(false);
                            }
                            bean3.setSelect(true);
                            beanSelect=bean3;
                        }
                        notifyDataSetChanged();
                    }
                });

                if(bean1.isSelect()){
                    holder.rl_bg1.setSelected(true);
                    holder.iv_gou1.setSelected(true);
                }else{
                    holder.rl_bg1.setSelected(false);
                    holder.iv_gou1.setSelected(false);
                }
                if(bean2.isSelect()) {
                    holder.rl_bg2.setSelected(true);
                    holder.iv_gou2.setSelected(true);
                }else{
                    holder.rl_bg2.setSelected(false);
                    holder.iv_gou2.setSelected(false);
                }
                if(bean3.isSelect()) {
                    holder.rl_bg3.setSelected(true);
                    holder.iv_gou3.setSelected(true);
                }else {
                    holder.rl_bg3.setSelected(false);
                    holder.iv_gou3.setSelected(false);
                }

            }
            return convertView;
        }

        /**
         * Holds the three cells' title, content, container, check image and background views for
         * one row.
         */
        private class ViewHolder
        {

            public TextView tv_title1;
            public TextView tv_title2;
            public TextView tv_title3;
            public TextView tv_content1;
            public TextView tv_content2;
            public TextView tv_content3;
            public LinearLayout linear_main1;
            public LinearLayout linear_main2;
            public LinearLayout linear_main3;
            public ImageView iv_gou1;
            public ImageView iv_gou2;
            public ImageView iv_gou3;
            public RelativeLayout rl_bg1;
            public RelativeLayout rl_bg2;
            public RelativeLayout rl_bg3;
        }
    }

}
