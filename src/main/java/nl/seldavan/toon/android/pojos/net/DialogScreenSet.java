/*
 * Holds one screen of a tips dialog: its titles, images, summary and Tip list.
 */
package nl.seldavan.toon.android.pojos.net;

import java.util.List;

public class DialogScreenSet {
	
	public String dialog_screen_id;
	public String dialog_screen_title;  
	public String dialog_screen_tips_image;  
	public String dialog_screen_tips_image_mobile;  
	public String dialog_screen_tips_title;  
	public String dialog_screen_tips_summary;  
	public List<Tip> dialog_screen_tips;
	
	public String dialog_title;
	/**
	 * Starts as true, not Java's default of false for a boolean field.
	 */
	public boolean dialog_screen_tips_overview = true;

}
