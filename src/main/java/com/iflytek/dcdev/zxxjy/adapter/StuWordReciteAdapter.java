/*
 * Shows a student's recitation result for a list of characters or words in a RecyclerView, one
 * cell per entry. Each bind rebuilds the cell's row of single-character TextViews from the entry's
 * word. It then colours those views and picks their backgrounds from the entry's error type: 0
 * means correct, 7 means missed, and any other value is drawn as misread. A click on a cell goes
 * to ItemClickListener together with the adapter position.
 */
package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;

import java.util.List;

public class StuWordReciteAdapter extends RecyclerView.Adapter<StuWordReciteAdapter.StuHolder> {
    private Context context;
    private List<WordReciteBean.Words0Bean> data;
    private ItemClickListener itemClickListener;
    /**
     * Loaded once per adapter from the app's assets and shared by the phonetic view of every
     * holder.
     */
    private final Typeface typeface;

    public StuWordReciteAdapter(Context context,List<WordReciteBean.Words0Bean> data) {
        this.context = context;
        this.data = data;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/simhei.ttf");
    }

    /**
     * Each holder receives the listener when it is created, so set it before the RecyclerView
     * creates holders; holders made earlier keep the listener they were given, which may be null.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public StuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StuHolder stuHolder= new StuHolder(LayoutInflater.from(context).inflate(R.layout.adapter_stu_word_recite, parent, false)
                , itemClickListener);
        return stuHolder;
    }

    @Override
    public void onBindViewHolder(StuHolder holder, int position) {
        WordReciteBean.Words0Bean words0Bean = data.get(position);
        holder.tv_phonetic.setText(words0Bean.getPhonetic());
        // A recycled holder still contains the previous entry's character views, so they are
        // removed before the new ones are added.
        int childCount = holder.ll_word.getChildCount();
        if(childCount>0){
            holder.ll_word.removeAllViews();
        }
        String word = words0Bean.getWord();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One TextView is made per char of the word, so a three-character word gives three views;
        // all of them share one LayoutParams object.
        char[] chars = word.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char aChar = chars[i];
            TextView tv_zi1 = new TextView(context);
            tv_zi1.setLayoutParams(lp);
            tv_zi1.getPaint().setFakeBoldText(true);
            tv_zi1.setText(Character.toString(aChar));
            tv_zi1.setTextSize(22f);
            tv_zi1.setGravity(Gravity.CENTER);
            holder.ll_word.addView(tv_zi1);
        }

        int errorType = words0Bean.getErrorType();  //   0 正确   7 漏读
        // count is the number of character views just added, and it drives the background choice
        // below.
        int count = holder.ll_word.getChildCount();
        // A correct reading hides the phonetic with INVISIBLE, so the phonetic keeps its space in
        // the cell.
        if(errorType == 0){
            holder.tv_phonetic.setVisibility(View.INVISIBLE);  // 读对时隐藏拼音

            for(int i=0;i<count;i++){
                TextView textView = (TextView) holder.ll_word.getChildAt(i);
                textView.setTextColor(context.getResources().getColor(R.color.RoundFillColor));  // 字黑色
                // A single character uses the one-piece background. In a longer word the first
                // view gets bg1, the last gets bg3 and each middle view gets bg2, so four
                // characters give bg1, bg2, bg2, bg3 and two give bg1, bg3.
                if(count<= 1){
                    textView.setBackgroundResource(R.drawable.xuesheng_zi_zhengchang_bg);
                }else {
                    if(i==0){
                        textView.setBackgroundResource(R.drawable.xuesheng_ci_zhengque_bg1);
                    }else if(i==count-1){
                        textView.setBackgroundResource(R.drawable.xuesheng_ci_zhengque_bg3);
                    }else {
                        textView.setBackgroundResource(R.drawable.xuesheng_ci_zhengque_bg2);
                    }

                }

            }
        }else if(errorType == 7){
            // Error type 7 shows the phonetic and the characters in light gray and uses the same
            // first, middle and last background pattern.
            holder.tv_phonetic.setVisibility(View.VISIBLE);  // 若有拼音显示拼音
            holder.tv_phonetic.setTextColor(context.getResources().getColor(R.color.light_gray));   //   拼音颜色

            for(int i=0;i<count;i++){
                TextView textView = (TextView) holder.ll_word.getChildAt(i);
                textView.setTextColor(context.getResources().getColor(R.color.light_gray));  // 字灰色
                if(count<= 1){
                    textView.setBackgroundResource(R.drawable.xuesheng_zi_loudu_bg);   //单字画三角
                }else {
                    if(i==0){
                        textView.setBackgroundResource(R.drawable.xuesheng_ci_loudu_bg1);
                    }else if(i==count-1){
                        textView.setBackgroundResource(R.drawable.xuesheng_ci_loudu_bg3);
                    }else {
                        textView.setBackgroundResource(R.drawable.xuesheng_ci_loudu_bg2);
                    }

                }
            }
        }else {
            // Every error type other than 0 and 7 lands here and is drawn in red.
            holder.tv_phonetic.setVisibility(View.VISIBLE);  // 若有拼音显示拼音
            holder.tv_phonetic.setTextColor(context.getResources().getColor(R.color.word_red));   //   拼音颜色

            for(int i=0;i<count;i++){
                TextView textView = (TextView) holder.ll_word.getChildAt(i);
                textView.setTextColor(context.getResources().getColor(R.color.word_red));  // 字红色
                if(count<= 1){
                    textView.setBackgroundResource(R.drawable.xuesheng_zi_ducuo_bg);   //单字画横线
                }else {
                    if(i==0){
                        textView.setBackgroundResource(R.drawable.xuesheng_ci_ducuo_bg1);
                    }else if(i==count-1){
                        textView.setBackgroundResource(R.drawable.xuesheng_ci_ducuo_bg3);
                    }else {
                        textView.setBackgroundResource(R.drawable.xuesheng_ci_ducuo_bg2);
                    }

                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Inner rather than static, so the constructor can read the adapter's typeface.
     */
    class StuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener itemClickListener;


        TextView tv_phonetic;
        LinearLayout ll_word;
        View rl_root;

        public StuHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            tv_phonetic = (TextView) itemView.findViewById(R.id.tv_phonetic);
            // Phonetic styling is applied once when the holder is created, because it does not
            // change between binds.
            tv_phonetic.setTypeface(typeface);
            tv_phonetic.setTextSize(16f);
            tv_phonetic.getPaint().setFakeBoldText(true);

            ll_word = (LinearLayout) itemView.findViewById(R.id.ll_root);
            rl_root = itemView;
            this.itemClickListener = itemClickListener;
            rl_root.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while an adapter update
                // is pending, so the listener may receive -1.
                itemClickListener.itemClick(view, getAdapterPosition());
            }
        }
    }

    public interface ItemClickListener {      //   点击事件接口
        void itemClick(View view, int position);

    }

}
