/*
 * Holds one promotion: a long creation value, id, button text and action, title, text and image
 * URL.
 */
package nl.seldavan.toon.android.pojos.net;

public class Promotion {
	public long creationDate;
	public String id;
	public String buttonText;
	public String buttonAction;
	public String title;
	public String text;
	public String imageUrl;
}
