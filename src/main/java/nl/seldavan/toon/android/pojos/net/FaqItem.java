/*
 * One question with an HTML answer; the constructor leaves id null.
 */
package nl.seldavan.toon.android.pojos.net;

public class FaqItem {
	public String id;
	public String question;
	public String answerHTML;
	
	public FaqItem(String question, String answerHTML){
		this.question = question;
		this.answerHTML = answerHTML;
	}
}
