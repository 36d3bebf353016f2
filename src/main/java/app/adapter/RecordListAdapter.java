/*
 * Shows lists of record rows from several query response types in a RecyclerView, with an optional
 * header view at position 0. One field, viewType, picks for the whole list both the layout
 * inflated in onCreateViewHolder and the row class that onBindViewHolder casts elements of items
 * to, so the two are set together through the constructor or setData. getItemViewType only tells
 * the header apart from data rows, and getRealPosition turns an adapter position into an index
 * into items by subtracting one while a header is set. Each holder finds its views once, when it
 * is created; binding fills them with row fields, or with AppConfig.separator for empty ones. Rows
 * of viewType 3 expand and collapse on tap through a flag stored on the row object, and rows of
 * viewType 12 report taps to OnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.config.AppUtils;
import app.tracking.ClickTracker;

import com.weltevex.ncsi.modal.ResCbjfxxcxBody;
import com.weltevex.ncsi.modal.ResCbxxcxBody;
import com.weltevex.ncsi.modal.ResDyxxcxBody;
import com.weltevex.ncsi.modal.ResDyxxffjlcxBody;
import com.weltevex.ncsi.modal.ResHnhmDetailsBody;
import com.weltevex.ncsi.modal.ResSmzqBody;
import com.weltevex.ncsi.modal.ResYlbxlnjscxBody;
import com.weltevex.ncsi.modal.ResYlgrzyxxcxBody;
import com.weltevex.ncsi.modal.ResZxInfoBody;
import com.weltevex.ncsi.modal.ResylzhszmxcxBody;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import hc.mhis.paic.com.essclibrary.R;

import java.util.List;

/**
 * @Description: 档案记录列表适配器。
 */
public class RecordListAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate row layouts, to load pictures with Picasso and to read colour resources
     * during binding, so it must be set before any holder is created.
     */
    public Context context;
    /**
     * Holds the rows for the current viewType, and its element class must match that value: 0
     * ResSmzqBody.Row, 1 ResCbxxcxBody.Row, 2 and 7 ResDyxxcxBody.Row, 3 and 8
     * ResDyxxffjlcxBody.Row, 4 and 5 ResylzhszmxcxBody.Row, 6 ResYlgrzyxxcxBody.Row, 9 to 11
     * ResCbjfxxcxBody.Row, 12 ResZxInfoBody.Row, 14 ResHnhmDetailsBody.Row, 15
     * ResYlbxlnjscxBody.Row. Binding casts each element to that class, so a mismatch throws
     * ClassCastException. A null list counts as no rows.
     */
    public List<?> items;
    /**
     * Optional view shown at adapter position 0. While it is non-null, every data row sits one
     * position later than its index in items.
     */
    public View headerView;
    // Selects both the row layout and the row type held in items.
    public int viewType = 0;
    /**
     * Receives row clicks. Only InfoViewHolder calls it, so only viewType 12 rows report clicks,
     * and while it is null those clicks do nothing.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * Leaves items null and viewType 0, so the list shows no data rows (only the header, if one is
     * set) until setData supplies rows.
     */
    public RecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets the rows and their matching viewType together, without notifying observers.
     */
    public RecordListAdapter(Context context, List<?> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    /**
     * Counts one row per element of items, plus one for the header. For example, 3 items give 3
     * without a header and 4 with one; null items give 0, or 1 with a header so that the header
     * still shows.
     */
    @Override public int getItemCount() {
        if (headerView == null) {
            return items != null ? items.size() : 0;
        } else {
            return items != null ? items.size() + 1 : 1;
        }
    }

    /**
     * Setting a header turns row 0 into the header and shifts every data row down by one. Passing
     * null removes the header; another view replaces it.
     */
    public void setHeaderView(View headerView) {
        // The old header is reported removed before the field changes, and the new one inserted
        // after. Swapping one header for another therefore produces a remove and then an insert at
        // position 0, with the item count unchanged overall.
        if (this.headerView != null) notifyItemRemoved(0);
        this.headerView = headerView;
        if (headerView != null) notifyItemInserted(0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the rows and the layout kind at once. getItemViewType answers 1 for every data row
     * whatever this field holds, so the holder class of a data row is fixed by this.viewType at
     * the moment that holder was created.
     */
    public void setData(List<?> items, int viewType) {
        this.items = items;
        this.viewType = viewType;
        // Makes RecyclerView rebind every visible row, without per-item change animations.
        notifyDataSetChanged();
    }

    // Item type 0 is the header row, 1 is a data row.
    @Override public int getItemViewType(int position) {
        // Without a header every position, including 0, is a data row; with a header only position
        // 0 is the header. For example, with a header, positions 0, 1 and 2 give 0, 1 and 1.
        if (headerView == null) return 1;
        if (position == 0) return 0;
        return 1;
    }

    /**
     * Creates one holder for the header and, for data rows, one holder class per value of
     * this.viewType. Several values share a layout and holder, as the branches below show.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType parameter is the row kind from getItemViewType, where 0 means header. The
        // field this.viewType chooses the data layout below, so the two must not be confused.
        if (headerView != null && viewType == 0) {
            // Forces full width and content height on the header, replacing whatever layout params
            // it carried, so it spans the list like the data rows.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The header is wrapped as it is, not inflated, so the same View instance serves as
            // row 0.
            return new BaseViewHolder(headerView);
        }
        // Each branch inflates with attachToRoot false, so RecyclerView attaches the row itself
        // and parent only supplies the layout params.
        if (this.viewType == 0) {
            return new SmzqViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_smzq, parent, false));
        } else if (this.viewType == 1) {
            return new CbxxViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_cbxx, parent, false));
        } else if (this.viewType == 2 || this.viewType == 7) {
            return new DyxxViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_dyxx, parent, false));
        } else if (this.viewType == 3) {
            // Value 3 uses the expandable layout, whose holder toggles a checked state on tap.
            // Value 8 below shows the same row class without that detail block.
            return new CheckableRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_dyffjl_check, parent, false));
        } else if (this.viewType == 4) {
            return new AccountSimpleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_income, parent, false));
        } else if (this.viewType == 5) {
            return new AccountDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_expense, parent, false));
        } else if (this.viewType == 6) {
            return new PersonalMedicalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_grzy, parent, false));
        } else if (this.viewType == 8) {
            return new DyRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_dyffjl, parent, false));
        } else if (this.viewType == 9 || this.viewType == 10 || this.viewType == 11) {
            return new PaymentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_jfmx, parent, false));
        } else if (this.viewType == 12) {
            return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_info, parent, false));
        } else if (this.viewType == 14) {
            return new HnhmDetailsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_hnhm, parent, false));
        } else if (this.viewType == 15) {
            return new LnjsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_lnjs, parent, false));
        }
        return null;
    }

    /**
     * Reads the row at getRealPosition(holder), casts it to the class paired with this.viewType
     * (see items) and copies its fields into the holder's views. Every text field is checked with
     * TextUtils.isEmpty, which treats null and "" alike, and shows AppConfig.separator when empty.
     * Non-empty values are written as they are unless a branch wraps them: date fields pass
     * through AppUtils.formatDateString, payment periods get square brackets, and account amounts
     * get a sign and the 元 suffix.
     */
    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header rows carry no data in items, and getRealPosition for row 0 with a header would
        // give -1, so those rows are left untouched.
        if (getItemViewType(position) == 0) return;
        // The card number is passed through AppUtils.maskCardId before it is shown.
        if (viewType == 0) {
            ((SmzqViewHolder) holder).getCardView().setText(!TextUtils.isEmpty(String.valueOf(((ResSmzqBody.Row) items.get(getRealPosition(holder))).getAaz501())) ? AppUtils.maskCardId(((ResSmzqBody.Row) items.get(getRealPosition(holder))).getAaz501()) : AppConfig.separator);
            ((SmzqViewHolder) holder).getStatusView().setText(!TextUtils.isEmpty(((ResSmzqBody.Row) items.get(getRealPosition(holder))).getZkzt()) ? ((ResSmzqBody.Row) items.get(getRealPosition(holder))).getZkzt() : AppConfig.separator);
            ((SmzqViewHolder) holder).getTimeView().setText(!TextUtils.isEmpty(((ResSmzqBody.Row) items.get(getRealPosition(holder))).getAae036()) ? ((ResSmzqBody.Row) items.get(getRealPosition(holder))).getAae036() : AppConfig.separator);
            ((SmzqViewHolder) holder).getBankView().setText(!TextUtils.isEmpty(((ResSmzqBody.Row) items.get(getRealPosition(holder))).getAae008()) ? ((ResSmzqBody.Row) items.get(getRealPosition(holder))).getAae008() : AppConfig.separator);
            ((SmzqViewHolder) holder).getNameView().setText(!TextUtils.isEmpty(((ResSmzqBody.Row) items.get(getRealPosition(holder))).getAab004()) ? ((ResSmzqBody.Row) items.get(getRealPosition(holder))).getAab004() : AppConfig.separator);
        } else if (viewType == 1) {
            ((CbxxViewHolder) holder).getTitleView().setText(!TextUtils.isEmpty(((ResCbxxcxBody.Row) items.get(getRealPosition(holder))).getAae140()) ? ((ResCbxxcxBody.Row) items.get(getRealPosition(holder))).getAae140() : AppConfig.separator);
            ((CbxxViewHolder) holder).getStateView().setText(!TextUtils.isEmpty(((ResCbxxcxBody.Row) items.get(getRealPosition(holder))).getAac008()) ? ((ResCbxxcxBody.Row) items.get(getRealPosition(holder))).getAac008() : AppConfig.separator);
            ((CbxxViewHolder) holder).getPayStatusView().setText(!TextUtils.isEmpty(((ResCbxxcxBody.Row) items.get(getRealPosition(holder))).getAac031()) ? ((ResCbxxcxBody.Row) items.get(getRealPosition(holder))).getAac031() : AppConfig.separator);
            ((CbxxViewHolder) holder).getStartDateView().setText(!TextUtils.isEmpty(((ResCbxxcxBody.Row) items.get(getRealPosition(holder))).getAac030()) ? ((ResCbxxcxBody.Row) items.get(getRealPosition(holder))).getAac030() : AppConfig.separator);
            ((CbxxViewHolder) holder).getNameView().setText(!TextUtils.isEmpty(((ResCbxxcxBody.Row) items.get(getRealPosition(holder))).getAab004()) ? ((ResCbxxcxBody.Row) items.get(getRealPosition(holder))).getAab004() : AppConfig.separator);
        } else if (viewType == 9 || viewType == 10 || viewType == 11) {
            ((PaymentViewHolder) holder).getPeriodView().setText(!TextUtils.isEmpty(((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getAae003()) ? "[" + AppUtils.formatDateString(((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getAae003()) + "]" : AppConfig.separator);
            ((PaymentViewHolder) holder).getAmountView().setText(!TextUtils.isEmpty(((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getAae180()) ? ((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getAae180() : AppConfig.separator);
            ((PaymentViewHolder) holder).getCompanyView().setText(!TextUtils.isEmpty(((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getDwjf()) ? ((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getDwjf() : AppConfig.separator);
            ((PaymentViewHolder) holder).getPersonalView().setText(!TextUtils.isEmpty(((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getGrjf()) ? ((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getGrjf() : AppConfig.separator);
            ((PaymentViewHolder) holder).getUnitNameView().setText(!TextUtils.isEmpty(((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getAab004()) ? ((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getAab004() : AppConfig.separator);
            // Only a non-empty status sets a colour: exactly 未缴 picks record_unpaid, and any other
            // value picks colorPrimary. An empty status shows as blank text, not as the separator
            // used for the other fields.
            if (!TextUtils.isEmpty(((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getAae078_())) {
                // Unpaid entries are shown in a different colour.
                ((PaymentViewHolder) holder).getStatusView()
                        .setTextColor(TextUtils.equals("未缴", ((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getAae078_()) ? context.getResources().getColor(R.color.record_unpaid) : context.getResources().getColor(R.color.colorPrimary));
                ((PaymentViewHolder) holder).getStatusView().setText(((ResCbjfxxcxBody.Row) items.get(getRealPosition(holder))).getAae078_());
            } else {
                ((PaymentViewHolder) holder).getStatusView().setText("");
            }
        } else if (viewType == 2 || viewType == 7) {
            ((DyxxViewHolder) holder).getTitleView().setText(!TextUtils.isEmpty(((ResDyxxcxBody.Row) items.get(getRealPosition(holder))).getAaa036()) ? ((ResDyxxcxBody.Row) items.get(getRealPosition(holder))).getAaa036() : AppConfig.separator);
            ((DyxxViewHolder) holder).getStartDateView()
                    .setText(!TextUtils.isEmpty(((ResDyxxcxBody.Row) items.get(getRealPosition(holder))).getAae041()) ? AppUtils.formatDateString(((ResDyxxcxBody.Row) items.get(getRealPosition(holder))).getAae041()) : AppConfig.separator);
            ((DyxxViewHolder) holder).getEndDateView()
                    .setText(!TextUtils.isEmpty(((ResDyxxcxBody.Row) items.get(getRealPosition(holder))).getAae042()) ? AppUtils.formatDateString(((ResDyxxcxBody.Row) items.get(getRealPosition(holder))).getAae042()) : AppConfig.separator);
            ((DyxxViewHolder) holder).getSumView().setText(!TextUtils.isEmpty(((ResDyxxcxBody.Row) items.get(getRealPosition(holder))).getAae019()) ? ((ResDyxxcxBody.Row) items.get(getRealPosition(holder))).getAae019() : AppConfig.separator);
        } else if (viewType == 3) {
            ((CheckableRecordViewHolder) holder).getMonthView()
                    .setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae002()) ? "(" + AppUtils.formatDateString(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae002()) + ")" : AppConfig.separator);
            ((CheckableRecordViewHolder) holder).getCategoryView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaz220()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaz220() : AppConfig.separator);
            ((CheckableRecordViewHolder) holder).getInsuranceView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae140_()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae140_() : AppConfig.separator);
            ((CheckableRecordViewHolder) holder).getAgencyView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaf002_()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaf002_() : AppConfig.separator);
            ((CheckableRecordViewHolder) holder).getAccountNameView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae009()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae009() : AppConfig.separator);
            ((CheckableRecordViewHolder) holder).getBankAccountView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae010()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae010() : AppConfig.separator);
            ((CheckableRecordViewHolder) holder).getAreaView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaa027_()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaa027_() : AppConfig.separator);
            ((CheckableRecordViewHolder) holder).getPayFlagView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae117_()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae117_() : AppConfig.separator);
            ((CheckableRecordViewHolder) holder).getSumView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae019()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae019() : AppConfig.separator);
            // Checked rows are expanded and show the collapse indicator.
            if (((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).isChecked()) {
                ((CheckableRecordViewHolder) holder).getCheckboxLayout().setVisibility(View.VISIBLE);
                ((CheckableRecordViewHolder) holder).getSumView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_record_arrow_up, 0);
            } else {
                ((CheckableRecordViewHolder) holder).getCheckboxLayout().setVisibility(View.GONE);
                ((CheckableRecordViewHolder) holder).getSumView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_record_arrow_down, 0);
            }
        } else if (viewType == 4) {
            ((AccountSimpleViewHolder) holder).getTitleView()
                    .setText(TextUtils.isEmpty(((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getAaa097_2()) && TextUtils.isEmpty(((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getAae036()) ? AppConfig.separator : ((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getAaa097_2() + "(" + ((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getAae036() + ")");
            ((AccountSimpleViewHolder) holder).getAmountView()
                    .setText(!TextUtils.isEmpty(((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getYke132()) ? "+" + ((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getYke132() + "元" : AppConfig.separator);
        } else if (viewType == 5) {
            ((AccountDetailViewHolder) holder).getTitleView()
                    .setText(TextUtils.isEmpty(((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getAkb022_2()) && TextUtils.isEmpty(((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getAae036()) ? AppConfig.separator : ((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getAkb022_2() + "(" + ((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getAae036() + ")");
            ((AccountDetailViewHolder) holder).getSummaryView().setText(!TextUtils.isEmpty(((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getAkb021()) ? ((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getAkb021() : AppConfig.separator);
            ((AccountDetailViewHolder) holder).getAmountView()
                    .setText(!TextUtils.isEmpty(((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getYke134()) ? "-" + ((ResylzhszmxcxBody.Row) items.get(getRealPosition(holder))).getYke134() + "元" : AppConfig.separator);
        } else if (viewType == 6) {
            ((PersonalMedicalViewHolder) holder).getTypeView().setText(!TextUtils.isEmpty(((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAka130()) ? ((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAka130() : AppConfig.separator);
            ((PersonalMedicalViewHolder) holder).getInDateView().setText(!TextUtils.isEmpty(((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAae030()) ? ((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAae030() : AppConfig.separator);
            ((PersonalMedicalViewHolder) holder).getOutDateView().setText(!TextUtils.isEmpty(((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAae031()) ? ((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAae031() : AppConfig.separator);
            ((PersonalMedicalViewHolder) holder).getHospitalView().setText(!TextUtils.isEmpty(((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAkb021()) ? ((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAkb021() : AppConfig.separator);
            ((PersonalMedicalViewHolder) holder).getCodeView().setText(!TextUtils.isEmpty(((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAkb096_()) ? ((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAkb096_() : AppConfig.separator);
            ((PersonalMedicalViewHolder) holder).getDateView().setText(!TextUtils.isEmpty(((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAae036()) ? ((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAae036() : AppConfig.separator);
            ((PersonalMedicalViewHolder) holder).getAmountView().setText(!TextUtils.isEmpty(((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getYka115()) ? ((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getYka115() : AppConfig.separator);
            ((PersonalMedicalViewHolder) holder).getTotalView().setText(!TextUtils.isEmpty(((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAkc264()) ? ((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAkc264() : AppConfig.separator);
            ((PersonalMedicalViewHolder) holder).getRemarkView().setText(!TextUtils.isEmpty(((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAke034()) ? ((ResYlgrzyxxcxBody.Row) items.get(getRealPosition(holder))).getAke034() : AppConfig.separator);
        } else if (this.viewType == 8) {
            ((DyRecordViewHolder) holder).getMonthView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae002()) ? AppUtils.formatDateString(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae002()) : AppConfig.separator);
            ((DyRecordViewHolder) holder).getCategoryView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaz220()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaz220() : AppConfig.separator);
            ((DyRecordViewHolder) holder).getInsuranceView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae140_()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae140_() : AppConfig.separator);
            ((DyRecordViewHolder) holder).getAgencyView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaf002_()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaf002_() : AppConfig.separator);
            ((DyRecordViewHolder) holder).getAccountNameView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae009()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae009() : AppConfig.separator);
            ((DyRecordViewHolder) holder).getBankAccountView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae010()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae010() : AppConfig.separator);
            ((DyRecordViewHolder) holder).getAreaView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaa027_()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAaa027_() : AppConfig.separator);
            ((DyRecordViewHolder) holder).getPayFlagView().setText(!TextUtils.isEmpty(((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae117_()) ? ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(holder))).getAae117_() : AppConfig.separator);
        } else if (this.viewType == 12) {
            // The picture comes from the row's URL when it has one. An empty URL shows the bundled
            // default image directly, so a recycled holder does not keep the previous row's
            // picture.
            if (!TextUtils.isEmpty(((ResZxInfoBody.Row) items.get(getRealPosition(holder))).getInfoPicUrl())) {
                // Picasso.with returns the shared Picasso instance for this context; the request
                // is configured step by step below and started by into.
                RequestCreator request = Picasso.with(context).load(((ResZxInfoBody.Row) items.get(getRealPosition(holder))).getInfoPicUrl());
                // fit scales the image to the ImageView's measured size, so the load waits until
                // that view has been laid out.
                request.fit();
                // Shown while the download is in progress.
                request.placeholder(R.mipmap.ic_record_info_default);
                // Shown if the load fails, matching the image used for an empty URL.
                request.error(R.mipmap.ic_record_info_default);
                // Starts the load into this holder's ImageView, replacing any earlier Picasso
                // request for the same view.
                request.into(((InfoViewHolder) holder).getImageView());
            } else {
                ((InfoViewHolder) holder).getImageView().setImageResource(R.mipmap.ic_record_info_default);
            }
            ((InfoViewHolder) holder).getTitleView().setText(!TextUtils.isEmpty(((ResZxInfoBody.Row) items.get(getRealPosition(holder))).getInfoTitle()) ? ((ResZxInfoBody.Row) items.get(getRealPosition(holder))).getInfoTitle() : AppConfig.separator);
            ((InfoViewHolder) holder).getTimeView().setText(!TextUtils.isEmpty(((ResZxInfoBody.Row) items.get(getRealPosition(holder))).getPublishTime()) ? ((ResZxInfoBody.Row) items.get(getRealPosition(holder))).getPublishTime() : AppConfig.separator);
        } else if (this.viewType == 14) {
            ((HnhmDetailsViewHolder) holder).getNameView().setText(!TextUtils.isEmpty(((ResHnhmDetailsBody.Row) items.get(getRealPosition(holder))).getAae036()) ? ((ResHnhmDetailsBody.Row) items.get(getRealPosition(holder))).getAae036() : AppConfig.separator);
            ((HnhmDetailsViewHolder) holder).getLevelView().setText(!TextUtils.isEmpty(((ResHnhmDetailsBody.Row) items.get(getRealPosition(holder))).getAae017()) ? ((ResHnhmDetailsBody.Row) items.get(getRealPosition(holder))).getAae017() : AppConfig.separator);
            ((HnhmDetailsViewHolder) holder).getNumberView().setText(!TextUtils.isEmpty(((ResHnhmDetailsBody.Row) items.get(getRealPosition(holder))).getCse241()) ? ((ResHnhmDetailsBody.Row) items.get(getRealPosition(holder))).getCse241() : AppConfig.separator);
            ((HnhmDetailsViewHolder) holder).getSumView().setText(!TextUtils.isEmpty(((ResHnhmDetailsBody.Row) items.get(getRealPosition(holder))).getChb014()) ? ((ResHnhmDetailsBody.Row) items.get(getRealPosition(holder))).getChb014() : AppConfig.separator);
        } else if (this.viewType == 15) {
            ((LnjsViewHolder) holder).getYearView().setText(!TextUtils.isEmpty(((ResYlbxlnjscxBody.Row) items.get(getRealPosition(holder))).getAae001()) ? ((ResYlbxlnjscxBody.Row) items.get(getRealPosition(holder))).getAae001() + "年" : AppConfig.separator);
            ((LnjsViewHolder) holder).getCategoryView().setText(!TextUtils.isEmpty(((ResYlbxlnjscxBody.Row) items.get(getRealPosition(holder))).getAae180()) ? ((ResYlbxlnjscxBody.Row) items.get(getRealPosition(holder))).getAae180() : AppConfig.separator);
            ((LnjsViewHolder) holder).getMonthsView().setText(!TextUtils.isEmpty(((ResYlbxlnjscxBody.Row) items.get(getRealPosition(holder))).getMonths()) ? "(" + ((ResYlbxlnjscxBody.Row) items.get(getRealPosition(holder))).getMonths() + "个月)" : AppConfig.separator);
        }
    }

    // Position inside items, skipping the header row when one is set.
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // getAdapterPosition counts the header, and it is RecyclerView.NO_POSITION (-1) when the
        // holder has no position, which then yields -1 or -2. For example, with a header, adapter
        // position 3 maps to items index 2; without a header it maps to 3.
        int position = holder.getAdapterPosition();
        return headerView != null ? position - 1 : position;
    }

    /**
     * Plain holder used for the header view and as the base of every row holder; it holds no views
     * of its own.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for viewType 0. Its five TextViews receive the card, status, time, bank and name
     * fields of a ResSmzqBody.Row.
     */
    public class SmzqViewHolder extends BaseViewHolder {
        public final TextView nameView, bankView, timeView, cardView, statusView;

        /**
         * Each findViewById searches only this row's inflated tree, so ids shared with other
         * layouts resolve to this layout's views. An id absent from the layout would leave its
         * field null.
         */
        public SmzqViewHolder(View itemView) {
            super(itemView);
            // Reads the id that PaymentViewHolder also uses for unitNameView, but in a different
            // layout.
            cardView = itemView.findViewById(R.id.tv_record_smzq_card);
            statusView = itemView.findViewById(R.id.tv_record_smzq_status);
            timeView = itemView.findViewById(R.id.tv_record_smzq_time);
            bankView = itemView.findViewById(R.id.tv_record_smzq_bank);
            nameView = itemView.findViewById(R.id.tv_record_unit_name);
        }

        public TextView getCardView() {
            return cardView;
        }

        public TextView getStatusView() {
            return statusView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView getBankView() {
            return bankView;
        }

        public TextView getNameView() {
            return nameView;
        }
    }

    /**
     * Holder for viewType 1: insurance title, state, pay status, start date and unit name, each
     * bound straight from the row or replaced by the separator.
     */
    public class CbxxViewHolder extends BaseViewHolder {
        public final TextView titleView, stateView, payStatusView, startDateView, nameView;

        public CbxxViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_record_cbxx_insurance);
            stateView = itemView.findViewById(R.id.tv_record_cbxx_state);
            payStatusView = itemView.findViewById(R.id.tv_record_pay_status);
            startDateView = itemView.findViewById(R.id.tv_record_cbxx_start);
            nameView = itemView.findViewById(R.id.tv_record_cbxx_unit);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getStateView() {
            return stateView;
        }

        public TextView getPayStatusView() {
            return payStatusView;
        }

        public TextView getStartDateView() {
            return startDateView;
        }

        public TextView getNameView() {
            return nameView;
        }
    }

    /**
     * Holder for viewTypes 2 and 7. The start and end dates pass through
     * AppUtils.formatDateString, while the title and sum are shown as received.
     */
    public class DyxxViewHolder extends BaseViewHolder {
        public final TextView titleView, startDateView, endDateView, sumView;

        public DyxxViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_record_dyxx_item);
            startDateView = itemView.findViewById(R.id.tv_record_dyxx_start);
            endDateView = itemView.findViewById(R.id.tv_record_dyxx_end);
            sumView = itemView.findViewById(R.id.tv_record_dyxx_sum);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getStartDateView() {
            return startDateView;
        }

        public TextView getEndDateView() {
            return endDateView;
        }

        public TextView getSumView() {
            return sumView;
        }
    }

    /**
     * Holder for viewTypes 9 to 11. The period is formatted and put in square brackets; the
     * amount, unit payment, personal payment and unit name are shown as received; the status view
     * also gets a colour.
     */
    public class PaymentViewHolder extends BaseViewHolder {
        public final TextView periodView, companyView, unitNameView, personalView, statusView, amountView;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            periodView = itemView.findViewById(R.id.tv_record_pay_period);
            amountView = itemView.findViewById(R.id.tv_record_pay_base);
            companyView = itemView.findViewById(R.id.tv_record_unit_pay);
            personalView = itemView.findViewById(R.id.tv_record_personal_pay);
            unitNameView = itemView.findViewById(R.id.tv_record_unit_name);
            // Reads the same id as CbxxViewHolder's payStatusView, but in a different layout.
            statusView = itemView.findViewById(R.id.tv_record_pay_status);
        }

        public TextView getPeriodView() {
            return periodView;
        }

        public TextView getAmountView() {
            return amountView;
        }

        public TextView getCompanyView() {
            return companyView;
        }

        public TextView getPersonalView() {
            return personalView;
        }

        public TextView getUnitNameView() {
            return unitNameView;
        }

        public TextView getStatusView() {
            return statusView;
        }
    }

    /**
     * Holder for viewType 3, an expandable row. The month is formatted and put in parentheses.
     * Whether the detail block shows depends on the row object's checked flag, which survives
     * recycling because it lives in items rather than in the holder.
     */
    public class CheckableRecordViewHolder extends BaseViewHolder {
        public final TextView categoryView, insuranceView, agencyView, accountNameView, bankAccountView, areaView, payFlagView, sumView;
        /**
         * Detail block that binding makes visible for checked rows and GONE (taking no space) for
         * unchecked ones. With it, sumView's right-hand arrow switches between ic_record_arrow_up
         * and ic_record_arrow_down.
         */
        public final LinearLayout checkboxLayout;
        /**
         * Tap target that toggles the row's checked flag.
         */
        public final LinearLayout rowLayout;
        public final TextView monthView;

        public CheckableRecordViewHolder(View itemView) {
            super(itemView);
            monthView = itemView.findViewById(R.id.tv_record_dy_month);
            payFlagView = itemView.findViewById(R.id.tv_record_dy_pay_flag);
            categoryView = itemView.findViewById(R.id.tv_record_dy_category);
            insuranceView = itemView.findViewById(R.id.tv_record_dy_insurance);
            agencyView = itemView.findViewById(R.id.tv_record_dy_agency);
            accountNameView = itemView.findViewById(R.id.tv_record_dy_account_name);
            bankAccountView = itemView.findViewById(R.id.tv_record_dy_bank_account);
            areaView = itemView.findViewById(R.id.tv_record_dy_area);
            sumView = itemView.findViewById(R.id.tv_record_dy_sum);
            checkboxLayout = itemView.findViewById(R.id.ll_record_dy_detail);
            rowLayout = itemView.findViewById(R.id.ll_record_dy_row);
            // Tapping the row toggles its checked (expanded) state.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                // Flips the checked flag on the row object and then asks for a rebind. The rebind,
                // not this handler, updates the visibility and the arrow.
                @Override public void onClick(View view) {
                    ClickTracker.onClickStart(view, this);
                    ((ResDyxxffjlcxBody.Row) items.get(getRealPosition(CheckableRecordViewHolder.this))).setChecked(!((ResDyxxffjlcxBody.Row) items.get(getRealPosition(CheckableRecordViewHolder.this))).isChecked());
                    // notifyItemChanged takes the adapter position, header included, while items
                    // was indexed through getRealPosition. With a header, the row at adapter
                    // position 2 flips items[1] and rebinds position 2.
                    RecordListAdapter.this.notifyItemChanged(CheckableRecordViewHolder.this.getAdapterPosition());
                    ClickTracker.onClickEnd();
                }
            });
        }

        public TextView getMonthView() {
            return monthView;
        }

        public TextView getCategoryView() {
            return categoryView;
        }

        public TextView getInsuranceView() {
            return insuranceView;
        }

        public TextView getAgencyView() {
            return agencyView;
        }

        public TextView getAccountNameView() {
            return accountNameView;
        }

        public TextView getBankAccountView() {
            return bankAccountView;
        }

        public TextView getAreaView() {
            return areaView;
        }

        public TextView getPayFlagView() {
            return payFlagView;
        }

        public TextView getSumView() {
            return sumView;
        }

        public LinearLayout getCheckboxLayout() {
            return checkboxLayout;
        }
    }

    /**
     * Holder for viewType 4. The title joins aaa097_2 and aae036 as "A(B)" and falls back to the
     * separator only when both are empty. The amount gets a "+" prefix and the 元 suffix, so
     * "12.50" shows as "+12.50元".
     */
    public class AccountSimpleViewHolder extends BaseViewHolder {
        public final TextView titleView, amountView;

        public AccountSimpleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_record_account_title);
            amountView = itemView.findViewById(R.id.tv_record_account_amount);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getAmountView() {
            return amountView;
        }
    }

    /**
     * Holder for viewType 5, bound like viewType 4 but with akb022_2 in the title, akb021 as the
     * summary and yke134 as the amount. The amount gets "-" instead of "+", so "12.50" shows as
     * "-12.50元".
     */
    public class AccountDetailViewHolder extends BaseViewHolder {
        public final TextView titleView, summaryView, amountView;

        public AccountDetailViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_record_account_title);
            amountView = itemView.findViewById(R.id.tv_record_account_amount);
            // Uses the generic tv_record_text2 id, which HnhmDetailsViewHolder also reads, each
            // within its own inflated layout.
            summaryView = itemView.findViewById(R.id.tv_record_text2);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getSummaryView() {
            return summaryView;
        }

        public TextView getAmountView() {
            return amountView;
        }
    }

    /**
     * Holder for viewType 6. Binding copies nine fields of the row into these views without
     * formatting, replacing empty ones with the separator.
     */
    public class PersonalMedicalViewHolder extends BaseViewHolder {
        public final TextView inDateView, typeView, hospitalView, outDateView, codeView, dateView, totalView, amountView, remarkView;

        public PersonalMedicalViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_record_med_type);
            inDateView = itemView.findViewById(R.id.tv_record_med_in_date);
            outDateView = itemView.findViewById(R.id.tv_record_med_out_date);
            hospitalView = itemView.findViewById(R.id.tv_record_med_hospital);
            codeView = itemView.findViewById(R.id.tv_record_med_code);
            dateView = itemView.findViewById(R.id.tv_record_med_handle_time);
            amountView = itemView.findViewById(R.id.tv_record_med_amount);
            totalView = itemView.findViewById(R.id.tv_record_med_total);
            remarkView = itemView.findViewById(R.id.tv_record_med_remark);
        }

        public TextView getTypeView() {
            return typeView;
        }

        public TextView getInDateView() {
            return inDateView;
        }

        public TextView getOutDateView() {
            return outDateView;
        }

        public TextView getHospitalView() {
            return hospitalView;
        }

        public TextView getCodeView() {
            return codeView;
        }

        public TextView getDateView() {
            return dateView;
        }

        public TextView getAmountView() {
            return amountView;
        }

        public TextView getTotalView() {
            return totalView;
        }

        public TextView getRemarkView() {
            return remarkView;
        }
    }

    /**
     * Uses the same view ids and field names as CheckableRecordViewHolder, without the sum and the
     * expandable detail.
     */
    public class DyRecordViewHolder extends BaseViewHolder {
        /**
         * Fields for viewType 8 rows. Binding fills them like viewType 3, but shows the formatted
         * month without parentheses and sets no sum, detail block or click handler.
         */
        public final TextView insuranceView, categoryView, agencyView, accountNameView, bankAccountView, areaView, monthView, payFlagView;

        public DyRecordViewHolder(View itemView) {
            super(itemView);
            monthView = itemView.findViewById(R.id.tv_record_dy_month);
            payFlagView = itemView.findViewById(R.id.tv_record_dy_pay_flag);
            categoryView = itemView.findViewById(R.id.tv_record_dy_category);
            insuranceView = itemView.findViewById(R.id.tv_record_dy_insurance);
            agencyView = itemView.findViewById(R.id.tv_record_dy_agency);
            accountNameView = itemView.findViewById(R.id.tv_record_dy_account_name);
            bankAccountView = itemView.findViewById(R.id.tv_record_dy_bank_account);
            areaView = itemView.findViewById(R.id.tv_record_dy_area);
        }

        public TextView getMonthView() {
            return monthView;
        }

        public TextView getCategoryView() {
            return categoryView;
        }

        public TextView getInsuranceView() {
            return insuranceView;
        }

        public TextView getAgencyView() {
            return agencyView;
        }

        public TextView getAccountNameView() {
            return accountNameView;
        }

        public TextView getBankAccountView() {
            return bankAccountView;
        }

        public TextView getAreaView() {
            return areaView;
        }

        public TextView getPayFlagView() {
            return payFlagView;
        }
    }

    /**
     * Holder for viewType 12: a picture with a title and a publish time.
     */
    public class InfoViewHolder extends BaseViewHolder {
        public final ImageView imageView;
        public final TextView titleView, timeView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable. The listener field is read at click time, so a listener
            // set after holders exist still takes effect.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    ClickTracker.onClickStart(view, this);
                    if (onItemClickListener != null) {
                        // Passes the index into items, not the adapter position: with a header,
                        // tapping the first info row reports 0.
                        onItemClickListener.onRowClick(getRealPosition(InfoViewHolder.this));
                    }
                    ClickTracker.onClickEnd();
                }
            });
            imageView = itemView.findViewById(R.id.iv_record_info_pic);
            titleView = itemView.findViewById(R.id.tv_record_info_title);
            timeView = itemView.findViewById(R.id.tv_record_info_time);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getTimeView() {
            return timeView;
        }
    }

    /**
     * Holder for viewType 14. Its four fields are shown as received, or as the separator when
     * empty.
     */
    public class HnhmDetailsViewHolder extends BaseViewHolder {
        public final TextView nameView, levelView, numberView, sumView;

        public HnhmDetailsViewHolder(View itemView) {
            super(itemView);
            // The generic ids tv_record_text1 to tv_record_text3 are also read by LnjsViewHolder
            // and AccountDetailViewHolder, each resolved inside its own inflated layout.
            nameView = itemView.findViewById(R.id.tv_record_text1);
            levelView = itemView.findViewById(R.id.tv_record_text2);
            numberView = itemView.findViewById(R.id.tv_record_text3);
            sumView = itemView.findViewById(R.id.tv_record_hnhm_sum);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getLevelView() {
            return levelView;
        }

        public TextView getNumberView() {
            return numberView;
        }

        public TextView getSumView() {
            return sumView;
        }
    }

    /**
     * Holder for viewType 15. The year gets the 年 suffix, and the month count is shown as "(n个月)",
     * so "6" becomes "(6个月)". The category shows aae180 as received.
     */
    public class LnjsViewHolder extends BaseViewHolder {
        public final TextView yearView, categoryView, monthsView;

        public LnjsViewHolder(View itemView) {
            super(itemView);
            yearView = itemView.findViewById(R.id.tv_record_text1);
            categoryView = itemView.findViewById(R.id.tv_record_text3);
            monthsView = itemView.findViewById(R.id.tv_record_lnjs_months);
        }

        public TextView getYearView() {
            return yearView;
        }

        public TextView getCategoryView() {
            return categoryView;
        }

        public TextView getMonthsView() {
            return monthsView;
        }
    }

    /**
     * Callback for taps on viewType 12 rows; position is an index into items, with the header
     * already subtracted.
     */
    public interface OnItemClickListener {
        void onRowClick(int position);
    }
}
