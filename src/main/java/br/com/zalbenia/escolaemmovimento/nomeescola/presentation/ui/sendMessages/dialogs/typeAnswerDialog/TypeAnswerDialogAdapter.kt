/*
 * Backs a list of answer types, drawing each string from the given array with an indicator icon.
 * The icon on the row at selectedIndex is tinted with the app primary color and the others with a
 * divider color. getView reuses convertView through the ViewHolder stored in its tag and rebinds
 * the text and tint on every call.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.typeAnswerDialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import br.com.zalbenia.escolaemmovimento.beityaacov.R
import butterknife.BindView
import butterknife.ButterKnife
import androidx.core.content.ContextCompat
import ui.images.ImageUtils
import app.media.AppUtils

/**
 * The ArrayAdapter superclass gets no list; the count and the items come from data through the
 * overrides below.
 */
internal class TypeAnswerDialogAdapter(context: Context, private val data: Array<String>, private var selectedIndex: Int) : ArrayAdapter<String>(context, R.layout.type_answer_item) {

    private var inflater: LayoutInflater? = null

    override fun getItem(position: Int): String? {
        return data[position]
    }


    /**
     * Only records the index; visible rows change on the next getView. An index outside the array,
     * such as -1, leaves every row unselected.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Fetched from the context on the first call and kept for later calls.
        if (inflater == null) {
            inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        val viewHolder: ViewHolder?
        var v: View? = convertView

        if (v == null) {
            v = inflater?.inflate(R.layout.type_answer_item, parent, false)
            viewHolder = ViewHolder(v!!)
        } else {
            // A recycled row carries the ViewHolder that ViewHolder's init stored as the view's
            // tag.
            viewHolder = v.tag as ViewHolder
        }

        val item = getItem(position)!!
        viewHolder.bind(item, selectedIndex == position)
        return v
    }

    class ViewHolder(v: View) {

        @BindView(R.id.config_answers_section_container)
        lateinit var mSectionContainer: View
        @BindView(R.id.config_answers_section_txt)
        lateinit var mSectionTitle: TextView
        @BindView(R.id.config_answers_description_txt)
        lateinit var mDescription: TextView
        @BindView(R.id.config_answers_value_txt)
        lateinit var mValueTxt: TextView
        @BindView(R.id.config_answers_image)
        lateinit var mAnswerIndicationImage: ImageView

        init {
            ButterKnife.bind(this, v)
            // This adapter uses only the description and the indicator image, so the section
            // header and the value text stay hidden.
            mSectionContainer.visibility = View.GONE
            mValueTxt.visibility = View.GONE
            v.tag = this
        }

        fun bind(data: String, isSelected: Boolean) {
            mDescription.text = data
            val context = mDescription.context
            val nonSelectedColor = ContextCompat.getColor(context, R.color.choose_receiver_divider_color)
            val color = if (isSelected) AppUtils.getPrimaryColor(context) else nonSelectedColor
            mAnswerIndicationImage.setImageDrawable(ImageUtils.getTintedDrawable(R.drawable.ic_select_receiver_white_24dp, color, context))
        }
    }
}
