/*
 * Displays the transport options from TrackerOption.transportOptions as a row of equal-width tiles
 * and highlights the one whose modalOption matches the current modal string. The host must call
 * setContainerWidth before views are created, because onCreateViewHolder divides that width by the
 * item count and gives the result to each ViewHolder. Binding tints the selected tile with the app
 * primary color, and it gives the first and last tiles edge backgrounds and margins. Tapping a
 * tile reports its modalOption through the GpsModalListener passed at construction.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.editGpsNotifications

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import viewholders.FileDescriptorViewHolder
import br.com.zalbenia.escolaemmovimento.beityaacov.R
import butterknife.BindView
import butterknife.ButterKnife
import androidx.core.content.ContextCompat
import listeners.GpsModalListener
import app.tracker.options.TrackerOption
import app.media.AppUtils

/**
 * Lists the transport options (walk, car) and marks the one whose modalOption equals the current
 * modal string.
 */
internal class GpsModalAdapter(mModal: String, mAdapterListener: GpsModalListener) : RecyclerView.Adapter<GpsModalAdapter.ViewHolder>() {

    /**
     * Loaded once, on first access; its size sets both getItemCount and each tile's width.
     */
    private val items: List<TrackerOption> by lazy { TrackerOption.Companion.transportOptions }

    private val listener: GpsModalListener

    /**
     * Stays 0 until setContainerWidth is called, so holders created before that get an itemWidth
     * of 0.
     */
    private var containerWidth: Int = 0
    private var modal: String

    init {
        listener = mAdapterListener
        modal = mModal
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val context = parent.context
        // Every item gets an equal share of the container width
        val width = containerWidth / itemCount
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gps_modal_selected_item, parent, false)
        val selectedColor = AppUtils.getPrimaryColor(context)
        return ViewHolder(view, selectedColor, width, listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        // The last-index flag is computed here, so the holder can choose edge styling without
        // knowing the list size.
        val item = items[i]
        // The current modal is matched case-insensitively
        holder.bind(item, i, i == itemCount - 1, modal.equals(item.modalOption, true))
    }

    /**
     * Only stores the new value; a row shows it once it is bound again, for example after the
     * caller notifies the adapter of a change.
     */
    fun setModal(modal: String) {
        this.modal = modal
    }

    fun setContainerWidth(containerWidth: Int) {
        this.containerWidth = containerWidth
    }

    class ViewHolder(itemView: View, private val selectedColor: Int, private val itemWidth: Int, mAdapterListener: GpsModalListener) : FileDescriptorViewHolder(itemView, null) {

        @BindView(R.id.gps_modal_desc)
        lateinit var mDescTxt: TextView
        @BindView(R.id.gps_modal_check)
        lateinit var mImageCheck: ImageView
        @BindView(R.id.gps_modal_icon)
        lateinit var mImageView: ImageView
        @BindView(R.id.gps_modal_right_separator)
        lateinit var mRightSeparator: View

        private val modalListener: GpsModalListener

        /**
         * Holds the modalOption of the option most recently bound to this holder; onClick reports
         * this value.
         */
        private var value: String? = null

        init {
            ButterKnife.bind(this, itemView)
            this.itemView.setOnClickListener(this)

            modalListener = mAdapterListener
        }

        fun bind(trackerOption: TrackerOption, index: Int, isLast: Boolean, isSelected: Boolean) {
            val context = mImageView.context
            val defColor = ContextCompat.getColor(context, R.color.feed_details_sender)
            this.value = trackerOption.modalOption

            // Four dp in pixels, used for the edge margins and subtracted from both sides of the
            // tile width.
            val dpToPx = AppUtils.dpToPx(context.resources, 4)

            mImageView.setImageResource(trackerOption.largeIconRes)
            mDescTxt.setText(trackerOption.nameRes)

            // With a single option only this first-tile branch runs, so the last-tile styling is
            // skipped. Middle tiles take neither branch.
            if (index == 0) {
                itemView.setBackgroundResource(R.drawable.right_background_border_filled)
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.setMargins(dpToPx, 0, 0, 0)
            } else if (isLast) {
                itemView.setBackgroundResource(R.drawable.left_background_border_filled)
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.setMargins(0, 0, dpToPx, 0)
                mRightSeparator.visibility = View.GONE
            }

            if (isSelected) {
                mImageCheck.visibility = View.VISIBLE
                ImageViewCompat.setImageTintList(mImageCheck, ColorStateList.valueOf(selectedColor))
                ImageViewCompat.setImageTintList(mImageView, ColorStateList.valueOf(selectedColor))
                mDescTxt.setTextColor(selectedColor)
            } else {
                mImageCheck.visibility = View.GONE
                ImageViewCompat.setImageTintList(mImageCheck, ColorStateList.valueOf(defColor))
                ImageViewCompat.setImageTintList(mImageView, ColorStateList.valueOf(defColor))
                mDescTxt.setTextColor(defColor)
            }

            // Shrinks the tile by the margin on each side. For example, an itemWidth of 300 and a
            // dpToPx of 12 give a width of 276.
            itemView.layoutParams.width = itemWidth - dpToPx * 2
        }

        override fun onClick(v: View) {
            super.onClick(v)
            // Sends the bound option's modalOption rather than the adapter position, so the
            // listener receives the mode string itself.
            modalListener.onModalSelected(value!!)
        }
    }
}
