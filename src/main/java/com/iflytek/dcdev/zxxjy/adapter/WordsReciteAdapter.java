/*
 * Shows words to recite in a RecyclerView, drawing each word as a row of letter tiles with its
 * phonetic text. At most one row is selected: setselected toggles the selection, and
 * onBindViewHolder draws that row with white text, highlighted tiles and a visible delete icon.
 * Row taps and delete taps go to an optional ItemClickListener, and a delete tap also clears the
 * selection. The holder is an inner class so it can use the adapter's context and reset the
 * selection fields.
 */
package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;

import java.util.List;

/**
 * theme：背单词
 */


public class WordsReciteAdapter extends RecyclerView.Adapter<WordsReciteAdapter.WordsHolder> {
    private Context context;
    private List<WordReciteBean.Words0Bean> data;
    private ItemClickListener itemClickListener;
    /**
     * Position of the selected row, or -1 when none is selected.
     */
    private int defItem = -1;
    /**
     * Set when the last setselected call hit the already selected row, which is a deselect. While
     * it is true, no row is highlighted.
     */
    private boolean isSame = false;


    public WordsReciteAdapter(Context context, List<WordReciteBean.Words0Bean> list) {
        this.context = context;
        this.data = list;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public WordsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed to each holder at creation, so setItemClickListener must be
        // called before holders are made. Holders created earlier keep the old, possibly null,
        // listener.
        WordsHolder wordsHolder = new WordsHolder(LayoutInflater.from(context).inflate(R.layout.adapter_words_recite, parent, false), itemClickListener);
        return wordsHolder;
    }

    @Override
    public void onBindViewHolder(WordsHolder holder, final int position) {
        WordReciteBean.Words0Bean words0Bean = data.get(position);
        holder.tv_phonetic.setText(words0Bean.getPhonetic());
        // A recycled holder still holds its previous word's tiles, so they are cleared before new
        // ones are added.
        int childCount = holder.ll_word.getChildCount();
        if (childCount > 0) {
            holder.ll_word.removeAllViews();
        }
        // The word must not be null, since toCharArray would throw. An empty word adds no tiles.
        String word = words0Bean.getWord();
        char[] chars = word.toCharArray();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            String s = Character.toString(c);
            textView.setText(s);
            textView.setTextColor(context.getResources().getColor(R.color.RoundFillColor));
            textView.setTextSize(20);
            textView.getPaint().setFakeBoldText(true);
            textView.setGravity(Gravity.CENTER);
            // The first letter gets the start background, the last gets the end one and the rest
            // get the middle one, so "cat" gives bg1, bg2, bg3. A one-letter word gets only the
            // start background because the first check wins.
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.jiaoshi_ci_bg1);
            } else if (i == chars.length - 1) {
                textView.setBackgroundResource(R.drawable.jiaoshi_ci_bg3);
            } else {
                textView.setBackgroundResource(R.drawable.jiaoshi_ci_bg2);
            }
            holder.ll_word.addView(textView);
        }

        // Recolours the tiles just built for the selected row, using the _s variants in the same
        // first, middle, last order.
        if (defItem == position && !isSame) {
            int childCount1 = holder.ll_word.getChildCount();
            for (int i = 0; i < childCount1; i++) {
                TextView childAt = (TextView) holder.ll_word.getChildAt(i);
                childAt.setTextColor(Color.WHITE);
                if (i == 0) {
                    childAt.setBackgroundResource(R.drawable.jiaoshi_ci_bg1_s);
                } else if (i == childCount1 - 1) {
                    childAt.setBackgroundResource(R.drawable.jiaoshi_ci_bg3_s);
                } else {
                    childAt.setBackgroundResource(R.drawable.jiaoshi_ci_bg2_s);
                }
            }
            holder.iv_delete.setVisibility(View.VISIBLE);
            isSame = false;
        } else {
            // Every other row hides the delete icon, which also resets recycled holders that
            // showed it before.
            holder.iv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class WordsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout ll_word;
        TextView tv_phonetic;
        ImageView iv_delete;
        View rootView;

        private ItemClickListener itemClickListener;

        public WordsHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ll_word = (LinearLayout) itemView.findViewById(R.id.ll_word);
            tv_phonetic = (TextView) itemView.findViewById(R.id.tv_phonetic);
            // The font is loaded from assets once per created holder, not once per bind.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/simhei.ttf");
            tv_phonetic.setTypeface(typeface);
            tv_phonetic.setTextSize(16);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            rootView = itemView;
            this.itemClickListener = listener;
            itemView.setOnClickListener(this);
            iv_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The selection is cleared only when a listener is set, and no redraw is requested
            // here.
            if (v.getId() == R.id.iv_delete) {
                if (itemClickListener != null) {
                    itemClickListener.deleteClick(getAdapterPosition());
                    defItem = -1;
                    isSame = false;
                }
            } else {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(rootView, getAdapterPosition());
                }
            }
        }

    }

    /**
     * Hitting the selected row again deselects it, and any other position becomes the selection.
     * From -1, setselected(3) highlights row 3. Calling setselected(3) again sets defItem to -1
     * and isSame to true, so nothing is highlighted. setselected(5) then highlights row 5.
     */
    public void setselected(int pos) {
        if (defItem == pos) {
            isSame = true;
            defItem = -1;
        } else {
            isSame = false;
            defItem = pos;
        }
        notifyDataSetChanged();
    }


    public interface ItemClickListener {

        void itemClick(View view, int pos);

        void deleteClick(int i);
    }
}
