/*
 * Shows a list of grade names in a RecyclerView, one row per string, in list order.
 * onCreateViewHolder inflates a row and gives the shared ItemClickListener to each ViewHolder.
 * onBindViewHolder works out whether the row is first or last and passes that to ViewHolder.bind.
 * bind shows the header only above the first row and hides the divider under the last row.
 * getGrade lets the click handler turn a clicked position back into its string.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.chooseGrade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import viewholders.FileDescriptorViewHolder;

import java.util.List;

import listeners.ItemClickListener;

public final class ChooseGradeAdapter extends RecyclerView.Adapter<ChooseGradeAdapter.ViewHolder> {

    /**
     * Held as passed in, not copied.
     */
    private final List<String> grades;

    private final ItemClickListener onItemClickListener;

    /**
     * Always 1, so every row shares one view type and onCreateViewHolder never looks at viewType.
     */
    private final int itemViewType;

    @Override
    public ChooseGradeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_grade_item, parent, false);
        ItemClickListener listener = this.onItemClickListener;
        return new ViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ChooseGradeAdapter.ViewHolder holder, int position) {
        String grade = this.grades.get(position);
        // Example: with three grades, position 0 gets isFirst true and isLast false, and position
        // 2 gets isFirst false and isLast true. A single grade gets both true, so it shows the
        // header and no divider.
        int itemCount = this.getItemCount();
        boolean isFirst;
        if (position == 0) {
            isFirst = true;
        } else {
            isFirst = false;
        }

        boolean isLast;
        if (position == itemCount - 1) {
            isLast = true;
        } else {
            isLast = false;
        }

        holder.bind(grade, isFirst, isLast);
    }

    @Override
    public int getItemViewType(int position) {
        return this.itemViewType;
    }

    @Override
    public int getItemCount() {
        return this.grades.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, following the List.get
     * contract.
     */
    public final String getGrade(int position) {
        return this.grades.get(position);
    }

    public ChooseGradeAdapter(List<String> mGrades, ItemClickListener mOnItemClickListener) {
        super();
        this.grades = mGrades;
        this.onItemClickListener = mOnItemClickListener;
        this.itemViewType = 1;
    }

    public static final class ViewHolder extends FileDescriptorViewHolder {
        @BindView(R.id.choose_grade_txt)
        public TextView mGradeName;
        @BindView(R.id.choose_grade_header)
        public TextView mChooseGradeHeader;
        @BindView(R.id.choose_grade_divider)
        public View mDivider;

        /**
         * The header shows only for the first row and the divider is hidden only under the last
         * row. GONE is used rather than INVISIBLE, so hidden views take no space.
         */
        public final void bind(String gradeName, boolean showHeader, boolean isLast) {
            this.getGradeName().setText(gradeName);
            if (showHeader) {
                this.getChooseGradeHeader().setVisibility(View.VISIBLE);
            } else {
                this.getChooseGradeHeader().setVisibility(View.GONE);
            }

            if (isLast) {
                this.getDivider().setVisibility(View.GONE);
            } else {
                this.getDivider().setVisibility(View.VISIBLE);
            }

        }

        public final TextView getGradeName() {
            return this.mGradeName;
        }

        public final TextView getChooseGradeHeader() {
            return this.mChooseGradeHeader;
        }

        public final View getDivider() {
            return this.mDivider;
        }

        /**
         * Fields are bound before use. The holder itself becomes the row's click handler, and the
         * ItemClickListener goes to the superclass.
         */
        public ViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }
    }
}
