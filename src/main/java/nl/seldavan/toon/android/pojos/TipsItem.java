/*
 * Describes one tip-list entry: an int type taken from the constants, an expanded flag, and dialog
 * texts and tips. The predicates group types, so TYPE_NEW and TYPE_NEW_PLACEHOLDER both count as
 * new, and both placeholder codes count as placeholders.
 */
package nl.seldavan.toon.android.pojos;

import java.io.Serializable;
import java.util.List;

import nl.seldavan.toon.android.pojos.net.Tip;

public class TipsItem implements Serializable {
	
	public boolean isExpanded = false;
	public boolean hasHeading = false;
	
	public static final int TYPE_NEW = 0;
	public static final int TYPE_TIP = 1;
	public static final int TYPE_NEW_PLACEHOLDER = 2;
	public static final int TYPE_TIP_PLACEHOLDER = 3;
	public static final int TYPE_EMPTY = 9;

	/**
	 * Defaults to 0, so an item whose type is never set reads as TYPE_NEW and isTypeNew returns
	 * true.
	 */
	public int type;
	
	public String dialogId;
    public String dialogCategory;
	
	public String dialogScreenTitle;
	public String dialogScreenTipsTitle;
	public String dialogScreenTipsSummary;
	public String dialogScreenTipsImageUrl;
	public String dialogButtonText;
	public List<Tip> dialogTips;


	public boolean isTypePlaceholder() {
	    switch (type) {
	        case TipsItem.TYPE_NEW_PLACEHOLDER:
	        case TipsItem.TYPE_TIP_PLACEHOLDER:
	            return true;
	        default: return false;
	    }
	}

    public boolean isTypeNew() {
        switch (type) {
            case TipsItem.TYPE_NEW:
            case TipsItem.TYPE_NEW_PLACEHOLDER:
                return true;
            default: return false;
        }
    }

    /**
     * TYPE_EMPTY is 9, outside the 0 to 3 range used by the other codes.
     */
    public boolean isTypeEmpty() {
        return type == TipsItem.TYPE_EMPTY;
    }

    public boolean isTypeTip() {
        return (type == TipsItem.TYPE_TIP);
    }
	
	

}
