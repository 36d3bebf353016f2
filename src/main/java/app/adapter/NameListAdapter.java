/*
 * Shows a list of person rows in a RecyclerView, each with a masked name, a masked ID card number
 * and a check mark. The adapter keeps the caller's list and casts each element to
 * ResQqhListBody.Row when binding, so every element must be of that type. onCreateViewHolder makes
 * one ItemHolder per row, and onBindViewHolder fills it from the row at that position. A tap on a
 * row sends its adapter position to the listener given to setListener, if there is one.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.config.AppUtils;
import app.tracking.ClickTracker;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.ResQqhListBody;

import java.util.List;

/**
 * 姓名列表适配器
 */
public class NameListAdapter extends RecyclerView.Adapter
{

    /**
     * Held by reference, so getItemCount and onBindViewHolder read the caller's current list on
     * each call.
     */
    public List<?> rows;
    public Context context;
    /**
     * May stay null, and then row taps are tracked but nothing else happens.
     */
    public OnItemClickListener listener;

    public NameListAdapter(Context context, List<?> rows)
    {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getItemCount()
    {
        return rows.size();
    }

    public void setListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves adding the view to RecyclerView.
        return new NameListAdapter.ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_name_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // A null or empty name shows AppConfig.separator. Any other name is masked by
        // AppUtils.maskString with the arguments 1 and 0.
        if (!TextUtils.isEmpty(((ResQqhListBody.Row) rows.get(position)).getName()))
            ((ItemHolder) holder).getNameView().setText(AppUtils.maskString(((ResQqhListBody.Row) rows.get(position)).getName(), 1, 0));
        else
            ((ItemHolder) holder).getNameView().setText(AppConfig.separator);
        // The ID card number follows the same rule, with AppUtils.maskCardId doing the masking.
        if (!TextUtils.isEmpty(((ResQqhListBody.Row) rows.get(position)).getIdCard()))
            ((ItemHolder) holder).getIdCardView().setText(AppUtils.maskCardId(((ResQqhListBody.Row) rows.get(position)).getIdCard()));
        else
            ((ItemHolder) holder).getIdCardView().setText(AppConfig.separator);
        boolean isChecked = ((ResQqhListBody.Row) rows.get(position)).isChecked();
        // Holders are recycled, so an unchecked row sets a null background to clear the check mark
        // left by the row bound before it.
        Drawable background = isChecked ? context.getResources().getDrawable(R.drawable.icon_name_list_select_check_box) : null;
        ((ItemHolder) holder).getCheckView().setBackground(background);

    }

    public class BaseHolder extends RecyclerView.ViewHolder
    {
        public BaseHolder(@NonNull View itemView)
        {
            super(itemView);
        }
    }

    /**
     * Looks up its three views once in the constructor and gives them to onBindViewHolder through
     * getters.
     */
    public class ItemHolder extends NameListAdapter.BaseHolder
    {

        private final TextView nameView;
        private final TextView idCardView;
        private final ImageView checkView;

        public ItemHolder(@NonNull View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_list_name_view);
            idCardView = itemView.findViewById(R.id.name_list_id_card_view);
            checkView = itemView.findViewById(R.id.name_list_select_icon_view);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The start and end calls bracket the listener call, so each tap is tracked
                    // even when no listener is set.
                    ClickTracker.onClickStart(v, this);
                    if (listener != null)
                        listener.onItemClick(getAdapterPosition());
                    ClickTracker.onClickEnd();
                }
            });
        }

        public TextView getNameView()
        {
            return nameView;
        }

        public TextView getIdCardView()
        {
            return idCardView;
        }

        public ImageView getCheckView()
        {
            return checkView;
        }
    }

    /**
     * Implemented by the screen that owns the list, to react to a tapped row by its position.
     */
    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }
}
