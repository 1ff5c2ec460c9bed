/*
 * Shows a person's avatar as an image plus an initials text, both filled by ImageUtils.setAvatar
 * from the names passed to setNames.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import ui.images.ImageUtils;

public class AvatarView extends FrameLayout {

    private String firstName;
    private String lastName;

    private ImageView avatarImage;
    private TextView initialsText;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, -1, -1);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        if (layoutInflater != null) {
            layoutInflater.inflate(R.layout.avatar_view, this, true);
            // Children are taken by position from avatar_view, the image at index 0 and the
            // initials text at index 2, so reordering that layout changes which views these fields
            // hold.
            avatarImage = (ImageView) getChildAt(0);
            initialsText = (TextView) getChildAt(2);
        }
    }

    public void setNames(String firstName, String lastName) {

        // Skips the redraw only when both names are non-null and equal the stored ones ignoring
        // case; a null name always redraws.
        if (((firstName != null) && firstName.equalsIgnoreCase(this.firstName)) &&
                ((lastName != null)) && lastName.equalsIgnoreCase(this.lastName)) { return; }

        this.firstName = firstName;
        this.lastName = lastName;

        ImageUtils.setAvatar(firstName, lastName, avatarImage, initialsText, getContext());
    }
}
