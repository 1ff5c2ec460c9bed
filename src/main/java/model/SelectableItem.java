/*
 * Lets one list and adapter show and toggle any model type: they read id, title, description and
 * image, and flip the item's own selection flag.
 */
package model;

/**
 * An item that can be listed and picked in a multi-select list (SimpleChooseObjFragment,
 * SelectableItemsAdapter). The selection flag lives on the item itself.
 */
public interface SelectableItem {

    String getId_SelItem();

    String getTitle_SelItem();

    String getDescription_SelItem();

    String getImageUrl_SelItem();

    boolean isSelected_SelItem();

    void setSelected_SelItem(boolean selected);
}
