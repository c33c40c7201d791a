/*
 * Top-level tips dialog: id, category, summary texts and images, and a list of DialogScreenSet
 * screens that each carry their own tips.
 */
package nl.seldavan.toon.android.pojos.net;

import java.util.List;

public class DialogWithTips {
	
	public String dialog_id;
	public String dialog_category;
	public String dialog_title;
	public String dialog_summary_image;
	public String dialog_summary_image_mobile;
	public String dialog_summary_title;
	public String dialog_summary;
	public String dialog_summary_buttontext;
	public List<DialogScreenSet> dialog_screenset;

}
