/*
 * Wraps a string as a Describable whose description is that text.
 */
package app.model;

import cue.Describable;

public class TextItem implements Describable {

	public String text;
	
	public TextItem(String text) {
		this.text = text;
	}
	
	@Override public String toString() {return text;}
}
