/*
 * Feeds a RecyclerView a mixed list of KeWenOne and KeWenTwo items. Each item gets its view type
 * from the shared TypeFactoryForList. That type value is also the layout to inflate, and the same
 * factory builds the matching holder, which fills its views in setUpView. Binding also changes the
 * show and select flags of KeWenTwo items, which that holder reads when it is bound.
 */
package com.iflytek.dcdev.zxxjy.recycle_use;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.dcdev.zxxjy.teacherbean.KeWenOne;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenTwo;

import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private TypeFactory typeFactory;
    private List<Visitable> models;

    private Context context;
    LayoutInflater inflater;

    public MultiTypeAdapter(List<Visitable> models, Context context) {
        this.models = models;
        typeFactory = new TypeFactoryForList();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id from the factory, so it can be inflated directly.
        View itemView = inflater.inflate(viewType, parent, false);
        return typeFactory.createViewHolder(viewType, itemView);
    }


    public void refresh() {

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Visitable visitable = models.get(position);
        if (visitable instanceof KeWenOne) {
            System.out.println("KeWenOne");
            try {
                // At position 0 this index is -1, and the resulting exception is caught below;
                // otherwise a KeWenTwo just above a KeWenOne gets its show flag cleared, which
                // takes effect when that row is next bound.
                Visitable visitable1 = models.get(position - 1);
                if (visitable1 instanceof KeWenTwo) {
                    KeWenTwo usetwo = (KeWenTwo) visitable1;
                    usetwo.setShow(false);
                }

            } catch (Exception ec) {
                ec.printStackTrace();
            }

        }

        // models.get(position) is the same object as visitable, so the holder sees any flags
        // changed above.
        holder.setUpView(models.get(position), position, this);

        if (visitable instanceof KeWenTwo) {


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Single selection: every KeWenTwo is cleared, then the clicked one is
                    // selected, and the full refresh repaints all rows with the new colors.
                    for (Visitable ss : models) {
                        if (ss instanceof KeWenTwo) {
                            KeWenTwo s = (KeWenTwo) ss;
                            s.setSelect(false);
                        }

                    }
                    Visitable vvv = models.get(position);
                    KeWenTwo uuu = (KeWenTwo) vvv;
                    System.out.println("position--:" + uuu.getId());
                    uuu.setSelect(true);
                    notifyDataSetChanged();
                }
            });
        }

    }


    public List<Visitable> getDatas() {
        return models;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever requested.
        return models == null ? 0 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item calls back the factory overload for its own class, which returns that class's
        // layout id.
        return models.get(position).type(typeFactory);
    }
}
