/*
 * One tip text; it is Serializable, as is TipsItem, which lists these.
 */
package nl.seldavan.toon.android.pojos.net;

import java.io.Serializable;

public class Tip implements Serializable {
	
	public String dialog_screen_tiptext;

}
